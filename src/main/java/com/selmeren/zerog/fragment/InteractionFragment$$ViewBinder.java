/*
 * Binds InteractionFragment's list and cover view by id and casts each to its field type;
 * ButterKnife calls bind after inflation, and a missing id fails the bind.
 */
package com.selmeren.zerog.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.view.KeepOutView;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

public class InteractionFragment$$ViewBinder<T extends InteractionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interaction_list, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.interaction_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.keep_out, "field 'keepOut'");
    target.keepOut = (KeepOutView) finder.castView(view, R.id.keep_out, "field 'keepOut'");
  }

  /**
   * Clears both fields so the fragment no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.keepOut = null;
  }
}
