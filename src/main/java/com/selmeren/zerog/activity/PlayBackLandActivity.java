/*
 * Plays a recorded broadcast in landscape and layers a chat room, a comment danmu stream and a
 * diamond-paid gift panel over the video. onCreate binds the views, reads the "play_url" and
 * "playback_id" extras, connects to RongIM and loads the first comment page from DiscoverAPI.
 * onStart enters the playback room, which fills the balance, the praise state, the artists and, on
 * the first entry only, the gift pager. Each time the danmu manager posts DanmuFinishEvent, the
 * next comment page is fetched at offset mAllDanmus.size(). Combo gifts come off the shown balance
 * (diamond) tap by tap and are bought in one later request, while mDiamond keeps the last
 * confirmed balance to restore on failure. Chat-room pushes arrive on the RongIM listener and go
 * to msgHandler on the main thread, which shows gift banners one at a time through pushGiftList.
 */
package com.selmeren.zerog.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.ArtistHeaderAdapter;
import com.selmeren.zerog.adapter.GiftLandPagerAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.db.dao.GiftMstDao;
import com.selmeren.zerog.db.table.GiftMst;
import com.selmeren.zerog.emoji.Emoji;
import com.selmeren.zerog.emoji.EmojiUtil;
import com.selmeren.zerog.emoji.FaceFragment;
import com.selmeren.zerog.event.DanmuFinishEvent;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.event.GiftSendEvent;
import com.selmeren.zerog.manager.PlayerManager;
import com.selmeren.zerog.manager.SoftKeyBoardListener;
import com.selmeren.zerog.manager.danmu.DanmuManager;
import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.model.CommentModel;
import com.selmeren.zerog.model.DanmuModel;
import com.selmeren.zerog.model.GiftModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.MyFortuneResponse;
import com.selmeren.zerog.model.net.PlaybackCommentResponse;
import com.selmeren.zerog.model.net.PlaybackRoomInfoResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.ArgUrlUtil;
import com.selmeren.zerog.utils.DisplayUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.ArtistTextView;
import com.selmeren.zerog.view.DialogView;
import com.selmeren.zerog.view.TextMoveLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the emoji panel's listener (onEmojiClick, onEmojiDelete) and as the RongIM receive
 * listener. connect installs the receive listener only after a chat-room join succeeds, and
 * onDestroy removes it.
 */
public class PlayBackLandActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener, RongIMClient.OnReceiveMessageListener {

    /**
     * Also sent as the "from" extra when the ranking screen is opened, so that screen receives
     * this string rather than the class name.
     */
    public static final String TAG = "PlayBackActivity";
    /**
     * Created in initProgress around the SurfaceView and the SeekBar; onDestroy stops it, closes
     * it and sets it to null.
     */
    private PlayerManager mPlayer;
    private TextView timeText;
    /**
     * Taken from the "play_url" extra, which must be present because onCreate calls startsWith on
     * it. URLs on two playback hosts are passed through ArgUrlUtil.createSecurityLink before use.
     */
    private String playUrl;
    /**
     * Set to the display width in initVedio, then replaced by the seek bar's width minus 70 px
     * once the bar is measured. SeekBarChangeEvent puts the time label's left edge at screenWidth
     * * progress / 100: a 1000 px bar gives 930, and progress 50 places the label at 465.
     */
    private int screenWidth;
    /**
     * Display width captured in initVedio; it is the time label's right edge in initTime and while
     * seeking.
     */
    private int maxWitdth;
    /**
     * isPause marks a pause made by stopVideo, so playVideo resumes the player instead of loading
     * the URL again. isPlay decides which control button a tap on the video reveals.
     */
    private boolean isPause = false;
    private boolean isPlay = false;
    private int totalSeconds = 0;
    @Bind(R.id.land_danmakuView)
    DanmakuView mDanmakuView;

    @Bind(R.id.play_back_view)
    SurfaceView mPlayView;

    @Bind(R.id.play_back_land_attention)
    ImageView mAttention;
    /**
     * "0" means not yet praised, and any other value shows the filled icon. It is set from both
     * the room-entry and the room-info responses, and it is flipped to "1" before the praise
     * request is sent.
     */
    private String isPraised;

    @Bind(R.id.scrollview_artist_list)
    RecyclerView artistList;
    private ArtistHeaderAdapter artistAdapter;

    @Bind(R.id.popularity)
    ArtistTextView popularityText;

    @Bind(R.id.btn_bg)
    LinearLayout btnBg;

    @Bind(R.id.send_message_phiz)
    ImageView btnInputSwitch;
    @Bind(R.id.face_bg)
    FrameLayout faceBg;
    private FaceFragment faceFragment;
    private String playbackId;

    /**
     * mAllDanmus keeps every comment loaded or received, and its size is the offset sent to
     * getPlaybackComment. danmuModels is a scratch list that is cleared and refilled with one item
     * for each live chat line or own message.
     */
    private List<DanmuModel> mAllDanmus;
    private List<DanmuModel> danmuModels;
    private int width;

    @Bind(R.id.btn_gift)
    TextView mGift;

    @Bind(R.id.layout_gift)
    FrameLayout mGiftLayout;
    @Bind(R.id.gift_viewpager)
    ViewPager mGiftViewpager;
    @Bind(R.id.gift_indicator)
    LinearLayout mGiftIndicator;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Number of gift pages at five gifts per page. displayGiftLayout computes it, and it equals
     * the number of indicator dots.
     */
    private int size;
    private GiftLandPagerAdapter mGiftAdapter;
    private List<GiftModel> mGiftModel;

    private PlaybackRoomInfoResponse mRoomInfo;
    private List<CommentModel> commentModels;
    /**
     * Set when a comment page comes back empty, which marks that every stored comment has been
     * loaded.
     */
    private boolean isPlayAllDanmu;
    /**
     * Gift pushes that arrive while the banner is busy. msgHandler case 5 takes them off the
     * front, one at a time.
     */
    private List<GiftModel> pushGiftList = new ArrayList<>();
    /**
     * Combo count shown as "X n" on the banner for the user's own gift. A new send resets it to 1,
     * and each tap on the countdown raises it.
     */
    private int GiftShowNum = 0;
    /**
     * diamond is the balance on screen and drops locally with each combo tap. mDiamond is the
     * balance last confirmed by a purchase or a balance query, and it is copied back into diamond
     * when a purchase is refused.
     */
    private long diamond;
    private long mDiamond;
    /**
     * Seconds left before showRunAble hides the user's own gift banner. Every send or combo tap
     * puts it back to 5, which keeps the banner up while tapping continues.
     */
    private int showTimeCount = 5;
    /**
     * The gift from another user that is currently on the banner. msgHandler case 4 creates it
     * lazily, and case 5 replaces it with the head of pushGiftList.
     */
    private GiftModel saveGift;
    private DanmuManager mDanmuManager;
    private float moveStep = 0;
    private boolean danmuIsOpen = true;
    @Bind(R.id.gift_diamond_num)
    TextView mDiamondNum;
    @Bind(R.id.gift_show_bg)
    LinearLayout giftShowBg;

    @Bind(R.id.gift_show_img)
    SimpleDraweeView giftShowImg;

    @Bind(R.id.gift_show_text)
    TextView giftShowText;
    @Bind(R.id.gift_text)
    TextView giftText;

    //返回按钮
    @Bind(R.id.btn_back)
    ImageView mBackBtn;

    //聊天输入框
    @Bind(R.id.send_message_text)
    EditText mMessageInput;
    @Bind(R.id.send_message_btn)
    Button mSendBtn;
    private InputMethodManager imm;
    @Bind(R.id.play_back_start)
    ImageButton mStartBtn;
    @Bind(R.id.play_back_stop)
    ImageButton mStopBtn;

    //底部输入整体框
    @Bind(R.id.send_message_layout)
    LinearLayout mSendMessage;

    @Bind(R.id.gift_recharge_text)
    TextView mGiftText;
    @Bind(R.id.gift_recharge_go)
    ImageView mGiftRechargeGo;

    @Bind(R.id.gift_time)
    TextView mGiftTime;
    @Bind(R.id.gift_send)
    TextView mGiftSend;
    @Bind(R.id.gift_recharge)
    RelativeLayout mGiftRecharge;
    /**
     * Seconds left in the combo window shown on the countdown. timeRunnable lowers it once a
     * second and buys the pending units when it reaches 0; sends and taps reset it to 30.
     */
    private int mTimeCount = 30;
    /**
     * 是否首次启动
     */
    private boolean isStart = false;
    private String userNickName;

    private int winheight;
    @Bind(R.id.scrollview_artist_list_bg)
    LinearLayout mScrollArtistList;
    private List<GiftModel> mGiftModels = new ArrayList<>();

