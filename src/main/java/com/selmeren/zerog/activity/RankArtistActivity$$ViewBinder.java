/*
 * Binds RankArtistActivity's views to its fields by looking up each required id in the source and
 * casting it to the field's type. It also sends clicks on the close image to the activity's
 * onClick. bind must run before any of these fields is used. unbind nulls every field that bind
 * set.
 */
package com.selmeren.zerog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class RankArtistActivity$$ViewBinder<T extends RankArtistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.artist_rank_list, "field 'artistRankList'");
    target.artistRankList = finder.castView(view, R.id.artist_rank_list, "field 'artistRankList'");
    view = finder.findRequiredView(source, R.id.bar_title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.bar_title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.rank_nick_name, "field 'nickNameText'");
    target.nickNameText = finder.castView(view, R.id.rank_nick_name, "field 'nickNameText'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.rank_artist_lfanallcontribution, "field 'lFanAllContribution'");
    target.lFanAllContribution = finder.castView(view, R.id.rank_artist_lfanallcontribution, "field 'lFanAllContribution'");
    view = finder.findRequiredView(source, R.id.my_popular_num, "field 'mPopularText'");
    target.mPopularText = finder.castView(view, R.id.my_popular_num, "field 'mPopularText'");
    // This view is both stored in a field and given a click listener, and the debouncing listener
    // filters rapid repeat taps into one onClick call.
    view = finder.findRequiredView(source, R.id.rank_artist_cha, "field 'cha' and method 'onClick'");
    target.cha = finder.castView(view, R.id.rank_artist_cha, "field 'cha'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears the same seven fields bind set; the listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.artistRankList = null;
    target.titleText = null;
    target.nickNameText = null;
    target.headImg = null;
    target.lFanAllContribution = null;
    target.mPopularText = null;
    target.cha = null;
  }
}
