/*
 * Binds the two required views from the inflated layout to the fragment's fields by id, casting
 * each to its widget type; unbind nulls both fields so the fragment keeps no views after
 * unbinding.
 */
package com.selmeren.zerog.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.view.KeepOutView;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

public class LiveListFragment$$ViewBinder<T extends LiveListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description when the id is absent, so the layout must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.scrollViewLiveRoom, "field 'liveRoomList'");
    target.liveRoomList = (XRecyclerView) finder.castView(view, R.id.scrollViewLiveRoom, "field 'liveRoomList'");
    view = finder.findRequiredView(source, R.id.keep_out, "field 'keepOut'");
    target.keepOut = (KeepOutView) finder.castView(view, R.id.keep_out, "field 'keepOut'");
  }

  @Override
  public void unbind(T target) {
    target.liveRoomList = null;
    target.keepOut = null;
  }
}
