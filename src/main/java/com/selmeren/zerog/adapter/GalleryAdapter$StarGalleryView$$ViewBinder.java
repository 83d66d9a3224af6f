/*
 * Looks up the seven child views of a gallery card by resource id and stores each one in the
 * matching field of a StarGalleryView holder. unbind clears those fields again. bind must run
 * before any field is read. findRequiredView fails when an id is missing from the layout, and the
 * quoted text names the field in that failure.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class GalleryAdapter$StarGalleryView$$ViewBinder<T extends GalleryAdapter.StarGalleryView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each castView converts it to the declared type of
    // the field that receives it.
    View view;
    view = finder.findRequiredView(source, R.id.stargallery_item_picture, "field 'picture'");
    target.picture = finder.castView(view, R.id.stargallery_item_picture, "field 'picture'");
    view = finder.findRequiredView(source, R.id.stargallery_item_quantity, "field 'quantity'");
    target.quantity = finder.castView(view, R.id.stargallery_item_quantity, "field 'quantity'");
    view = finder.findRequiredView(source, R.id.stargallery_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.stargallery_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.stargallery_item_introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.stargallery_item_introduction, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.stargallery_item_publish_dat, "field 'publish_dat'");
    target.publish_dat = finder.castView(view, R.id.stargallery_item_publish_dat, "field 'publish_dat'");
    // relativeLayout is the box whose size onBindViewHolder sets, and frameLayout is the overlay
    // shown only for one position.
    view = finder.findRequiredView(source, R.id.stargallery_item_rl, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.stargallery_item_rl, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.stargallery_item_frame, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.stargallery_item_frame, "field 'frameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets the holder drop its references to the card's views once it is
    // unbound.
    target.picture = null;
    target.quantity = null;
    target.title = null;
    target.introduction = null;
    target.publish_dat = null;
    target.relativeLayout = null;
    target.frameLayout = null;
  }
}
