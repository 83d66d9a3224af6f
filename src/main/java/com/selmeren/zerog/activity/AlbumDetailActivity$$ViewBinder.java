/*
 * Connects the five view fields of AlbumDetailActivity to their layout views: bind looks each one
 * up by id in the source and casts it to the field's type, and unbind clears all five again.
 */
package com.selmeren.zerog.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class AlbumDetailActivity$$ViewBinder<T extends AlbumDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted description names the
   * field in that error; castView reports the same field when the view has a different type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_detail_name, "field 'mAlbumName'");
    target.mAlbumName = (TextView) finder.castView(view, R.id.album_detail_name, "field 'mAlbumName'");
    view = finder.findRequiredView(source, R.id.album_detail_cover_picture, "field 'mCoverPager'");
    target.mCoverPager = (ViewPager) finder.castView(view, R.id.album_detail_cover_picture, "field 'mCoverPager'");
    view = finder.findRequiredView(source, R.id.album_detail_introduction, "field 'mIntroduction'");
    target.mIntroduction = (TextView) finder.castView(view, R.id.album_detail_introduction, "field 'mIntroduction'");
    view = finder.findRequiredView(source, R.id.album_detail_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.album_detail_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.album_cover_indicator, "field 'mIndicator'");
    target.mIndicator = (LinearLayout) finder.castView(view, R.id.album_cover_indicator, "field 'mIndicator'");
  }

  /**
   * Nulls each field so the activity no longer holds its views; bind must run again before any of
   * them is used.
   */
  @Override public void unbind(T target) {
    target.mAlbumName = null;
    target.mCoverPager = null;
    target.mIntroduction = null;
    target.mRecyclerView = null;
    target.mIndicator = null;
  }
}
