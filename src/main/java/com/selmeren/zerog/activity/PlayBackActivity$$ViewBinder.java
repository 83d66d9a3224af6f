/*
 * Connects a PlayBackActivity to the views in its inflated layout and clears those links again.
 * bind looks up each view by its R.id in the given source, casts it to the type of the matching
 * field on the target and stores it there. Many of those views also get a click listener that
 * sends the click to the target's single onClick method. unbind sets the same fields back to null,
 * so it belongs after bind, once the activity no longer needs its views.
 */
package com.selmeren.zerog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

/**
 * Generic over T so the same binder also serves subclasses of PlayBackActivity. It writes their
 * fields directly, so those fields must not be private.
 */
public class PlayBackActivity$$ViewBinder<T extends PlayBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom with no early exit. If any required id is missing, the lookup throws and
   * the fields after it stay unset, which leaves the target half bound.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local reused for every lookup. Each setOnClickListener call attaches to whichever
    // view was found just before it.
    View view;
    // findRequiredView fails with an exception instead of returning null when the id is absent.
    // The description string only feeds that error message, so it has no effect on a successful
    // bind.
    view = finder.findRequiredView(source, R.id.play_back_view, "field 'mPlayView' and method 'onClick'");
    // castView converts the found view to the declared type of mPlayView. A layout element of
    // another type makes bind fail here rather than later at first use.
    target.mPlayView = finder.castView(view, R.id.play_back_view, "field 'mPlayView'");
    // ButterKnife's DebouncingOnClickListener turns a click into doClick only when its shared
    // enabled flag is set. It then clears the flag until a posted runnable restores it. Two quick
    // taps, even on two different bound views, can therefore yield just one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All click-bound views route to this same target.onClick. The activity must tell them
        // apart by the clicked view's id, so a new clickable view needs a new branch there.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_back_start, "field 'mStartBtn' and method 'onClick'");
    target.mStartBtn = finder.castView(view, R.id.play_back_start, "field 'mStartBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_back_stop, "field 'mStopBtn' and method 'onClick'");
    target.mStopBtn = finder.castView(view, R.id.play_back_stop, "field 'mStopBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached to the progress view. It is only stored, and any interaction with it
    // must be wired by the activity itself.
    view = finder.findRequiredView(source, R.id.skbProgress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.skbProgress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.danmakuView, "field 'mDanmakuView' and method 'onClick'");
    target.mDanmakuView = finder.castView(view, R.id.danmakuView, "field 'mDanmakuView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = finder.castView(view, R.id.btn_back, "field 'mBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // artistList and mScrollArtistList are bound to two distinct ids, and neither one receives
    // clicks.
    view = finder.findRequiredView(source, R.id.scrollview_artist_list, "field 'artistList'");
    target.artistList = finder.castView(view, R.id.scrollview_artist_list, "field 'artistList'");
    view = finder.findRequiredView(source, R.id.input_area, "field 'mInputArea' and method 'onClick'");
    target.mInputArea = finder.castView(view, R.id.input_area, "field 'mInputArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gift, "field 'mGift' and method 'onClick'");
    target.mGift = finder.castView(view, R.id.btn_gift, "field 'mGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mTimeLayout, mMessageInput, btnBg and mSendMessage are reference-only bindings. Clicks on
    // them reach nothing unless the activity adds its own listener.
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = finder.castView(view, R.id.time_layout, "field 'mTimeLayout'");
    view = finder.findRequiredView(source, R.id.send_message_text, "field 'mMessageInput'");
    target.mMessageInput = finder.castView(view, R.id.send_message_text, "field 'mMessageInput'");
    view = finder.findRequiredView(source, R.id.send_message_btn, "field 'mSendBtn' and method 'onClick'");
    target.mSendBtn = finder.castView(view, R.id.send_message_btn, "field 'mSendBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.face_bg, "field 'faceBg'");
    target.faceBg = finder.castView(view, R.id.face_bg, "field 'faceBg'");
    view = finder.findRequiredView(source, R.id.scrollview_artist_list_bg, "field 'mScrollArtistList'");
    target.mScrollArtistList = finder.castView(view, R.id.scrollview_artist_list_bg, "field 'mScrollArtistList'");
    view = finder.findRequiredView(source, R.id.layout_gift, "field 'mGiftLayout'");
    target.mGiftLayout = finder.castView(view, R.id.layout_gift, "field 'mGiftLayout'");
    view = finder.findRequiredView(source, R.id.gift_viewpager, "field 'mGiftViewpager'");
    target.mGiftViewpager = finder.castView(view, R.id.gift_viewpager, "field 'mGiftViewpager'");
    // mGiftRecharge gets no listener. The gift_recharge_go and gift_recharge_text views below do
    // forward clicks.
    view = finder.findRequiredView(source, R.id.gift_recharge, "field 'mGiftRecharge'");
    target.mGiftRecharge = finder.castView(view, R.id.gift_recharge, "field 'mGiftRecharge'");
    view = finder.findRequiredView(source, R.id.gift_indicator, "field 'mGiftIndicator'");
    target.mGiftIndicator = finder.castView(view, R.id.gift_indicator, "field 'mGiftIndicator'");
    view = finder.findRequiredView(source, R.id.gift_time, "field 'mGiftTime' and method 'onClick'");
    target.mGiftTime = finder.castView(view, R.id.gift_time, "field 'mGiftTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_send, "field 'mGiftSend' and method 'onClick'");
    target.mGiftSend = finder.castView(view, R.id.gift_send, "field 'mGiftSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_recharge_go, "field 'mGiftRechargeGo' and method 'onClick'");
    target.mGiftRechargeGo = finder.castView(view, R.id.gift_recharge_go, "field 'mGiftRechargeGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mGiftText refers to the gift_recharge_text view and forwards its clicks. The separate
    // giftText field further down is bound to gift_text and gets no listener.
    view = finder.findRequiredView(source, R.id.gift_recharge_text, "field 'mGiftText' and method 'onClick'");
    target.mGiftText = finder.castView(view, R.id.gift_recharge_text, "field 'mGiftText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_show_bg, "field 'giftShowBg'");
    target.giftShowBg = finder.castView(view, R.id.gift_show_bg, "field 'giftShowBg'");
    view = finder.findRequiredView(source, R.id.gift_show_img, "field 'giftShowImg'");
    target.giftShowImg = finder.castView(view, R.id.gift_show_img, "field 'giftShowImg'");
    view = finder.findRequiredView(source, R.id.gift_show_text, "field 'giftShowText'");
    target.giftShowText = finder.castView(view, R.id.gift_show_text, "field 'giftShowText'");
    view = finder.findRequiredView(source, R.id.gift_text, "field 'giftText'");
    target.giftText = finder.castView(view, R.id.gift_text, "field 'giftText'");
    // popularityText holds the view with id popularity and also forwards clicks. Any onClick
    // branch for it must match R.id.popularity.
    view = finder.findRequiredView(source, R.id.popularity, "field 'popularityText' and method 'onClick'");
    target.popularityText = finder.castView(view, R.id.popularity, "field 'popularityText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gift_diamond_num, "field 'mDiamondNum'");
    target.mDiamondNum = finder.castView(view, R.id.gift_diamond_num, "field 'mDiamondNum'");
    view = finder.findRequiredView(source, R.id.play_back_attention, "field 'mAttention' and method 'onClick'");
    target.mAttention = finder.castView(view, R.id.play_back_attention, "field 'mAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field named btnInputSwitch is bound to the send_message_phiz id. A branch in onClick for
    // it must compare against that id.
    view = finder.findRequiredView(source, R.id.send_message_phiz, "field 'btnInputSwitch' and method 'onClick'");
    target.btnInputSwitch = finder.castView(view, R.id.send_message_phiz, "field 'btnInputSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind only drops the field references. It does not remove the click listeners that bind
   * attached to the views.
   */
  @Override
  public void unbind(T target) {
    // After this runs, any code on the target that reads these fields without a null check will
    // throw. Callbacks that fire late, such as timers or network replies, need to guard for that.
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
    target.giftShowImg = null;
    target.giftShowText = null;
    target.giftText = null;
    target.popularityText = null;
    target.mDiamondNum = null;
    target.mAttention = null;
    // Every field that bind assigns is nulled here. A field added to bind needs a matching line in
    // this method so that the view does not stay reachable through the activity.
    target.btnInputSwitch = null;
  }
}
