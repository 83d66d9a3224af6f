/*
 * Binds ActiveActivity's WebView and its close image from the layout, and nulls both fields on
 * unbind. The view with id iv_my is stored in the field named quit.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class ActiveActivity$$ViewBinder<T extends ActiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activeWebView, "field 'activeWebView'");
    target.activeWebView = finder.castView(view, R.id.activeWebView, "field 'activeWebView'");
    view = finder.findRequiredView(source, R.id.iv_my, "field 'quit'");
    target.quit = finder.castView(view, R.id.iv_my, "field 'quit'");
  }

  @Override public void unbind(T target) {
    target.activeWebView = null;
    target.quit = null;
  }
}
