/*
 * Binds and releases the fragment's recycler field: bind finds the required view with id
 * single_recycler in source, casts it and stores it in mRefreshRecycler, and unbind sets that
 * field back to null.
 */
package com.selmeren.zerog.fragment.information.music;

import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

public class SingleFragment$$ViewBinder<T extends com.selmeren.zerog.fragment.information.music.SingleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.single_recycler, "field 'mRefreshRecycler'");
    target.mRefreshRecycler = finder.castView(view, R.id.single_recycler, "field 'mRefreshRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshRecycler = null;
  }
}
