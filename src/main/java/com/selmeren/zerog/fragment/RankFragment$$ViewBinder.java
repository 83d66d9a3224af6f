/*
 * Connects a RankFragment's fields to the views and strings of its inflated layout. bind looks up
 * each required view by id under source, casts it to the field's type and assigns it, then reads
 * two format strings from the resources of source's context. unbind later sets the eight view
 * fields back to null.
 */
package com.selmeren.zerog.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.view.KeepOutView;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be found under source. The quoted text names the field in the error raised when
   * it is not.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_quarter, "field 'tabQuarter'");
    target.tabQuarter = finder.castView(view, R.id.tab_quarter, "field 'tabQuarter'");
    view = finder.findRequiredView(source, R.id.tab_week, "field 'tabWeek'");
    target.tabWeek = finder.castView(view, R.id.tab_week, "field 'tabWeek'");
    view = finder.findRequiredView(source, R.id.tab_month, "field 'tabMonth'");
    target.tabMonth = finder.castView(view, R.id.tab_month, "field 'tabMonth'");
    view = finder.findRequiredView(source, R.id.rank_tab_bg, "field 'rankTabBg'");
    target.rankTabBg = finder.castView(view, R.id.rank_tab_bg, "field 'rankTabBg'");
    view = finder.findRequiredView(source, R.id.rank_list, "field 'rankList'");
    target.rankList = finder.castView(view, R.id.rank_list, "field 'rankList'");
    view = finder.findRequiredView(source, R.id.rank_vote, "field 'rankVoteText'");
    target.rankVoteText = finder.castView(view, R.id.rank_vote, "field 'rankVoteText'");
    view = finder.findRequiredView(source, R.id.rank_integral, "field 'rankPointText'");
    target.rankPointText = finder.castView(view, R.id.rank_integral, "field 'rankPointText'");
    view = finder.findRequiredView(source, R.id.keep_out, "field 'keepOut'");
    target.keepOut = finder.castView(view, R.id.keep_out, "field 'keepOut'");
    // The strings are read once, when bind runs, from the resources of the same context that holds
    // the views.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.rankVote = res.getString(R.string.rank_vote_num);
    target.rankPoint = res.getString(R.string.rank_integral_num);
  }

  /**
   * Only the view fields are reset; rankVote and rankPoint keep their values after unbind.
   */
  @Override public void unbind(T target) {
    target.tabQuarter = null;
    target.tabWeek = null;
    target.tabMonth = null;
    target.rankTabBg = null;
    target.rankList = null;
    target.rankVoteText = null;
    target.rankPointText = null;
    target.keepOut = null;
  }
}
