package com.selmeren.zerog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

/**
 * Wires RankFansActivity's fields to their views and routes the close button's clicks to
 * setOnClick.
 */
public class RankFansActivity$$ViewBinder<T extends RankFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The close button is looked up first so its debounced listener attaches to that view, before
    // `view` is reused.
    view = finder.findRequiredView(source, R.id.rank_fans_btnclose, "field 'btnClose' and method 'setOnClick'");
    target.btnClose = finder.castView(view, R.id.rank_fans_btnclose, "field 'btnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setOnClick(view);
      }
    });
    // Each lookup fails binding if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.fans_rank_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fans_rank_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rank_fans_imagefanhead, "field 'imageFanHead'");
    target.imageFanHead = finder.castView(view, R.id.rank_fans_imagefanhead, "field 'imageFanHead'");
    view = finder.findRequiredView(source, R.id.rank_fans_nick_name, "field 'fanName'");
    target.fanName = finder.castView(view, R.id.rank_fans_nick_name, "field 'fanName'");
    view = finder.findRequiredView(source, R.id.rank_fans_lfanallcontribution, "field 'lFanAllContribution'");
    target.lFanAllContribution = finder.castView(view, R.id.rank_fans_lfanallcontribution, "field 'lFanAllContribution'");
  }

  /**
   * unbind nulls the fields only. The close listener remains on its view.
   */
  @Override public void unbind(T target) {
    target.btnClose = null;
    target.mRecyclerView = null;
    target.imageFanHead = null;
    target.fanName = null;
    target.lFanAllContribution = null;
  }
}
