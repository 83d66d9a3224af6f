/*
 * Connects an ActorItem holder to its row: bind looks up the image, name and period views by id
 * and stores them in the holder's fields, and unbind sets those fields back to null.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;

public class AttentionActorAdapter$ActorItem$$ViewBinder<T extends AttentionActorAdapter.ActorItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids and field names differ here; the quoted text names the field in the error thrown
    // when the view is absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.attention_actor_item_image, "field 'picture'");
    target.picture = finder.castView(view, R.id.attention_actor_item_image, "field 'picture'");
    view = finder.findRequiredView(source, R.id.attention_actor_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.attention_actor_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.attention_actor_item_favorites_dat, "field 'favorites_dat'");
    target.favorites_dat = finder.castView(view, R.id.attention_actor_item_favorites_dat, "field 'favorites_dat'");
  }

  @Override public void unbind(T target) {
    target.picture = null;
    target.name = null;
    target.favorites_dat = null;
  }
}
