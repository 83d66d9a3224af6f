/*
 * Binds the three title-bar views of ScoreActivity to its fields, and clears those fields again on
 * unbind.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class ScoreActivity$$ViewBinder<T extends ScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so a missing view fails at bind time
    // rather than later.
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
    view = finder.findRequiredView(source, R.id.bar_left_btn, "field 'bar_left_btn'");
    target.bar_left_btn = finder.castView(view, R.id.bar_left_btn, "field 'bar_left_btn'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.tv_head = null;
    target.bar_left_btn = null;
    target.backLayout = null;
  }
}
