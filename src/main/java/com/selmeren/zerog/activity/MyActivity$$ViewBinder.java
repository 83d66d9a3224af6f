/*
 * Binds MyActivity's six login-screen views by id and wires three of them to a single click
 * handler. Each required lookup fails with the quoted field description if the view is absent. The
 * send, login and close views each get a DebouncingOnClickListener that passes the clicked view to
 * target.btnOnClick, which tells them apart by id. unbind nulls the six fields but leaves the
 * listeners on the views.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class MyActivity$$ViewBinder<T extends MyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_phone, "field 'evPhone'");
    target.evPhone = finder.castView(view, R.id.register_phone, "field 'evPhone'");
    // evPassword is bound to the register_verification input, whose text register compares with
    // the code the server returned.
    view = finder.findRequiredView(source, R.id.register_verification, "field 'evPassword'");
    target.evPassword = finder.castView(view, R.id.register_verification, "field 'evPassword'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'btnLogin' and method 'btnOnClick'");
    target.btnLogin = finder.castView(view, R.id.register_btn, "field 'btnLogin'");
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick, so a
    // quick double tap reaches btnOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_send, "field 'btnVerify' and method 'btnOnClick'");
    target.btnVerify = finder.castView(view, R.id.register_send, "field 'btnVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_cha, "field 'cha' and method 'btnOnClick'");
    target.cha = finder.castView(view, R.id.login_cha, "field 'cha'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    // tvAgreement gets no listener here; MyActivity.init sets its click handler itself.
    view = finder.findRequiredView(source, R.id.tv_button_useragreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_button_useragreement, "field 'tvAgreement'");
  }

  @Override public void unbind(T target) {
    target.evPhone = null;
    target.evPassword = null;
    target.btnLogin = null;
    target.btnVerify = null;
    target.cha = null;
    target.tvAgreement = null;
  }
}
