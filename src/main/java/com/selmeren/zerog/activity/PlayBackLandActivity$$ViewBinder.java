/*
 * Connects the playback screen's activity fields to the views of its inflated layout and routes
 * their clicks back into the activity. bind looks up each id in source through the Finder, casts
 * the view to the field's type and stores it on target. For sixteen of the thirty-three fields it
 * also attaches a debounced listener that forwards the click to the activity's single
 * onClick(View) method, so that method must tell the views apart itself. unbind clears the same
 * fields afterwards, and bind must run only after the layout exists, because every lookup is
 * required.
 */
package com.selmeren.zerog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

/**
 * Typed on T so it also serves subclasses of PlayBackLandActivity; it keeps no state of its own,
 * so one instance can bind and unbind any number of targets.
 */
public class PlayBackLandActivity$$ViewBinder<T extends PlayBackLandActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because every anonymous listener below captures it; source is whatever the
   * Finder searches, such as the activity itself or a root view.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException quoting this description when the id is
    // absent from source, so a layout without play_back_view fails here instead of leaving
    // mPlayView null; the text names both the field and onClick because this one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.play_back_view, "field 'mPlayView' and method 'onClick'");
    // castView returns the same view under the field's type and throws, again with the description
    // in the message, if the view is not assignable to it.
    target.mPlayView = finder.castView(view, R.id.play_back_view, "field 'mPlayView'");
    // DebouncingOnClickListener drops a click while an earlier debounced click is pending, and its
    // flag is shared by every such listener, so a second tap on any of these views before the main
    // thread runs the posted re-enable is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Each listener forwards the clicked view unchanged, which is how the activity's one
        // onClick distinguishes its sixteen sources.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_back_start, "field 'mStartBtn' and method 'onClick'");
    target.mStartBtn = finder.castView(view, R.id.play_back_start, "field 'mStartBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_back_stop, "field 'mStopBtn' and method 'onClick'");
    target.mStopBtn = finder.castView(view, R.id.play_back_stop, "field 'mStopBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar is bound for code access only; no click listener is attached, so any listener
    // it needs must be set by the activity.
    view = finder.findRequiredView(source, R.id.skbProgress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.skbProgress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.land_danmakuView, "field 'mDanmakuView' and method 'onClick'");
    target.mDanmakuView = finder.castView(view, R.id.land_danmakuView, "field 'mDanmakuView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = finder.castView(view, R.id.btn_back, "field 'mBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // artistList and mScrollArtistList (scrollview_artist_list_bg) are separate views; only fields
    // whose description also names method 'onClick' receive a listener.
    view = finder.findRequiredView(source, R.id.scrollview_artist_list, "field 'artistList'");
    target.artistList = finder.castView(view, R.id.scrollview_artist_list, "field 'artistList'");
    view = finder.findRequiredView(source, R.id.input_area, "field 'mInputArea' and method 'onClick'");
    target.mInputArea = finder.castView(view, R.id.input_area, "field 'mInputArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gift, "field 'mGift' and method 'onClick'");
    target.mGift = finder.castView(view, R.id.btn_gift, "field 'mGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = finder.castView(view, R.id.time_layout, "field 'mTimeLayout'");
    view = finder.findRequiredView(source, R.id.send_message_text, "field 'mMessageInput'");
    target.mMessageInput = finder.castView(view, R.id.send_message_text, "field 'mMessageInput'");
    view = finder.findRequiredView(source, R.id.send_message_btn, "field 'mSendBtn' and method 'onClick'");
    target.mSendBtn = finder.castView(view, R.id.send_message_btn, "field 'mSendBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bg, "field 'btnBg'");
    target.btnBg = finder.castView(view, R.id.btn_bg, "field 'btnBg'");
    view = finder.findRequiredView(source, R.id.send_message_layout, "field 'mSendMessage'");
    target.mSendMessage = finder.castView(view, R.id.send_message_layout, "field 'mSendMessage'");
    view = finder.findRequiredView(source, R.id.danmu_open, "field 'mDanmuOpen' and method 'onClick'");
    target.mDanmuOpen = finder.castView(view, R.id.danmu_open, "field 'mDanmuOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.face_bg, "field 'faceBg'");
    target.faceBg = finder.castView(view, R.id.face_bg, "field 'faceBg'");
    view = finder.findRequiredView(source, R.id.popularity, "field 'popularityText' and method 'onClick'");
    target.popularityText = finder.castView(view, R.id.popularity, "field 'popularityText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview_artist_list_bg, "field 'mScrollArtistList'");
    target.mScrollArtistList = finder.castView(view, R.id.scrollview_artist_list_bg, "field 'mScrollArtistList'");
    view = finder.findRequiredView(source, R.id.layout_gift, "field 'mGiftLayout'");
    target.mGiftLayout = finder.castView(view, R.id.layout_gift, "field 'mGiftLayout'");
    view = finder.findRequiredView(source, R.id.gift_viewpager, "field 'mGiftViewpager'");
    target.mGiftViewpager = finder.castView(view, R.id.gift_viewpager, "field 'mGiftViewpager'");
    // mGiftRecharge gets no listener in this binder, while the neighbouring gift_recharge_go and
    // gift_recharge_text both forward their clicks.
    view = finder.findRequiredView(source, R.id.gift_recharge, "field 'mGiftRecharge'");
    target.mGiftRecharge = finder.castView(view, R.id.gift_recharge, "field 'mGiftRecharge'");
    view = finder.findRequiredView(source, R.id.gift_indicator, "field 'mGiftIndicator'");
    target.mGiftIndicator = finder.castView(view, R.id.gift_indicator, "field 'mGiftIndicator'");
    view = finder.findRequiredView(source, R.id.gift_time, "field 'mGiftTime' and method 'onClick'");
    target.mGiftTime = finder.castView(view, R.id.gift_time, "field 'mGiftTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_send, "field 'mGiftSend' and method 'onClick'");
    target.mGiftSend = finder.castView(view, R.id.gift_send, "field 'mGiftSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_recharge_go, "field 'mGiftRechargeGo' and method 'onClick'");
    target.mGiftRechargeGo = finder.castView(view, R.id.gift_recharge_go, "field 'mGiftRechargeGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_recharge_text, "field 'mGiftText' and method 'onClick'");
    target.mGiftText = finder.castView(view, R.id.gift_recharge_text, "field 'mGiftText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_show_bg, "field 'giftShowBg'");
    target.giftShowBg = finder.castView(view, R.id.gift_show_bg, "field 'giftShowBg'");
    view = finder.findRequiredView(source, R.id.gift_text, "field 'giftText'");
    target.giftText = finder.castView(view, R.id.gift_text, "field 'giftText'");
    view = finder.findRequiredView(source, R.id.gift_show_img, "field 'giftShowImg'");
    target.giftShowImg = finder.castView(view, R.id.gift_show_img, "field 'giftShowImg'");
    view = finder.findRequiredView(source, R.id.gift_show_text, "field 'giftShowText'");
    target.giftShowText = finder.castView(view, R.id.gift_show_text, "field 'giftShowText'");
    view = finder.findRequiredView(source, R.id.gift_diamond_num, "field 'mDiamondNum'");
    target.mDiamondNum = finder.castView(view, R.id.gift_diamond_num, "field 'mDiamondNum'");
    view = finder.findRequiredView(source, R.id.send_message_phiz, "field 'btnInputSwitch' and method 'onClick'");
    target.btnInputSwitch = finder.castView(view, R.id.send_message_phiz, "field 'btnInputSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_back_land_attention, "field 'mAttention' and method 'onClick'");
    target.mAttention = finder.castView(view, R.id.play_back_land_attention, "field 'mAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field bind assigned, in the same order, so the activity stops referencing its
   * views; the listeners stay on the views and still hold target, so a click arriving after unbind
   * reaches onClick with these fields already null.
   */
  @Override public void unbind(T target) {
    target.mPlayView = null;
    target.mStartBtn = null;
    target.mStopBtn = null;
    target.mProgress = null;
    target.mDanmakuView = null;
    target.mBackBtn = null;
    target.artistList = null;
    target.mInputArea = null;
    target.mGift = null;
    target.mTimeLayout = null;
    target.mMessageInput = null;
    target.mSendBtn = null;
    target.btnBg = null;
    target.mSendMessage = null;
    target.mDanmuOpen = null;
    target.faceBg = null;
    target.popularityText = null;
    target.mScrollArtistList = null;
    target.mGiftLayout = null;
    target.mGiftViewpager = null;
    target.mGiftRecharge = null;
    target.mGiftIndicator = null;
    target.mGiftTime = null;
    target.mGiftSend = null;
    target.mGiftRechargeGo = null;
    target.mGiftText = null;
    target.giftShowBg = null;
    target.giftText = null;
    target.giftShowImg = null;
    target.giftShowText = null;
    target.mDiamondNum = null;
    target.btnInputSwitch = null;
    target.mAttention = null;
  }
}