    private List<ArtistsModel> artistData = new ArrayList<>();
    /**
     * Gift units tapped but not yet bought on the server. Both buy methods zero it before their
     * request, so taps made while the request is in flight start a new batch. The recharge prompts
     * also zero it, which drops the pending units.
     */
    private int giftNum = 0;
    /**
     * The gift picked last in the pager, set from GiftSendEvent. Both buy methods read its giftId
     * when the request is built.
     */
    private GiftModel mSendGiftModel;
    /**
     * Indicator dots built by displayGiftLayout; currentPage is the index of the highlighted one.
     */
    private List<ImageView> mImageViews;
    private int currentPage = 0;

    @Bind(R.id.skbProgress)
    SeekBar mProgress;

    @Bind(R.id.time_layout)
    TextMoveLayout mTimeLayout;
    private boolean isDouble;
    /**
     * Set by the back paths when units are still pending, so the buy's success callback quits the
     * chat room and finishes. A failed buy clears it and the screen stays open.
     */
    private boolean isClose = false;
    @Bind(R.id.danmu_open)
    TextView mDanmuOpen;
    @Bind(R.id.input_area)
    ImageView mInputArea;
    private int danmuPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_back_land);

        ButterKnife.bind(this);
        // Created before initView so that initDanMu can hand it the DanmakuView.
        mDanmuManager = new DanmuManager(this);
        isStart = true;
        playUrl = getIntent().getStringExtra("play_url");
        Log.i("NEC playBack",playUrl);
        // Only URLs starting with one of the two playback host prefixes are rewritten; any other
        // URL is played as given.
        if (playUrl.startsWith("http://playback.whitemedia-china.com/")
                || playUrl.startsWith("http://liveplayback.whitemedia-china.com/")) {
            playUrl = ArgUrlUtil.createSecurityLink(playUrl);
        }
        Log.i("NEC playBack 2",playUrl);
        // initData must run before initRongyun and getPlaybackRoomInfo, because it reads
        // playbackId and creates mAllDanmus, and both of those calls use them. initView runs first
        // so the gift adapter and the dot params exist by the time enterRoom's callback, started
        // from onStart, needs them.
        initView();
        initData();
        initRongyun();
        getPlaybackRoomInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after each return from another screen, so registration is guarded.
        // Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Called on every start, so the balance, the praise state and the artist list are
        // refreshed after returning from the recharge or login screens.
        enterRoom();
        // The sender name for chat and gift messages is the stored nick, or the stored user id
        // when no nick is saved.
        userNickName = SharePreferenceUtil.getString(FansApplication.context, "nick");
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = SharePreferenceUtil.getString(FansApplication.context, "usrId");
        }
    }

    public void initView() {
        final WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        popularityText.setOverlay(true);
        // Hides the keyboard whenever the input loses focus, for example after sendMessage calls
        // clearFocus.
        mMessageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(mMessageInput);
                }

            }
        });
        artistAdapter = new ArtistHeaderAdapter(PlayBackLandActivity.this, artistData);
        artistList.setAdapter(artistAdapter);
        artistList.setLayoutManager(new LinearLayoutManager(PlayBackLandActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Tapping any artist header opens the gift panel, but only once the gift list has been
        // loaded.
        artistAdapter.setItemOnClick(new ArtistHeaderAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                Log.i("NEC HeadOnClick", " onTouch");
                if (mGiftModels.size() > 0) {
                    mGiftLayout.setVisibility(View.VISIBLE);
                    mGift.setVisibility(View.INVISIBLE);
                }
            }
        });
        // initVedio must run before initTime, which sizes the time label with maxWitdth. initDanMu
        // attaches the DanmakuView before any comment page arrives. initGiftPager creates the
        // adapter and the dot params that enterRoom's callback uses.
        initVedio();

        initProgress();
        initTime();
        initDanMu();
        initFragment();
        initKeyBoard();
        initGiftPager();

    }

    /**
     * 加入回放房间
     */
    private void enterRoom() {
        // Besides entering the room, the response carries the current balance, the praise state,
        // the artists and the gifts, so this call also refreshes the room on each onStart.
        DiscoverAPI.enterLivePlaybackRoom(playbackId, 1, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                // Also closes the progress dialog that getPlaybackRoomInfo opened in onCreate,
                // because that request's callbacks leave it open.
                closeProgressDialog();
                JSONObject back = (JSONObject) jsonObj;

                //判断是否为游客
                if (!FansApplication.usrId.startsWith("游客")) {
                    String addPoints = back.getString("addPoints");

                    // A points popup is shown for any non-empty value other than "0". It is
                    // anchored on a fresh inflation of this layout and skipped while the activity
                    // is finishing.
                    if (!TextUtils.isEmpty(addPoints) && !addPoints.equals("0")) {
                        DialogView dialogView = new DialogView(PlayBackLandActivity.this, R.color.blue_for_font,
                                getResources().getString(R.string.score_up) + addPoints);
                        LayoutInflater vl = LayoutInflater.from(PlayBackLandActivity.this);
                        if (!PlayBackLandActivity.this.isFinishing()) {
                            dialogView.showAtLocation(vl.inflate(R.layout.activity_play_back_land, null), Gravity.CENTER, 0, 0);
                        }
                    }
                }

                // Both lists are read from the nested playbackRoomInfo object: each JSON array is
                // turned back into text and parsed into models.
                List<ArtistsModel> artistInfoList = JSON.parseArray(back.getJSONObject("playbackRoomInfo").getJSONArray("artistInfoList").toString(), ArtistsModel.class);
                List<GiftModel> giftList = JSON.parseArray(back.getJSONObject("playbackRoomInfo").getJSONArray("giftList").toString(), GiftModel.class);

                isPraised = back.getJSONObject("playbackRoomInfo").getString("isPraised");
                if ("0".equals(isPraised)) {
                    mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention_none));
                } else {
                    mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention));
                }
                // The server balance replaces both the shown balance and the confirmed balance.
                diamond = back.getLong("dia_num_now");
                mDiamond = diamond;
                mDiamondNum.setText(diamond + "");
                // isStart stays true only until the first successful entry, so the gift pager is
                // built once even though this callback runs on every onStart.
                if (isStart) {
                    isStart = false;
                    if (giftList != null && giftList.size() > 0) {
                        mGiftModels.clear();
                        for (GiftModel gift : giftList) {
                            // Each server gift is looked up in the local gift table and rebuilt
                            // from that row. Ids missing from the table are dropped, so the pager
                            // can hold fewer gifts than the server sent.
                            GiftMst msgGift = GiftMstDao.getGiftInfoById(gift.giftId);
                            if (msgGift != null) {
                                GiftModel itemGift = new GiftModel();
                                itemGift.diaNum = msgGift.diaNumber;
                                itemGift.giftId = msgGift.giftId;
                                itemGift.giftName = msgGift.giftName;
                                itemGift.giftPicture = msgGift.giftPictureUrl;
                                itemGift.giftPictureEffect = msgGift.giftPictureEffect;
                                itemGift.giftType = msgGift.giftType;
                                mGiftModels.add(itemGift);
                            }
                        }
                    } else {
                        mGift.setVisibility(View.GONE);
                    }
                    // The dots are built before the adapter is attached, so onPageSelected finds
                    // mImageViews ready.
                    displayGiftLayout();
                    mGiftAdapter.setGiftList(mGiftModels);
                    mGiftViewpager.setAdapter(mGiftAdapter);
                }

                // With no artists the header strip is hidden. Otherwise an entry named 全体, with
                // artistId "0" and selectFlag 1, is put ahead of the server's artists; the buy
                // methods send the selected artist's id.
                if (artistInfoList.size() == 0) {
                    mScrollArtistList.setVisibility(View.GONE);
                } else {
                    artistData.clear();
                    mScrollArtistList.setVisibility(View.VISIBLE);
                    ArtistsModel allArtists = new ArtistsModel();
                    allArtists.nameCn = "全体";
                    allArtists.artistId = "0";
                    allArtists.selectFlag = 1;
                    artistData.add(allArtists);
                    artistData.addAll(artistInfoList);
                    artistAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String message, int code) {
                closeProgressDialog();
                // Code 2 becomes a one-button warning that the account was signed in elsewhere,
                // posted on EventBus as ExclusiveEvent. Other failure codes only close the dialog.
                if (code == 2) {
                    ActionFailMessage failMessage = new ActionFailMessage();
                    failMessage.contentMsg = "您的账号已从其他设备上登录。";
                    failMessage.titleMsg = "警告";
                    failMessage.numberOfBtn = 1;
                    failMessage.dialogColor = 2;
                    EventBus.getDefault().post(new ExclusiveEvent(code, failMessage));
                }

            }
        });
    }

    /**
     * @Title: getPlaybackRoomInfo
     * @Description: 获取回放房间信息
     */
    private void getPlaybackRoomInfo() {
        Log.d(TAG, "getPlaybackRoomInfo");
        // This request's callbacks do not close the dialog; enterRoom's callbacks do.
        showProgressDialog();
        DiscoverAPI.getPlaybackRoomInfo(playbackId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                if (null != jsonObj) {
                    // The stored comments in commentTable seed the first danmu batch. The praise
                    // icon is also set from this response, so the later entry response can
                    // override it.
                    mRoomInfo = JSON.parseObject(jsonObj.toString(), PlaybackRoomInfoResponse.class);
                    commentModels = mRoomInfo.commentTable;
                    Log.d(TAG, "size" + mRoomInfo.commentTable.size());

                    if ("0".equals(mRoomInfo.isPraised)) {
                        mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention_none));
                    } else {
                        mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention));
                    }

                    List<DanmuModel> danmuModels = new ArrayList<DanmuModel>();
                    // Each comment is URL-decoded as UTF-8, a charset every Java runtime supports,
                    // before its emoji codes are converted. An empty picture leaves the avatar
                    // null.
                    for (CommentModel commentModel : commentModels) {
                        try {
                            DanmuModel danmuModel = new DanmuModel();
                            danmuModel.nickname = commentModel.nick;
                            danmuModel.content = EmojiUtil.parseEmoji(URLDecoder.decode(commentModel.commentContent, "UTF-8"));
                            danmuModel.date = commentModel.commentDat;
                            if (!TextUtils.isEmpty(commentModel.picture)) {
                                danmuModel.avatarUrl = Uri.parse(commentModel.picture);
                            } else {
                                danmuModel.avatarUrl = null;
                            }
                            danmuModels.add(danmuModel);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Adding the first page to mAllDanmus sets the offset for the next page. Only
                    // the new models go to the manager here.
                    mAllDanmus.addAll(danmuModels);
                    showDanmuList(danmuModels);
                }
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
    }

    private void displayGiftLayout() {
        mImageViews = new ArrayList<>();
        // The page count is the gift count divided by five, rounded up: 12 gifts give 12 / 5 + 1 =
        // 3 pages, 10 gifts give exactly 2, and 0 gifts give none.
        if (mGiftModels.size() % 5 == 0) {
            size = mGiftModels.size() / 5;
        } else {
            size = mGiftModels.size() / 5 + 1;
        }
        mImageViews.clear();
        // Old dots are removed so a rebuild does not append a second set.
        mGiftIndicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.icon_pager_point);
            mGiftIndicator.addView(imageView, layoutParams);
            mImageViews.add(imageView);
        }

        // With no gifts there are no dots, so nothing is highlighted. Otherwise the dot at
        // currentPage, which starts at 0, is marked.
        if (size != 0) {
            mImageViews.get(currentPage).setBackgroundResource(R.drawable.icon_pager_point_select);
        }
    }

    /**
     * @Title: getPlaybackComment
     * @Description: 获取弹幕
     */
    private void getPlaybackComment() {
        // Requests the page that follows the comments already held; after 20 loaded comments the
        // offset sent is 20. It is called from DanmuFinishEvent, so each page is fetched once the
        // previous batch has finished playing.
        DiscoverAPI.getPlaybackComment(mAllDanmus.size(), playbackId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                if (null != jsonObj) {
                    PlaybackCommentResponse playbackResponse = JSON.parseObject(jsonObj.toString(), PlaybackCommentResponse.class);
                    commentModels = playbackResponse.commentTable;
                    List<DanmuModel> danmuModels = new ArrayList<DanmuModel>();
                    if (null != commentModels && commentModels.size() > 0) {

                        Log.d(TAG, "commentModels" + commentModels.size());
                        for (CommentModel commentModel : commentModels) {
                            Log.d(TAG, "commentModels" + commentModel.commentContent);
                            try {
                                DanmuModel danmuModel = new DanmuModel();
                                danmuModel.nickname = commentModel.nick;
                                danmuModel.content = EmojiUtil.parseEmoji(URLDecoder.decode(commentModel.commentContent, "UTF-8"));
                                danmuModel.date = commentModel.commentDat;
                                if (!TextUtils.isEmpty(commentModel.picture)) {
                                    danmuModel.avatarUrl = Uri.parse(commentModel.picture);
                                } else {
                                    danmuModel.avatarUrl = null;
                                }
                                danmuModels.add(danmuModel);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d(TAG, "danmuModels" + danmuModels.size());
                        // Unlike the first page, the whole accumulated list is handed to the
                        // manager after appending, not just the new page.
                        mAllDanmus.addAll(danmuModels);
                        Log.d(TAG, "mAllDanmus" + mAllDanmus.size());
                        showDanmuList(mAllDanmus);
                    } else {
                        // An empty page means nothing more is stored, so the full list is replayed
                        // from the start. The comments then loop for as long as finish events keep
                        // coming.
                        isPlayAllDanmu = true;
                        showDanmuList(mAllDanmus);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d(TAG, "onFailure");
            }
        });
    }

    private void initFragment() {
        // The emoji fragment is added to the face_bg container once; a second call keeps the
        // existing fragment.
        if (faceFragment == null) {
            faceFragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().add(R.id.face_bg, faceFragment).commit();
        }
    }

    private void initKeyBoard() {

        // The input bar follows the keyboard. Showing the keyboard raises the bar, and hiding it
        // drops the bar unless the emoji panel has taken the keyboard's place.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mSendMessage.setVisibility(View.VISIBLE);
                Log.i("NEClive", " keyBoardShow" + height);
                // inputSet limits the layout change to the first show. The bar's bottom margin
                // becomes the keyboard height plus 8 dp, and the emoji panel takes the keyboard's
                // height, so switching between the two keeps the bar still. For example, a 600 px
                // keyboard at density 2 gives a margin of 616 px.
                if (inputSet) {
                    inputSet = false;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSendMessage.getLayoutParams());
                    params.bottomMargin = DisplayUtil.dip2px(PlayBackLandActivity.this, 8) + height;
                    params.gravity = Gravity.BOTTOM;
                    mSendMessage.setLayoutParams(params);
                    ViewGroup.LayoutParams Faceparams = faceBg.getLayoutParams();
                    Faceparams.height = height;
                    faceBg.setLayoutParams(Faceparams);
                    Log.d("NEClive", " keyBoardShow set end l=" + mSendMessage.getLeft() +" r="+mSendMessage.getRight()+" t="+mSendMessage.getTop()+" b="+mSendMessage.getBottom());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.d(TAG, "keyBoardHide  height" + height);
                // When the emoji panel is visible, the keyboard was hidden to reveal it, so the
                // bar stays up. Otherwise the bottom buttons come back and the bar goes away.
                if (faceBg.getVisibility() != View.VISIBLE) {
                    btnBg.setVisibility(View.VISIBLE);
                    mSendMessage.setVisibility(View.GONE);
                    if (imm.isActive()) {
                    }
                }
            }
        });


    }

    private void initGiftPager() {
        // One params object is shared by every dot that displayGiftLayout adds, giving 5 px of
        // margin on each side.
        layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        mGiftAdapter = new GiftLandPagerAdapter(PlayBackLandActivity.this);
        mGiftViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight from the old page's dot to the new one. It relies on
                // displayGiftLayout having filled mImageViews before pages can be swiped.
                mImageViews.get(currentPage).setBackgroundResource(R.drawable.icon_pager_point);
                currentPage = position;
                mImageViews.get(currentPage).setBackgroundResource(R.drawable.icon_pager_point_select);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * True until the first keyboard show has laid out the input bar and the emoji panel.
     */
    private boolean inputSet = true;

    public void initData() {

        mAllDanmus = new ArrayList<DanmuModel>();
        danmuModels = new ArrayList<DanmuModel>();
        final WindowManager wm = this.getWindowManager();
        winheight = wm.getDefaultDisplay().getHeight();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every server request, chat-room join and message send uses this id, so it must be read
        // before initRongyun and getPlaybackRoomInfo run.
        playbackId = getIntent().getStringExtra("playback_id");
    }

    private void initRongyun() {
        // The chat token stored under "rongTokenId" is used only when the client is not already
        // connected.
        connect(SharePreferenceUtil.getString(PlayBackLandActivity.this, "rongTokenId"));
    }

    public void initProgress() {
        // The player reports its position through the seek bar it is given; user drags are handled
        // by SeekBarChangeEvent.
        mPlayer = new PlayerManager(mPlayView, mProgress);
        mProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        ViewTreeObserver vto = mProgress.getViewTreeObserver();
        // The listener removes itself on the first pre-draw, when the bar has been measured, so
        // the width is taken once. Returning true lets that frame draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mProgress.getViewTreeObserver().removeOnPreDrawListener(this);
                screenWidth = mProgress.getMeasuredWidth() - 70;
                return true;
            }
        });

    }

    public void initDanMu() {
        mDanmuManager.setDanmuView(mDanmakuView);
    }


    public void initVedio() {

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        maxWitdth = screenWidth;
    }

    public void initTime() {
        // The label is laid out from x 0 to maxWitdth inside the TextMoveLayout, whose height is
        // fixed at 15 dp. Seeking moves its left edge, and the player's updateText callback sets
        // its text.
        timeText = new TextView(this);
        timeText.setTextColor(Color.rgb(255, 255, 255));
        timeText.setTextSize(13);
        timeText.layout(0, 0, maxWitdth, (int) getResources().getDimension(R.dimen.length_16));
        timeText.setText("00:00");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DisplayUtil.dip2px(this, 15);
        mTimeLayout.setLayoutParams(params);
        mTimeLayout.addView(timeText);
    }

    @Subscribe
    public void onEvent(GiftSendEvent event) {
        // Redraws the selection in the adapter for the tapped position on the current page.
        mGiftAdapter.refresh(currentPage, event.position);
        GiftModel giftModel = event.mGiftModel;
        if (giftModel != null) {

            // Selecting a gift shows the send button and cancels any running combo countdown, so
            // that countdown cannot fire a buy against the new selection.
            if (giftModel.isSelect) {
                mGiftSend.setVisibility(View.VISIBLE);
                mGiftTime.setVisibility(View.GONE);
                mGiftTime.removeCallbacks(timeRunnable);
            } else {
                mGiftSend.setVisibility(View.GONE);
            }

            if (mSendGiftModel != null) {
                if (giftNum != 0) {
                    if (FansApplication.usrId.startsWith("游客")) {
                    } else {
                        // Its units were already taken off the shown balance, so the flush buys
                        // them as they are.
                        buyGifts(giftNum, mSendGiftModel);
                    }
                }
            }
            // Assigned after the flush because buyGifts reads mSendGiftModel.giftId when it builds
            // the request, so the pending units are billed to the gift chosen before.
            mSendGiftModel = giftModel;
        }
    }


    @Subscribe
    public void onEvent(DanmuFinishEvent event) {
        // Each finished batch triggers the next comment page; getPlaybackComment decides what an
        // empty page does.
        getPlaybackComment();
    }

    private void connect(String token) {

        Log.i(TAG, "token: " + token);

        // Runs only in the app's main process, found by comparing the package name with the
        // current process name. In any other process nothing is connected or joined.
        if (getApplicationInfo().packageName.equals(FansApplication.getCurProcessName(getApplicationContext()))) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
            // An existing connection is reused by joining directly. Otherwise the token connect
            // runs first and the join happens in its success callback. The receive listener is set
            // only after a successful join, so no pushes reach this screen before that.
            if (connectionStatus.getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue()) {
                RongIMClient.getInstance().joinChatRoom(playbackId, -1, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "joinChatRoom--onSuccess---");
                        RongIMClient.setOnReceiveMessageListener(PlayBackLandActivity.this);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d(TAG, "joinChatRoom--onError---" + errorCode.getMessage());
                    }
                });

            } else {
                RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.d(TAG, "--onTokenIncorrect");
                    }

                    @Override
                    public void onSuccess(String userid) {
                        Log.d(TAG, "--onSuccess---" + userid);
                        RongIMClient.getInstance().joinChatRoom(playbackId, -1, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "joinChatRoom--onSuccess---");
                                RongIMClient.setOnReceiveMessageListener(PlayBackLandActivity.this);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.d(TAG, "joinChatRoom--onError---" + errorCode.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("NEC rongyun", "--onError" + errorCode);
                    }
                });
            }
        }
    }

    @OnClick({R.id.play_back_view, R.id.land_danmakuView, R.id.popularity, R.id.btn_back, R.id.play_back_start, R.id.play_back_stop, R.id.input_area, R.id.send_message_phiz, R.id.send_message_btn, R.id.play_back_land_attention, R.id.gift_recharge_go, R.id.gift_recharge_text, R.id.gift_send, R.id.gift_time, R.id.btn_gift, R.id.danmu_open})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_back_view:
            case R.id.land_danmakuView:
                // A tap on the video or the danmu layer closes an open gift panel and restores the
                // controls, then buys any pending units for signed-in users.
                if (mGiftLayout.getVisibility() == View.VISIBLE) {
                    mGiftLayout.setVisibility(View.GONE);
                    mGift.setVisibility(View.VISIBLE);
                    mInputArea.setVisibility(View.VISIBLE);
                    mDanmuOpen.setVisibility(View.VISIBLE);
                    mTimeLayout.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.VISIBLE);
                    if (giftNum != 0) {
                        if (FansApplication.usrId.startsWith("游客")) {

                        } else {
                            buyGift(giftNum, mSendGiftModel);
                        }
                    }

                } else {
                    // Otherwise, while the input bar is hidden, the tap toggles one control: the
                    // stop button during play, the start button while stopped. For example, when
                    // playing with both buttons hidden, one tap shows stop and the next hides it.
                    if (isPlay && mStartBtn.getVisibility() == View.GONE && mStopBtn.getVisibility() == View.GONE && mSendMessage.getVisibility() == View.GONE) {
                        mStopBtn.setVisibility(View.VISIBLE);
                    } else if (isPlay && mStartBtn.getVisibility() == View.GONE && mStopBtn.getVisibility() == View.VISIBLE && mSendMessage.getVisibility() == View.GONE) {
                        mStopBtn.setVisibility(View.GONE);
                    }
                    if (!isPlay && mStartBtn.getVisibility() == View.GONE && mStopBtn.getVisibility() == View.GONE && mSendMessage.getVisibility() == View.GONE) {
                        mStartBtn.setVisibility(View.VISIBLE);
                    } else if (!isPlay && mStartBtn.getVisibility() == View.VISIBLE && mStopBtn.getVisibility() == View.GONE && mSendMessage.getVisibility() == View.GONE) {
                        mStartBtn.setVisibility(View.GONE);
                    }
                }

                // A tap while the input bar is open closes it along with the keyboard and the
                // emoji panel, and brings back the input area and the bottom buttons.
                if (mSendMessage.getVisibility() == View.VISIBLE) {
                    mSendMessage.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(mMessageInput.getWindowToken(), 0);
                    btnInputSwitch.setImageResource(R.drawable.face_img);
                    faceBg.setVisibility(View.GONE);
                    mInputArea.setVisibility(View.VISIBLE);
                    btnBg.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.popularity:
                Intent intent_1 = new Intent();
                intent_1.setClass(PlayBackLandActivity.this, RankLiveActivity.class);
                // The ranking screen receives the TAG string as "from" and the playback id as
                // "playbackRoomId".
                intent_1.putExtra("from", TAG);
                intent_1.putExtra("playbackRoomId", playbackId);
                PlayBackLandActivity.this.startActivity(intent_1);
                break;

            case R.id.btn_back:

                // With units pending, the screen closes only from the buy's success callback,
                // after the chat room is quit. Without pending units it quits the room and
                // finishes whether the quit succeeds or fails.
                showProgressDialog();

                if (giftNum > 0) {
                    isClose = true;
                    buyGift(giftNum, mSendGiftModel);
                } else {
                    RongIMClient.getInstance().quitChatRoom(playbackId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            closeProgressDialog();
                            Log.i("NEC rongyun", "quitChatRoom success");
                            finish();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            closeProgressDialog();
                            Log.i("NEC rongyun", "quitChatRoom fail" + errorCode.getMessage());
                            finish();
                        }
                    });
                }
                break;

            case R.id.play_back_start:
                playVideo();
                break;
            case R.id.play_back_stop:
                stopVideo();
                break;
            case R.id.danmu_open:
                // Toggles the danmu layer and its icon. showDanmuList does not check this flag, so
                // comments still reach the manager while the layer is hidden.
                danmuIsOpen = !danmuIsOpen;
                if (danmuIsOpen) {
                    mDanmuOpen.setBackgroundResource(R.drawable.icon_danmu_show);
                    mDanmuManager.show();
                } else {
                    mDanmuOpen.setBackgroundResource(R.drawable.icon_danmu_hide);
                    mDanmuManager.hide();
                }
                break;
            case R.id.input_area:
                Log.d("NEClive", "input_area");
                // Focuses the input and toggles the keyboard. The keyboard listener then shows the
                // input bar, while the bottom buttons hide at once.
                mMessageInput.setFocusable(true);
                mMessageInput.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                btnBg.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_gift:
                // Opening the panel hides the gift button, the input area, the danmu toggle and
                // the time label; the video tap handler restores them.
                mGiftLayout.setVisibility(View.VISIBLE);
                mGift.setVisibility(View.INVISIBLE);

                mGiftLayout.setVisibility(View.VISIBLE);
                mGift.setVisibility(View.INVISIBLE);
                mInputArea.setVisibility(View.INVISIBLE);
                mDanmuOpen.setVisibility(View.INVISIBLE);
                mTimeLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.send_message_phiz:
                // With the emoji panel open, hides it and brings the keyboard back. Otherwise
                // hides the keyboard before showing the panel, and keyBoardHide leaves the bar up
                // because the panel is visible.
                if (faceBg.getVisibility() == View.VISIBLE) {
                    faceBg.setVisibility(View.GONE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    btnInputSwitch.setImageResource(R.drawable.face_img);
                } else {
                    imm.hideSoftInputFromWindow(mMessageInput.getWindowToken(), 0);
                    btnInputSwitch.setImageResource(R.drawable.keyboard_img);
                    faceBg.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send_message_btn:
                // Empty input is ignored; the emoji icon is reset before sending.
                if (!TextUtils.isEmpty(mMessageInput.getText().toString())) {
                    btnInputSwitch.setImageResource(R.drawable.face_img);
                    sendMessage();
                }
                break;
            case R.id.play_back_land_attention:
                // Guests are sent to MyActivity. Signed-in users can praise but not undo: the
                // filled icon and "1" are set before the request and rolled back if it fails, and
                // a tap while already praised does nothing.
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                } else {
                    if ("0".equals(isPraised)) {
                        mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention));
                        isPraised = "1";
                        DiscoverAPI.clickPraise(playbackId, new DiscoverAPI.ClientCallBack() {
                            @Override
                            public void onSuccess(Object jsonObj) {
                            }

                            @Override
                            public void onFailure(String message, int code) {
                                mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention_none));
                                isPraised = "0";
                            }
                        });
                    }
                }
                break;
            case R.id.gift_recharge_go:
            case R.id.gift_recharge_text:
                // Guests go to MyActivity instead of recharging. onRestart refreshes the balance
                // on return.
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                } else {
                    Intent intent = new Intent(PlayBackLandActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.gift_send:
                // Starts a new send of the selected gift, which a GiftSendEvent must have set
                // first. Guests are sent to MyActivity instead.
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                } else {
                    DraweeController draweeController;
                    if (!TextUtils.isEmpty(mSendGiftModel.giftPictureEffect)) {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse("file:///"+mSendGiftModel.giftPictureEffect))
                                .setAutoPlayAnimations(true)
                                .build();
                    } else {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(mSendGiftModel.giftPicture))
                                .setAutoPlayAnimations(true)
                                .build();
                    }

                    giftShowImg.setController(draweeController);
                    // Sender id "2" marks the message as gift JSON, which onReceived routes to the
                    // banner handler instead of the danmu list.
                    JSONObject giftMsg = new JSONObject();
                    giftMsg.put("giftId", mSendGiftModel.giftId);
                    giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                    giftMsg.put("giftNum", giftNum);
                    giftMsg.put("giftName", mSendGiftModel.giftName);
                    giftMsg.put("artistName", artistAdapter.getSelectItem().nameCn);

                    final TextMessage textMsg = TextMessage.obtain(giftMsg.toString());
                    textMsg.setUserInfo(new UserInfo("2", userNickName, Uri.parse("")));
                    // This send counts as one unit. Pending banner and countdown callbacks are
                    // removed so each runnable is posted only once.
                    giftNum = 1;
                    showTimeCount = 5;
                    giftShowText.setText("");
                    giftShowBg.removeCallbacks(runAble);
                    giftShowBg.removeCallbacks(showRunAble);
                    mGiftTime.removeCallbacks(timeRunnable);
                    // Combo gifts (type 0) are only reserved locally. With enough balance the
                    // price comes off diamond, a 30 s countdown starts and the banner shows; the
                    // purchase waits for the countdown, a panel close, a gift change or back. For
                    // example, 100 diamonds and diaNum "10" show 90. diaNum must parse as an int.
                    switch (mSendGiftModel.giftType) {
                        case 0:
                            if (diamond >= Integer.parseInt(mSendGiftModel.diaNum)) {
                                mGiftSend.setVisibility(View.GONE);
                                mGiftTime.setVisibility(View.VISIBLE);
                                mTimeCount = 30;
                                GiftShowNum = 1;
                                diamond = diamond - Integer.parseInt(mSendGiftModel.diaNum);
                                mDiamondNum.setText(diamond + "");
                                showTimeCount = 5;
                                giftShowText.setText("");
                                giftShowBg.setVisibility(View.VISIBLE);
                                giftShowBg.postDelayed(showRunAble, 1000);
                                mGiftTime.setText(mTimeCount + "s");
                                mGiftTime.postDelayed(timeRunnable, 1000);
                                giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" + artistAdapter.getSelectItem().nameCn);
                            } else {
                                // With too little balance, the shown balance returns to the
                                // confirmed one and a recharge prompt appears. Either button zeros
                                // giftNum, so nothing is flushed later.
                                String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                                diamond = mDiamond;
                                mDiamondNum.setText(diamond + "");
                                mGiftTime.setVisibility(View.GONE);
                                mGiftSend.setVisibility(View.VISIBLE);

                                showPromptDialog(contentMsg, "提示", 2, 2, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        giftNum = 0;
                                        startActivity(new Intent(PlayBackLandActivity.this, RechargeActivity.class));
                                        dialogView.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        giftNum = 0;
                                        dialogView.dismiss();
                                    }
                                });
                            }
                            break;
                        // Other gifts (type 1) are bought at once through buyGift, which checks
                        // and deducts the balance. On success the thread waits 500 ms before the
                        // chat message goes out, then the panel closes and the banner shows. An
                        // interrupt during the wait skips all of that.
                        case 1:
                            if (buyGift(giftNum, mSendGiftModel)) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    break;
                                }
                                sendRongMsg(textMsg);
                                mGiftSend.setVisibility(View.VISIBLE);
                                mGiftTime.setVisibility(View.INVISIBLE);
                                giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" + artistAdapter.getSelectItem().nameCn);
                                mGiftLayout.setVisibility(View.GONE);
                                mGift.setVisibility(View.VISIBLE);
                                giftShowText.setText("");
                                giftShowBg.setVisibility(View.VISIBLE);
                                giftShowBg.postDelayed(showRunAble, 1000);
                                mInputArea.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
                break;
            // Tapping the countdown adds one unit to the combo: isBuyGift takes one more price off
            // diamond, and on success the banner's 5 s timer restarts.
            case R.id.gift_time:
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                } else {

                    if (isBuyGift(giftNum)) {
                        giftShowText.setText("");
                        giftShowBg.removeCallbacks(showRunAble);
                        giftShowBg.removeCallbacks(runAble);
                        giftShowBg.postDelayed(showRunAble, 1000);

                    } else {
                        // When the balance runs out, units already deducted (giftNum at least 1)
                        // are bought immediately, and no further unit is added.
                        if (giftNum - 1 >= 0) {
                            buyGifts(giftNum, mSendGiftModel);
                        }
                        break;
                    }

                    DraweeController draweeController;
                    if (!TextUtils.isEmpty(mSendGiftModel.giftPictureEffect)) {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse("file:///"+mSendGiftModel.giftPictureEffect))
                                .setAutoPlayAnimations(true)
                                .build();
                    } else {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(mSendGiftModel.giftPicture))
                                .setAutoPlayAnimations(true)
                                .build();
                    }

                    giftShowImg.setController(draweeController);
                    // Both timers restart and both counters rise. For example, after a send
                    // (giftNum 1), two taps give giftNum 3 and "X 3". timeRunnable keeps running
                    // and counts down from 30 again.
                    showTimeCount = 5;
                    mTimeCount = 30;
                    GiftShowNum++;
                    giftNum++;

                    // The banner hides about 5 s after the last tap, so a later tap shows it
                    // again.
                    if (giftShowBg.getVisibility() == View.GONE) {
                        giftShowBg.setVisibility(View.VISIBLE);
                        giftShowBg.postDelayed(showRunAble, 1000);
                        giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" + artistAdapter.getSelectItem().nameCn);
                    }

                    giftShowText.setText("X " + GiftShowNum);
                    mGiftTime.setText(mTimeCount + "s");

                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as recharge, reloads the balance into both diamond
        // and mDiamond. A response of another type is ignored.
        UserAPI.getInstance().getMyFortune(new RequestListener() {

            @Override
            public void onBegin() {
            }

            @Override
            public void onResponse(Object object) {

                if (object != null && object instanceof MyFortuneResponse) {

                    MyFortuneResponse myFortuneResponse = (MyFortuneResponse) object;
                    Log.i("NEC", " enterLivePlaybackRoom onSuccess");
                    diamond = Long.valueOf(myFortuneResponse.lstBulletin.diamond);
                    mDiamond = diamond;
                    mDiamondNum.setText(diamond + "");
                }

            }

            @Override
            public void onFailure(Object message) {
            }
        }, MyFortuneResponse.class);
    }

    private void stopVideo() {
        // Marks the pause so the next playVideo resumes from the paused position rather than
        // reloading.
        isPause = true;
        isPlay = false;
        mPlayer.pause();
        mStartBtn.setVisibility(View.VISIBLE);
        mStopBtn.setVisibility(View.GONE);
    }

    private void playVideo() {

        isPlay = true;
        // A resumed pause just restarts the player. Otherwise the URL is loaded from scratch
        // behind a progress dialog, after stopping any current playback. The callbacks switch the
        // buttons: playStart shows stop, playStop shows start, and showDialog and closeDialog
        // cover buffering.
        if (isPause) {
            isPause = false;
            mPlayer.play();
            mStartBtn.setVisibility(View.GONE);
            mStopBtn.setVisibility(View.VISIBLE);
        } else {
            showProgressDialog(true);
            mStartBtn.setVisibility(View.GONE);
            mStopBtn.setVisibility(View.GONE);
            if (mPlayer.mediaPlayer.isPlaying()) {
                Log.i("NEC playBack", " isPlaying   will stop");
                mPlayer.mediaPlayer.stop();
            }

            mPlayer.playUrl(playUrl, new PlayerManager.Callback() {
                @Override
                public void playStart() {
                    Log.e(TAG, " callback playStart");
                    closeProgressDialog();
                    mStartBtn.setVisibility(View.GONE);
                    mStopBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void playStop() {
                    Log.e(TAG, " callback playStop");
                    mStartBtn.setVisibility(View.VISIBLE);
                    mStopBtn.setVisibility(View.GONE);
                }

                @Override
                public void showDialog() {
                    Log.e(TAG, " callback showDialog");
                    mStopBtn.setVisibility(View.GONE);
                    PlayBackLandActivity.this.showProgressDialog(true);
                }

                @Override
                public void closeDialog() {
                    Log.e(TAG, " callback closeDialog");
                    mStopBtn.setVisibility(View.VISIBLE);
                    closeProgressDialog();
                }


                @Override
                public void updateText(String time) {
                    // The player's time string goes into the floating label above the seek bar.
                    timeText.setText(time);
                }
            });

        }
    }

    /**
     * Counts up the banner for a gift pushed by another user, one step every 800 ms.
     * setThisGiftNum(n) stores n + 1, and each run raises runTime and shows " X runTime" while 1 <
     * runTime < n + 1. The count ends once runTime exceeds n + 1 and is at least 5. For example, n
     * = 3 shows X 2 and X 3 and ends on the sixth run, about 4.8 s after the first post.
     */
    public class getShowRunAble implements Runnable {
        private int runTime = 0;
        private int thisGiftNum = 0;

        public void setThisGiftNum(int giftNum) {
            runTime = 0;
            thisGiftNum = giftNum + 1;
        }

        /**
         * Same as the one-argument form, but counting starts from num instead of 0.
         */
        public void setThisGiftNum(int num, int giftNum) {
            runTime = num;
            thisGiftNum = giftNum + 1;
        }

        @Override
        public void run() {
            Log.i("NEC rongyun", " gift get thisGiftNum=" + thisGiftNum + " runTime=" + runTime);
            // At the end the banner hides if nothing is queued. Otherwise the head of the queue is
            // shown through msgHandler case 5 after 800 ms.
            if (thisGiftNum < runTime && runTime >= 5) {
                if (pushGiftList.size() == 0) {
                    giftShowBg.setVisibility(View.GONE);
                    giftShowBg.removeCallbacks(this);
                    giftShowText.setText("");
                    giftText.setText("");
                } else {
                    giftShowBg.removeCallbacks(this);
                    msgHandler.sendEmptyMessageDelayed(5, 800);
                }
            } else {
                runTime++;
                if (runTime > 1 && thisGiftNum > runTime) {
                    giftShowText.setText(" X " + runTime);
                }
                giftShowBg.postDelayed(this, 800);
            }
        }
    }

    /**
     * Ticks once a second while mTimeCount is above 0, so a full window takes about 30 s. At 0 the
     * countdown gives way to the send button, and pending units are bought for signed-in users.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTimeCount > 0) {
                mTimeCount--;
                mGiftTime.postDelayed(this, 1000);
                mGiftTime.setText(mTimeCount + "s");
            } else {
                mGiftTime.setVisibility(View.GONE);
                mGiftSend.setVisibility(View.VISIBLE);
                if (giftNum != 0 && !FansApplication.usrId.startsWith("游客")) {
                    buyGift(giftNum, mSendGiftModel);
                }
            }
        }
    };
    /**
     * One instance serves every pushed gift, so setThisGiftNum resets the count of the chain
     * already posted rather than starting a separate counter.
     */
    private getShowRunAble runAble = new getShowRunAble();

    /**
     * Hides the user's own gift banner after 5 one-second ticks without a new tap, then hands over
     * to the pushed-gift queue if it has entries.
     */
    Runnable showRunAble = new Runnable() {
        @Override
        public void run() {
            if (showTimeCount > 0) {
                showTimeCount--;
                giftShowBg.postDelayed(this, 1000);
            } else {
                giftShowBg.setVisibility(View.GONE);
                giftShowBg.removeCallbacks(this);
                giftText.setText("");
                giftShowText.setText("");
                if(pushGiftList.size()>0){
                    giftShowText.setText("");
                    msgHandler.sendEmptyMessageDelayed(5, 800);
                }
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The danmu manager is paused and resumed along with the activity.
        mDanmuManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDanmuManager.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the RongIM listener stops further pushes from feeding msgHandler once this
        // screen is gone. The player is stopped and closed last.
        mDanmuManager.destroy();
        mDanmuManager = null;
        RongIMClient.setOnReceiveMessageListener(null);
        pushGiftList.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.close();
            mPlayer = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the back button: pending units are bought before the chat room is
        // quit. The key is consumed either way, and other keys return false without reaching the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("NEClive", " onKeyDown KEYCODE_BACK");
            showProgressDialog();
            if (giftNum > 0) {
                isClose = true;
                buyGift(giftNum, mSendGiftModel);
            } else {
                //off Rongyun
                RongIMClient.getInstance().quitChatRoom(playbackId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        closeProgressDialog();
                        Log.i("NEC rongyun", "quitChatRoom success");
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        closeProgressDialog();
                        Log.i("NEC rongyun", "quitChatRoom fail" + errorCode.getMessage());
                        finish();
                    }
                });
            }

            return true;
        }

        return false;

    }

    /**
     * @Title: sendMessage
     * @Description: 发送信息
     */
    private void sendMessage() {
        showProgressDialog();
        // The chat message carries the emoji-converted text and sender id "0" with the stored
        // avatar. It is sent before, and regardless of, the server insert.
        final TextMessage textMsg = TextMessage.obtain(EmojiUtil.sendEmojiText(mMessageInput.getText().toString()));
        textMsg.setUserInfo(new UserInfo("0", userNickName, Uri.parse(SharePreferenceUtil.getString(FansApplication.context, "user_head_url"))));
        sendRongMsg(textMsg);
        // The raw input is stored as a comment. Only on success is the line shown locally as danmu
        // and the input cleared; on failure the text stays for another try.
        DiscoverAPI.insertPlaybackComment(playbackId, mMessageInput.getText().toString(), new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                DanmuModel danmuModel = new DanmuModel();
                danmuModel.content = EmojiUtil.parseEmoji(mMessageInput.getText().toString());
                danmuModel.nickname = userNickName;
                if (!TextUtils.isEmpty(SharePreferenceUtil.getString(PlayBackLandActivity.this, "user_head_url"))) {
                    danmuModel.avatarUrl = Uri.parse(SharePreferenceUtil.getString(PlayBackLandActivity.this, "user_head_url"));
                }
                danmuModels.clear();
                danmuModels.add(danmuModel);
                mAllDanmus.add(danmuModel);
                showDanmuList(danmuModels);
                Log.d("NEC http insertLiveChat", "onSuccess");
                closeProgressDialog();
                if (faceBg.getVisibility() == View.VISIBLE) {
                    faceBg.setVisibility(View.GONE);
                }
                mMessageInput.clearFocus();
                mMessageInput.setText("");

            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("NEC http insertLiveChat", "onFailure");
                closeProgressDialog();
            }
        });
    }

    /**
     * 装载弹幕
     *
     * @param danmuModel
     */
    private void showDanmu(DanmuModel danmuModel) {
        mDanmuManager.putDanmu(danmuModel);
    }

    private void showDanmuList(List<DanmuModel> danmuModels) {
        Log.d(TAG, "showDanmuList");
        // A comment page can arrive after onDestroy has dropped the manager.
        if (mDanmuManager != null) {
            mDanmuManager.putDanmuList(danmuModels);
        }
    }

    /**
     * 通过融云发送聊天室消息
     *
     * @param msg
     */
    public void sendRongMsg(TextMessage msg) {
        // Sends into the chat room whose id is the playback id; success and failure are only
        // logged.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, playbackId,
                msg, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        Log.d("NEC rongyun", "发送成功");
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        Log.d("NEC rongyun", "发送失败");
                    }
                }, null);
    }

    /**
     * Called by RongIM for each chat-room message once connect has installed this listener after a
     * join.
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        MessageContent messageContent = message.getContent();
        Log.d(TAG, "onReceived:" + message.getContent());
        if (messageContent instanceof TextMessage) {
            final TextMessage textMessage = (TextMessage) messageContent;
            // A TextMessage whose sender id is "2" carries gift JSON, as written by the gift send
            // paths below. Every other sender id is treated as chat text and shown as danmu, on the
            // main thread, which also fills the danmu lists from comment pages.
            if (!textMessage.getUserInfo().getUserId().equals("2")) {
                Log.d("NEC rongyun ", "onReceived-TextMessage:" + textMessage.getContent());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        danmuModels.clear();
                        DanmuModel danmuModel = new DanmuModel();
                        danmuModel.nickname = textMessage.getUserInfo().getName();
                        danmuModel.content = textMessage.getContent();
                        danmuModels.add(danmuModel);
                        mAllDanmus.add(danmuModel);
                        showDanmuList(danmuModels);
                    }
                });
            } else {
                // The gift JSON is parsed here and handed to msgHandler as message 4. A message
                // with empty content is not forwarded.
                Message giftMsg = new Message();
                giftMsg.what = 4;
                giftMsg.obj = JSONObject.parseObject(textMessage.getContent());
                if (!TextUtils.isEmpty(textMessage.getContent())) {
                    msgHandler.sendMessage(giftMsg);
                }
            }

        } else if (messageContent instanceof ProfileNotificationMessage) {
            ProfileNotificationMessage profileNotificationMessage = (ProfileNotificationMessage) messageContent;
            Log.d("NEC rongyun ", "onReceived-ProfileNotificationMessage:" + profileNotificationMessage.getData());
            // Profile notifications carry JSON data keyed by operation. Each recognised operation
            // is forwarded to msgHandler with its own what code; the artist list goes as code 2.
            String operation = profileNotificationMessage.getOperation();
            if (!TextUtils.isEmpty(profileNotificationMessage.getData())) {
                JSONObject pushObj = JSONObject.parseObject(profileNotificationMessage.getData());
                if (operation.equals("onlineNum")) {
                    Message pushMsg = new Message();
                    pushMsg.obj = JSON.parseObject(profileNotificationMessage.getData());
                    pushMsg.what = 1;
                    msgHandler.sendMessage(pushMsg);

                } else if (operation.equals("GetArtistHead")) {
                    Message pushMsg = new Message();
                    pushMsg.obj = pushObj.getJSONArray("artistList");
                    pushMsg.what = 2;
                    msgHandler.sendMessage(pushMsg);

                } else if (operation.equals("GetUserHeadList")) {
                    Message pushMsg = new Message();
                    pushMsg.obj = pushObj.getJSONArray("headPictureList");
                    pushMsg.what = 3;
                    msgHandler.sendMessage(pushMsg);
                }
            }

        }
        return false;
    }

    /**
     * Takes one unit's price off diamond when the balance covers it; 25 with a price of 10 leaves
     * 15. Otherwise it puts the send button back, opens the recharge prompt and returns false, and
     * the prompt's buttons zero giftNum.
     */
    private boolean isBuyGift(int number) {
        boolean isBuy = false;

        if (diamond >= Integer.parseInt(mSendGiftModel.diaNum)) {
            diamond = diamond - Integer.parseInt(mSendGiftModel.diaNum);
            mDiamondNum.setText(diamond + "");
            isBuy = true;
        } else {
            String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
            mGiftTime.setVisibility(View.GONE);
            mGiftSend.setVisibility(View.VISIBLE);

            showPromptDialog(contentMsg, "提示", 2, 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giftNum = 0;
                    startActivity(new Intent(PlayBackLandActivity.this, RechargeActivity.class));
                    dialogView.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giftNum = 0;
                    dialogView.dismiss();
                }
            });
            isBuy = false;
        }

        return isBuy;
    }

    /**
     * 购买礼物
     *
     * @param number
     * @param sendGift
     */
    private void buyGifts(final int number, final GiftModel sendGift) {
        // Buys without a balance check, for units that were already deducted one by one. giftNum
        // is zeroed before the request so taps made during it start a new batch. An empty artist
        // id is sent as "0".
        giftNum = 0;
        String artist;
        if (TextUtils.isEmpty(artistAdapter.getSelectItem().artistId)) {
            artist = "0";
        } else {
            artist = artistAdapter.getSelectItem().artistId;
        }
        DiscoverAPI.buyGift(mSendGiftModel.giftId, playbackId, number, artist, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                Log.i("NEC gift", " buy success" + jsonObj.toString());
                // The server accepted the purchase, so the locally reduced balance becomes the
                // confirmed one. Combo gifts announce the purchased count to the chat room here;
                // the direct-send path announces its own.
                mDiamond = diamond;
                if (sendGift.giftType == 0) {
                    JSONObject giftMsg = new JSONObject();
                    giftMsg.put("giftId", sendGift.giftId);
                    giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                    giftMsg.put("giftNum", number);
                    giftMsg.put("giftName", sendGift.giftName);
                    giftMsg.put("artistName", artistAdapter.getSelectItem().nameCn);
                    TextMessage textMsg = TextMessage.obtain(giftMsg.toString());
                    textMsg.setUserInfo(new UserInfo("2", userNickName, Uri.parse("")));
                    sendRongMsg(textMsg);
                }
                // A pending close quits the chat room and finishes, whichever way the quit turns
                // out.
                if (isClose) {
                    RongIMClient.getInstance().quitChatRoom(playbackId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            closeProgressDialog();
                            Log.i("NEC rongyun", "quitChatRoom success");
                            finish();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            closeProgressDialog();
                            Log.i("NEC rongyun", "quitChatRoom fail" + errorCode.getMessage());
                            finish();
                        }
                    });
                }

            }


            @Override
            public void onFailure(String message, int code) {
                Log.i("NEC gift", " buy fail" + message + " code=" + code);
                isClose = false;
                // A 403 is treated as insufficient balance: the shown balance returns to the last
                // confirmed value and the recharge prompt opens. Other codes only clear isClose.
                if (code == 403) {
                    String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                    diamond = mDiamond;
                    mDiamondNum.setText(diamond + "");
                    mGiftTime.setVisibility(View.GONE);
                    mGiftSend.setVisibility(View.VISIBLE);
                    showPromptDialog(contentMsg, "提醒", 2, 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            giftNum = 0;
                            startActivity(new Intent(PlayBackLandActivity.this, RechargeActivity.class));
                            dialogView.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            giftNum = 0;
                            dialogView.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns true when the local balance check passed and the request was sent. The server result
     * arrives later in the callbacks. A combo gift (type 0) was checked and taken off the balance
     * tap by tap, so it is sent without a second check.
     */
    private boolean buyGift(final int number, final GiftModel sendGift) {
        boolean res = false;
        // For type 1 gifts, isBuyGift deducts the price before the request. On a 403 the balance
        // is restored from mDiamond, as in buyGifts.
        if (sendGift.giftType == 0 || isBuyGift(number)) {
            giftNum = 0;
            String artist;
            if (TextUtils.isEmpty(artistAdapter.getSelectItem().artistId)) {
                artist = "0";
            } else {
                artist = artistAdapter.getSelectItem().artistId;
            }
            DiscoverAPI.buyGift(mSendGiftModel.giftId, playbackId, number, artist, new DiscoverAPI.ClientCallBack() {
                @Override
                public void onSuccess(Object jsonObj) {
                    Log.i("NEC gift", " buy success" + jsonObj.toString());
                    mDiamond = diamond;
                    if (sendGift.giftType == 0) {
                        JSONObject giftMsg = new JSONObject();
                        giftMsg.put("giftId", sendGift.giftId);
                        giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                        giftMsg.put("giftNum", number);
                        giftMsg.put("giftName", sendGift.giftName);
                        giftMsg.put("artistName", artistAdapter.getSelectItem().nameCn);
                        TextMessage textMsg = TextMessage.obtain(giftMsg.toString());
                        textMsg.setUserInfo(new UserInfo("2", userNickName, Uri.parse("")));
                        sendRongMsg(textMsg);
                    }
                    if (isClose) {
                        RongIMClient.getInstance().quitChatRoom(playbackId, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                closeProgressDialog();
                                Log.i("NEC rongyun", "quitChatRoom success");
                                finish();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                closeProgressDialog();
                                Log.i("NEC rongyun", "quitChatRoom fail" + errorCode.getMessage());
                                finish();
                            }
                        });
                    }

                }


                @Override
                public void onFailure(String message, int code) {
                    Log.i("NEC gift", " buy fail" + message + " code=" + code);
                    isClose = false;
                    if (code == 403) {
                        String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                        diamond = mDiamond;
                        mDiamondNum.setText(diamond + "");
                        mGiftTime.setVisibility(View.GONE);
                        mGiftSend.setVisibility(View.VISIBLE);
                        showPromptDialog(contentMsg, "提醒", 2, 2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                giftNum = 0;
                                startActivity(new Intent(PlayBackLandActivity.this, RechargeActivity.class));
                                dialogView.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                giftNum = 0;
                                dialogView.dismiss();
                            }
                        });
                    }
                }
            });
            res = true;
        }
        return res;
    }


    /**
     * 推送
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Artist push. A leading 全体 entry (artistId "0", selectFlag 0) goes in front,
                    // and the adapter's selection is reset to the new list. An empty list hides
                    // the strip.
                    List<ArtistsModel> artist = JSON.parseArray(msg.obj.toString(), ArtistsModel.class);

                    if (artist.size() > 0) {

                        ArtistsModel allArtists = new ArtistsModel();
                        allArtists.nameCn = "全体";
                        allArtists.artistId = "0";
                        allArtists.selectFlag = 0;
                        artist.add(0, allArtists);

                        if (mScrollArtistList.getVisibility() == View.GONE) {
                            mScrollArtistList.setVisibility(View.VISIBLE);
                        }
                        artistAdapter.resetSelect(artist);
                    } else if (mScrollArtistList.getVisibility() == View.VISIBLE) {
                        mScrollArtistList.setVisibility(View.GONE);
                    }
                    break;

                case 4:
                    // Gift push. Gifts missing from the local table are ignored. If a banner is
                    // already up the gift is queued; otherwise it is shown at once, with the
                    // pushed count animated by runAble. For example, a push that arrives during
                    // the user's own combo waits until showRunAble hides the banner.
                    JSONObject gift = (JSONObject) msg.obj;
                    if (saveGift == null) {
                        saveGift = new GiftModel();
                    }
                    GiftMst giftMst = GiftMstDao.getGiftInfoById(gift.getString("giftId"));
                    final int num = gift.getIntValue("giftNum");
                    if (giftMst != null && giftShowBg.getVisibility() == View.VISIBLE) {
                        GiftModel pushGift = new GiftModel();
                        pushGift.giftId = giftMst.giftId;
                        pushGift.fromName = gift.getString("fromName");
                        pushGift.toName = gift.getString("artistName");
                        pushGift.giftNum = num;
                        pushGift.giftName = giftMst.giftName;
                        pushGift.giftPictureEffect = giftMst.giftPictureEffect;
                        pushGift.giftPicture = giftMst.giftPictureUrl;
                        pushGiftList.add(pushGift);
                    } else if (giftMst != null) {

                        showTimeCount = 5;

                        saveGift.giftId = giftMst.giftId;
                        saveGift.fromName = gift.getString("fromName");
                        saveGift.toName = gift.getString("artistName");
                        saveGift.giftNum = num;
                        saveGift.giftName = giftMst.giftName;

                        DraweeController draweeController;
                        if (!TextUtils.isEmpty(giftMst.giftPictureEffect)) {
                            draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse("file:///"+giftMst.giftPictureEffect))
                                    .setAutoPlayAnimations(true)
                                    .build();
                        } else {
                            draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse(giftMst.giftPictureUrl))
                                    .setAutoPlayAnimations(true)
                                    .build();
                        }

                        giftShowImg.setController(draweeController);
                        giftText.setText(saveGift.fromName + "送给" + saveGift.toName);
                        giftShowBg.setVisibility(View.VISIBLE);
                        runAble.setThisGiftNum(num);
                        giftShowBg.postDelayed(runAble, 800);
                    }

                    break;
                case 5:
                    // Posted only when pushGiftList has entries. It takes the head off the queue,
                    // resets the banner and starts runAble with that gift's count.
                    showTimeCount=5;
                    saveGift = pushGiftList.get(0);
                    pushGiftList.remove(0);
                    DraweeController draweeController;
                    if (!TextUtils.isEmpty(saveGift.giftPictureEffect)) {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse("file:///"+saveGift.giftPictureEffect))
                                .setAutoPlayAnimations(true)
                                .build();
                    } else {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(saveGift.giftPicture))
                                .setAutoPlayAnimations(true)
                                .build();
                    }

                    giftShowText.setText("");
                    giftShowImg.setController(draweeController);
                    giftText.setText(saveGift.fromName + "送给" + saveGift.toName);
                    giftShowBg.setVisibility(View.VISIBLE);
                    runAble.setThisGiftNum(saveGift.giftNum);
                    giftShowBg.postDelayed(runAble, 800);
                    break;
            }

        }
    };

    @Override
    public void onEmojiDelete() {
        // Deletes a whole emoji code at once when the text ends with "]": everything from the last
        // "[" is removed, so "hi[abc]" becomes "hi". A "]" with no "[" before it, or any other
        // last character, gets one simulated DEL key press.
        String text = mMessageInput.getText().toString();
        if (!text.isEmpty()) {
            if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                int index = text.lastIndexOf("[");
                if (index == -1) {
                    int action = KeyEvent.ACTION_DOWN;
                    int code = KeyEvent.KEYCODE_DEL;
                    KeyEvent event = new KeyEvent(action, code);
                    mMessageInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    //当在编辑框中键入表情后，定位光标位置，防止光标移动到首位置
                    displayTextView();
                    return;
                }
                mMessageInput.getText().delete(index, text.length());
                displayTextView();
            } else {
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                mMessageInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                //当在编辑框中键入表情后，定位光标位置，防止光标移动到首位置
                displayTextView();
            }
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            // A negative selection start means there is no cursor, so the code is appended instead
            // of inserted.
            int index = mMessageInput.getSelectionStart();//获取光标所在位置
            Editable editable = mMessageInput.getEditableText();//获取EditText的文字
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());//光标所在位置插入文字
            }
        }
        displayTextView();
    }

    //当在编辑框中键入表情后，定位光标位置，防止光标移动到首位置
    private void displayTextView() {
        try {
            // Re-renders the emoji codes in the input as images, then moves the cursor to the end.
            // An IOException from rendering is only logged.
            EmojiUtil.handlerEmojiText(mMessageInput, mMessageInput.getText().toString(), this);
            Editable etext = mMessageInput.getText();
            Selection.setSelection(etext, etext.length());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds progress seconds to a "mm:ss" start time and formats the result as two-digit minutes
     * and seconds; hours in progress are dropped and minutes wrap at 60. For example, 125 s onto
     * "01:50" gives 2 min and 5 + 50 = 55 s, so "03:55", and 20 s onto "00:50" carries a minute to
     * give "01:10". startTime must hold two numeric fields around ":".
     */
    private static String getCheckTimeBySeconds(int progress, String startTime) {
        String[] st = startTime.split(":");
        int st_m = Integer.valueOf(st[0]);
        int st_s = Integer.valueOf(st[1]);
        int t = progress;
        int m = t % 3600 / 60;
        int s = t % 60;
        String return_s;
        if (s + st_s >= 60) {
            int tmpSecond = (s + st_s) % 60;
            m++;
            if (tmpSecond >= 10) {
                return_s = "" + tmpSecond;
            } else {
                return_s = "0" + tmpSecond;
            }

        } else {
            if ((s + st_s) >= 10) {
                return_s = "" + (s + st_s);
            } else {
                return_s = "0" + (s + st_s);
            }
        }
        String return_m;
        if (m + st_m >= 60) {
            int tmpMin = (m + st_m) % 60;
            if (tmpMin >= 10) {
                return_m = "" + tmpMin;
            } else {
                return_m = "0" + tmpMin;
            }
        } else {
            if ((m + st_m) >= 10) {
                return_m = "" + (m + st_m);
            } else {
                return_m = "0" + (m + st_m);
            }
        }
        return return_m + ":" + return_s;
    }

    /**
     * 视频播放进度监听
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Seek target in milliseconds: the fraction of the bar times the media duration. Progress
         * 25 of a max of 100 on a 600000 ms video gives 150000.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i("NEC seekNUM onchange", " " + progress);
            this.progress = mPlayer.mediaPlayer.getDuration() * progress / seekBar.getMax();
            timeText.layout(screenWidth * progress / 100, 0, maxWitdth, (int) getResources().getDimension(R.dimen.length_16));
            Log.d("NEClive", "  l=" + timeText.getLeft() + " r=" + timeText.getRight() + " t=" + timeText.getTop() + " b=" + timeText.getBottom());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("NEC seekNUM", " " + this.progress);
            // The player seeks only when the drag ends, to the target set by the last change.
            mPlayer.mediaPlayer.seekTo(this.progress);
        }

    }
}
