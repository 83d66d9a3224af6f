/*
 * Finds the three views of a gift cell and stores each in its field on a GiftAdapter.ViewHolder. A
 * tap on the gift picture is routed to the holder's onClick through a debouncing listener, which
 * drops a second click that arrives before the first is handled. unbind nulls the fields but
 * leaves the click listener attached to the view.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class GiftAdapter$ViewHolder$$ViewBinder<T extends GiftAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_gift_select, "field 'mGiftSelect'");
    target.mGiftSelect = finder.castView(view, R.id.back_gift_select, "field 'mGiftSelect'");
    // This lookup serves both the mGiftArticle field and the click binding, so its failure text
    // names both.
    view = finder.findRequiredView(source, R.id.back_gift_article, "field 'mGiftArticle' and method 'onClick'");
    target.mGiftArticle = finder.castView(view, R.id.back_gift_article, "field 'mGiftArticle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passes the tapped view itself, so onClick receives mGiftArticle.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_gift_diamond, "field 'mGiftDiamond'");
    target.mGiftDiamond = finder.castView(view, R.id.back_gift_diamond, "field 'mGiftDiamond'");
  }

  @Override
  public void unbind(T target) {
    // Only references are cleared; the view keeps its listener.
    target.mGiftSelect = null;
    target.mGiftArticle = null;
    target.mGiftDiamond = null;
  }
}
