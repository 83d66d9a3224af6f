/*
 * Wires a NewsOutlineAdapter row holder to its layout. bind finds five required views by id, casts
 * each to the holder field's type and stores it. It routes clicks on the news_item container to
 * the holder's no-argument onClick. unbind sets the same five fields back to null.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class NewsOutlineAdapter$ViewHolder$$ViewBinder<T extends NewsOutlineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_news_imageview, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.item_news_imageview, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.item_news_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.item_news_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.item_news_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.item_news_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.item_news_ll, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.item_news_ll, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.news_item, "field 'mItem' and method 'onClick'");
    target.mItem = finder.castView(view, R.id.news_item, "field 'mItem'");
    // The clicked view is not passed on, because the target's onClick takes no parameter. The
    // debouncing listener filters taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mTitle = null;
    target.mTime = null;
    target.mLayout = null;
    target.mItem = null;
  }
}
