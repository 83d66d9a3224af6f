/*
 * Fills the five view fields of an InformationItem holder by finding each view by id in the source
 * and casting it to the field's type, and sets all five back to null on unbind.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class AttentionInformationAdapter$InformationItem$$ViewBinder<T extends AttentionInformationAdapter.InformationItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so every one of these five ids must exist in the row layout; the
    // quoted text names the field when a lookup fails, and the cast on the next line gives the
    // view the field's type.
    view = finder.findRequiredView(source, R.id.attention_information_item_picture, "field 'picture'");
    target.picture = finder.castView(view, R.id.attention_information_item_picture, "field 'picture'");
    view = finder.findRequiredView(source, R.id.attention_information_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.attention_information_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.attention_information_item_introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.attention_information_item_introduction, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.attention_information_item_publish_dat, "field 'publish_dat'");
    target.publish_dat = finder.castView(view, R.id.attention_information_item_publish_dat, "field 'publish_dat'");
    view = finder.findRequiredView(source, R.id.attention_information_item_class, "field 'public_class'");
    target.public_class = finder.castView(view, R.id.attention_information_item_class, "field 'public_class'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder keeps no view references, and its fields must be bound again before
    // they are read.
    target.picture = null;
    target.title = null;
    target.introduction = null;
    target.publish_dat = null;
    target.public_class = null;
  }
}
