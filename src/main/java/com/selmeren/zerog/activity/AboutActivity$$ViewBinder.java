/*
 * Connects AboutActivity's fields to views in its layout through ButterKnife. bind looks up each
 * id in source, casts it to the field's type and stores it on the target. unbind sets the same
 * fields back to null, so the activity stops holding views after teardown.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from source. The quoted field name is used only
   * in that error message. castView converts the View to the declared field type, such as
   * ImageView or LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_left_btn, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.bar_left_btn, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.version_text, "field 'version_text'");
    target.version_text = finder.castView(view, R.id.version_text, "field 'version_text'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
    view = finder.findRequiredView(source, R.id.qrCodeLayout, "field 'qrCodeLayout'");
    target.qrCodeLayout = finder.castView(view, R.id.qrCodeLayout, "field 'qrCodeLayout'");
    view = finder.findRequiredView(source, R.id.scoreLayout, "field 'scoreLayout'");
    target.scoreLayout = finder.castView(view, R.id.scoreLayout, "field 'scoreLayout'");
    view = finder.findRequiredView(source, R.id.companyLayout, "field 'companyLayout'");
    target.companyLayout = finder.castView(view, R.id.companyLayout, "field 'companyLayout'");
    view = finder.findRequiredView(source, R.id.legalLayout, "field 'legalLayout'");
    target.legalLayout = finder.castView(view, R.id.legalLayout, "field 'legalLayout'");
    view = finder.findRequiredView(source, R.id.versionLayout, "field 'versionLayout'");
    target.versionLayout = finder.castView(view, R.id.versionLayout, "field 'versionLayout'");
    view = finder.findRequiredView(source, R.id.cleanLayout, "field 'cleanLayout'");
    target.cleanLayout = finder.castView(view, R.id.cleanLayout, "field 'cleanLayout'");
  }

  /**
   * Clears every field that bind set, and no others.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.version_text = null;
    target.backLayout = null;
    target.qrCodeLayout = null;
    target.scoreLayout = null;
    target.companyLayout = null;
    target.legalLayout = null;
    target.versionLayout = null;
    target.cleanLayout = null;
  }
}
