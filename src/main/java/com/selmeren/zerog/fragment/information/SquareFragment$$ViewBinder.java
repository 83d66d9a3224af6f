/*
 * Connects SquareFragment's recyclerView field to the square_recycler_view view. bind finds the
 * required view in source and casts it into the field, and unbind sets the field back to null.
 */
package com.selmeren.zerog.fragment.information;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class SquareFragment$$ViewBinder<T extends SquareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.square_recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
