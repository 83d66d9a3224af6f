/*
 * Connects NewsFragment's mRefreshRecycler field to the news_refreshrecycler view. bind looks up
 * the required view in source, using the field description in its error if the view is absent, and
 * casts it into the field. unbind sets the field back to null.
 */
package com.selmeren.zerog.fragment.information;

import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_refreshrecycler, "field 'mRefreshRecycler'");
    target.mRefreshRecycler = finder.castView(view, R.id.news_refreshrecycler, "field 'mRefreshRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRefreshRecycler = null;
  }
}
