/*
 * Binds the theatre screen's layout views to TheatreActivity's fields, sends clicks on six of
 * those views to the activity's single onClick, and clears the fields again in unbind. Each lookup
 * uses findRequiredView, so a layout that lacks any listed id fails at bind time, and the quoted
 * text names the field or method in that error.
 */
package com.selmeren.zerog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class TheatreActivity$$ViewBinder<T extends TheatreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Works through the views one at a time with a single reused local variable. That is why each
   * click listener is attached straight after its own lookup, before the variable is overwritten.
   * castView casts to the field's declared type, so changing a field's type in TheatreActivity
   * means the layout element must change to match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.theatre_artist_list, "field 'artistList'");
    target.artistList = finder.castView(view, R.id.theatre_artist_list, "field 'artistList'");
    view = finder.findRequiredView(source, R.id.theatre_btncontributionList, "field 'ContributionList' and method 'onClick'");
    target.ContributionList = finder.castView(view, R.id.theatre_btncontributionList, "field 'ContributionList'");
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs. A double tap within one frame therefore reaches onClick once, and the same wrapper is
    // used for every wired view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.theatre_head_img, "field 'theatre_head_img'");
    target.theatre_head_img = finder.castView(view, R.id.theatre_head_img, "field 'theatre_head_img'");
    view = finder.findRequiredView(source, R.id.theatre_my_voteed_ticket_num, "field 'theatre_my_voteed_ticket_num'");
    target.theatre_my_voteed_ticket_num = finder.castView(view, R.id.theatre_my_voteed_ticket_num, "field 'theatre_my_voteed_ticket_num'");
    view = finder.findRequiredView(source, R.id.theatre_btnVote, "field 'theatre_btnVote' and method 'onClick'");
    target.theatre_btnVote = finder.castView(view, R.id.theatre_btnVote, "field 'theatre_btnVote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.theatre_chat, "field 'theatre_chat'");
    target.theatre_chat = finder.castView(view, R.id.theatre_chat, "field 'theatre_chat'");
    view = finder.findRequiredView(source, R.id.theatre_tabChat, "field 'tabChat' and method 'onClick'");
    target.tabChat = finder.castView(view, R.id.theatre_tabChat, "field 'tabChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.theatre_tabBenediction, "field 'tabBenediction' and method 'onClick'");
    target.tabBenediction = finder.castView(view, R.id.theatre_tabBenediction, "field 'tabBenediction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.theatre_txtInput, "field 'txtInput'");
    target.txtInput = finder.castView(view, R.id.theatre_txtInput, "field 'txtInput'");
    view = finder.findRequiredView(source, R.id.theatre_btnsendbenediction, "field 'sendBenediction' and method 'onClick'");
    target.sendBenediction = finder.castView(view, R.id.theatre_btnsendbenediction, "field 'sendBenediction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.theatre_point_now, "field 'point_now'");
    target.point_now = finder.castView(view, R.id.theatre_point_now, "field 'point_now'");
    view = finder.findRequiredView(source, R.id.theatre_theatervotemstList, "field 'theaterVoteMstList'");
    target.theaterVoteMstList = finder.castView(view, R.id.theatre_theatervotemstList, "field 'theaterVoteMstList'");
    view = finder.findRequiredView(source, R.id.theatre_root, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.theatre_root, "field 'relativeLayout'");
    // The back button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.theatre_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all thirteen bound fields but leaves the click listeners on the views, so the activity
   * must not read these fields after unbind.
   */
  @Override public void unbind(T target) {
    target.artistList = null;
    target.ContributionList = null;
    target.theatre_head_img = null;
    target.theatre_my_voteed_ticket_num = null;
    target.theatre_btnVote = null;
    target.theatre_chat = null;
    target.tabChat = null;
    target.tabBenediction = null;
    target.txtInput = null;
    target.sendBenediction = null;
    target.point_now = null;
    target.theaterVoteMstList = null;
    target.relativeLayout = null;
  }
}
