/*
 * Looks up ten views of the QR code screen's layout in source and stores each in the matching
 * QaCodeActivity field, then clears them all in unbind. Every lookup is required, so a missing id
 * throws from bind rather than leaving a null field.
 */
package com.selmeren.zerog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.selmeren.zerog.R;

public class QaCodeActivity$$ViewBinder<T extends QaCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Unlike the playback binder, no listener is attached here; back navigation is wired by the
   * activity onto backLayout after binding.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_left_text, "field 'barLeftText'");
    target.barLeftText = finder.castView(view, R.id.bar_left_text, "field 'barLeftText'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.bar_right_text, "field 'barRightText'");
    target.barRightText = finder.castView(view, R.id.bar_right_text, "field 'barRightText'");
    view = finder.findRequiredView(source, R.id.textConfirm, "field 'textConfirm'");
    target.textConfirm = finder.castView(view, R.id.textConfirm, "field 'textConfirm'");
    view = finder.findRequiredView(source, R.id.iv_my, "field 'ivMy'");
    target.ivMy = finder.castView(view, R.id.iv_my, "field 'ivMy'");
    view = finder.findRequiredView(source, R.id.bar_root_view, "field 'barRootView'");
    target.barRootView = finder.castView(view, R.id.bar_root_view, "field 'barRootView'");
    view = finder.findRequiredView(source, R.id.qr_tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.qr_tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.qr_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.qr_viewPager, "field 'mViewPager'");
    // bar_left_btn lands in a field named btnBack, so id and field name differ; the description
    // keeps the field name for error messages.
    view = finder.findRequiredView(source, R.id.bar_left_btn, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.bar_left_btn, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
  }

  /**
   * Clears exactly the ten fields bind assigned and leaves the views themselves untouched.
   */
  @Override public void unbind(T target) {
    target.barLeftText = null;
    target.tvHead = null;
    target.barRightText = null;
    target.textConfirm = null;
    target.ivMy = null;
    target.barRootView = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.btnBack = null;
    target.backLayout = null;
  }
}
