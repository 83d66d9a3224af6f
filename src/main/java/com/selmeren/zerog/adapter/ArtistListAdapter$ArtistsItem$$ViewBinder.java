/*
 * Wires the three views of an artist row into an ArtistsItem holder: bind finds each required view
 * by id in the row and stores it in the matching field, and unbind sets those fields back to null.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.view.ArtistTextView;

public class ArtistListAdapter$ArtistsItem$$ViewBinder<T extends ArtistListAdapter.ArtistsItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view of the wrong type, fails here with an error that names the field
    // given in the quoted text.
    view = finder.findRequiredView(source, R.id.artist_head, "field 'artist_head'");
    target.artist_head = finder.castView(view, R.id.artist_head, "field 'artist_head'");
    view = finder.findRequiredView(source, R.id.artist_popularity, "field 'artist_popularity'");
    target.artist_popularity = finder.castView(view, R.id.artist_popularity, "field 'artist_popularity'");
    view = finder.findRequiredView(source, R.id.artist_name, "field 'artist_name'");
    target.artist_name = finder.castView(view, R.id.artist_name, "field 'artist_name'");
  }

  @Override public void unbind(T target) {
    target.artist_head = null;
    target.artist_popularity = null;
    target.artist_name = null;
  }
}
