/*
 * Binds MainActivity's three tab RadioButtons and their RadioGroup by view id. bind looks up each
 * view through the Finder, which fails with the quoted field description if a required view is
 * absent, then casts it into the target's field; unbind nulls the same four fields so the activity
 * no longer holds the views.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_information, "field 'informationTab'");
    target.informationTab = finder.castView(view, R.id.tab_information, "field 'informationTab'");
    view = finder.findRequiredView(source, R.id.tab_malls, "field 'mallsTab'");
    target.mallsTab = finder.castView(view, R.id.tab_malls, "field 'mallsTab'");
    view = finder.findRequiredView(source, R.id.tab_discover, "field 'discoverTab'");
    target.discoverTab = finder.castView(view, R.id.tab_discover, "field 'discoverTab'");
    // mainGroup is the tab_bg group that holds the tab buttons, which MainActivity hands to its
    // tab adapter.
    view = finder.findRequiredView(source, R.id.tab_bg, "field 'mainGroup'");
    target.mainGroup = finder.castView(view, R.id.tab_bg, "field 'mainGroup'");
  }

  @Override public void unbind(T target) {
    target.informationTab = null;
    target.mallsTab = null;
    target.discoverTab = null;
    target.mainGroup = null;
  }
}
