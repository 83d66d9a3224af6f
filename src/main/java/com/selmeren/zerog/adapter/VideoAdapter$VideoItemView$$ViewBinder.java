/*
 * Fills the view fields of a VideoAdapter row holder from its inflated row by resource id, and
 * clears them again. bind looks up each of ten ids with findRequiredView, which fails with the
 * quoted field description when an id is absent from the row. castView then converts the found
 * view to the field's declared type. unbind sets the same ten fields to null, so the holder stops
 * referring to the row's views.
 */
package com.selmeren.zerog.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class VideoAdapter$VideoItemView$$ViewBinder<T extends VideoAdapter.VideoItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so the row layout must contain all ten ids; the quoted string
    // only names the field in the failure message.
    view = finder.findRequiredView(source, R.id.video_front_cover_path, "field 'front_cover_path'");
    target.front_cover_path = finder.castView(view, R.id.video_front_cover_path, "field 'front_cover_path'");
    view = finder.findRequiredView(source, R.id.video_name, "field 'name'");
    target.name = finder.castView(view, R.id.video_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.video_introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.video_introduction, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.video_publish_dat, "field 'publish_dat'");
    target.publish_dat = finder.castView(view, R.id.video_publish_dat, "field 'publish_dat'");
    view = finder.findRequiredView(source, R.id.video_item_lstvideo, "field 'item_lstVideo'");
    target.item_lstVideo = finder.castView(view, R.id.video_item_lstvideo, "field 'item_lstVideo'");
    view = finder.findRequiredView(source, R.id.video_item_lstpastvideo, "field 'item_lstPastVideo'");
    target.item_lstPastVideo = finder.castView(view, R.id.video_item_lstpastvideo, "field 'item_lstPastVideo'");
    view = finder.findRequiredView(source, R.id.video_item_lstpastvideo_recyclerview, "field 'lstPastVideo_recyclerView'");
    target.lstPastVideo_recyclerView = finder.castView(view, R.id.video_item_lstpastvideo_recyclerview, "field 'lstPastVideo_recyclerView'");
    view = finder.findRequiredView(source, R.id.video_item_lstpastvideo_leftturn, "field 'lstpastvideo_leftturn'");
    target.lstpastvideo_leftturn = finder.castView(view, R.id.video_item_lstpastvideo_leftturn, "field 'lstpastvideo_leftturn'");
    view = finder.findRequiredView(source, R.id.video_item_lstpastvideo_rightturn, "field 'lstpastvideo_rightturn'");
    target.lstpastvideo_rightturn = finder.castView(view, R.id.video_item_lstpastvideo_rightturn, "field 'lstpastvideo_rightturn'");
    // The divider field is declared as a plain View, so no cast is needed and the found view is
    // stored as it is.
    view = finder.findRequiredView(source, R.id.video_decoration, "field 'decoration'");
    target.decoration = view;
  }

  @Override
  public void unbind(T target) {
    // This method must null exactly the fields that bind assigns, so a new binding needs a
    // matching line in both methods.
    target.front_cover_path = null;
    target.name = null;
    target.introduction = null;
    target.publish_dat = null;
    target.item_lstVideo = null;
    target.item_lstPastVideo = null;
    target.lstPastVideo_recyclerView = null;
    target.lstpastvideo_leftturn = null;
    target.lstpastvideo_rightturn = null;
    target.decoration = null;
  }
}
