/*
 * Wires a MusicAlbumAdapter row holder to its layout. bind finds each of the five required views
 * by id, casts it to the holder field's type and stores it in that field. It also gives the row
 * container a click listener that forwards to the holder's onClick. unbind clears the same five
 * fields, so bind must run before the holder's views are used.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class MusicAlbumAdapter$ViewHolder$$ViewBinder<T extends MusicAlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_special_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.item_special_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.item_special_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_special_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.item_special_introduction, "field 'mIntroduction'");
    target.mIntroduction = finder.castView(view, R.id.item_special_introduction, "field 'mIntroduction'");
    view = finder.findRequiredView(source, R.id.item_special_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.item_special_time, "field 'mTime'");
    // The description names both the field and the click method, so the lookup error for a missing
    // special_item view mentions both.
    view = finder.findRequiredView(source, R.id.special_item, "field 'mItem' and method 'onClick'");
    target.mItem = finder.castView(view, R.id.special_item, "field 'mItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHead = null;
    target.mName = null;
    target.mIntroduction = null;
    target.mTime = null;
    target.mItem = null;
  }
}
