/*
 * Binds the detail_head view of a DetailActivity to its mDetailHead field, looking it up as a
 * required view, and sets the field back to null in unbind.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

// Generated code from Butter Knife.
public class DetailActivity$$ViewBinder<T extends com.selmeren.zerog.activity.DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.detail_head, "field 'mDetailHead'");
    target.mDetailHead = (LinearLayout) finder.castView(view, R.id.detail_head, "field 'mDetailHead'");
  }

  @Override public void unbind(T target) {
    target.mDetailHead = null;
  }
}
