/*
 * Wires a MusicSingleAdapter row holder to its layout. bind looks up seven required views by id,
 * casts each to the holder field's type and stores it. Three of them get click listeners that all
 * call the same onClick, which tells them apart by view id: the row, the play control and the
 * download button. unbind clears all seven fields.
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

public class MusicSingleAdapter$ViewHolder$$ViewBinder<T extends MusicSingleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_single_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.item_single_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.item_single_state, "field 'mState'");
    target.mState = finder.castView(view, R.id.item_single_state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.item_single_control, "field 'mControl' and method 'onClick'");
    target.mControl = finder.castView(view, R.id.item_single_control, "field 'mControl'");
    // The debouncing listener filters taps that arrive in quick succession before the holder's
    // onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_single_download, "field 'mDownload' and method 'onClick'");
    target.mDownload = finder.castView(view, R.id.item_single_download, "field 'mDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_sigle_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_sigle_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.item_sigle_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.item_sigle_time, "field 'mTime'");
    // The row container's listener shares onClick with the control and download buttons; the
    // switch in that method picks which event is posted.
    view = finder.findRequiredView(source, R.id.item_single, "field 'mItem' and method 'onClick'");
    target.mItem = finder.castView(view, R.id.item_single, "field 'mItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHead = null;
    target.mState = null;
    target.mControl = null;
    target.mDownload = null;
    target.mName = null;
    target.mTime = null;
    target.mItem = null;
  }
}
