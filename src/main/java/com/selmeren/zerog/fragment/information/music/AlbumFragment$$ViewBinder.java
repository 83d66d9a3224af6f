/*
 * Binds the album fragment's recycler field. bind looks up the view with id special_recycler in
 * the given source, fails if it is absent, casts it and stores it in mRefreshRecycler; unbind sets
 * that field back to null.
 */
package com.selmeren.zerog.fragment.information.music;

import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

public class AlbumFragment$$ViewBinder<T extends AlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.special_recycler, "field 'mRefreshRecycler'");
    target.mRefreshRecycler = finder.castView(view, R.id.special_recycler, "field 'mRefreshRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshRecycler = null;
  }
}
