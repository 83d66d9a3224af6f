/*
 * Binds and releases the three view fields of a VideoLasPastAdapter item holder. bind finds each
 * id in the item view with findRequiredView, which fails with the quoted field name if the layout
 * lacks that id, and castView converts the view to the field type. unbind sets the same three
 * fields back to null.
 */
package com.selmeren.zerog.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class VideoLasPastAdapter$VideoLasPastItem$$ViewBinder<T extends VideoLasPastAdapter.VideoLasPastItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_item_front_cover_path, "field 'front_cover_path'");
    target.front_cover_path = finder.castView(view, R.id.video_item_front_cover_path, "field 'front_cover_path'");
    view = finder.findRequiredView(source, R.id.video_item_introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.video_item_introduction, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.video_item_play, "field 'playOrPause'");
    target.playOrPause = finder.castView(view, R.id.video_item_play, "field 'playOrPause'");
  }

  @Override
  public void unbind(T target) {
    // Keep this list in step with the fields assigned in bind.
    target.front_cover_path = null;
    target.introduction = null;
    target.playOrPause = null;
  }
}
