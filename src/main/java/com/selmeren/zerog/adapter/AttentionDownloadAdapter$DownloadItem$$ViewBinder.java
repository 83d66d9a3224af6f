/*
 * Binds a DownloadItem holder to its row: bind finds seven required views by id, casts each to its
 * field's type and stores it, and unbind nulls the fields. The whole row, the play control and the
 * delete button each get a click listener. Each listener forwards the clicked view to the holder's
 * onClick, which tells them apart by id.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

import pl.droidsonroids.gif.GifImageView;

public class AttentionDownloadAdapter$DownloadItem$$ViewBinder<T extends AttentionDownloadAdapter.DownloadItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text names both the field and the handler, and it is what a failure to find
    // or cast this view reports.
    view = finder.findRequiredView(source, R.id.attention_download_ll, "field 'll' and method 'onClick'");
    target.ll = finder.castView(view, R.id.attention_download_ll, "field 'll'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap is handled once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onClick(view);
          }
        });
    view = finder.findRequiredView(source, R.id.attention_download_head, "field 'head'");
    target.head = finder.castView(view, R.id.attention_download_head, "field 'head'");
    view = finder.findRequiredView(source, R.id.attention_download_sigle_name, "field 'name'");
    target.name = finder.castView(view, R.id.attention_download_sigle_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.attention_download_publish_dat, "field 'publish_dat'");
    target.publish_dat = finder.castView(view, R.id.attention_download_publish_dat, "field 'publish_dat'");
    view = finder.findRequiredView(source, R.id.attention_download_single_state, "field 'single_state'");
    target.single_state = finder.castView(view, R.id.attention_download_single_state, "field 'single_state'");
    // The play control follows the same pattern as the row: its clicks go to onClick, which posts
    // a MusicDownloadEvent with code 0.
    view = finder.findRequiredView(source, R.id.attention_download_single_control, "field 'single_control' and method 'onClick'");
    target.single_control = finder.castView(view, R.id.attention_download_single_control, "field 'single_control'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onClick(view);
          }
        });
    // Delete clicks reach onClick too, which posts code 2.
    view = finder.findRequiredView(source, R.id.attention_download_single_delete, "field 'single_delete' and method 'onClick'");
    target.single_delete = finder.castView(view, R.id.attention_download_single_delete, "field 'single_delete'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onClick(view);
          }
        });
  }

  /**
   * Only the field references are cleared; the click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ll = null;
    target.head = null;
    target.name = null;
    target.publish_dat = null;
    target.single_state = null;
    target.single_control = null;
    target.single_delete = null;
  }
}
