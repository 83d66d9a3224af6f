/*
 * Binds RankLiveActivity's list, own-contribution text and heading to its fields and attaches a
 * click handler to the close button. The close button only gets a listener and is not stored in a
 * field, so unbind clears just the three bound fields.
 */
package com.selmeren.zerog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class RankLiveActivity$$ViewBinder<T extends RankLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_contribution, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.v_contribution, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rank_live_myContribution, "field 'myContribution'");
    target.myContribution = finder.castView(view, R.id.rank_live_myContribution, "field 'myContribution'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
    // The description names only the method, because no field holds this view.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.myContribution = null;
    target.tv_head = null;
  }
}
