/*
 * Plays back a recorded show under a danmu layer, with a chat room, a praise button and a gift
 * panel that spends a diamond balance. onCreate takes the play url and room id from the intent,
 * builds the views, connects the chat client and loads the room info, whose comments seed the
 * danmu. onStart then enters the room, which sets the balance and, on the first entry only, builds
 * the gift list. More comment pages are fetched each time a DanmuFinishEvent arrives, and chat
 * messages add danmu or gift notices; every danmu shown is also kept in mAllDanmus. Combo gifts
 * (type 0) are taken off the shown balance tap by tap and sent later as one count, while mDiamond
 * keeps the last confirmed balance so a refused purchase can roll back.
 */
package com.selmeren.zerog.activity;

import android.annotation.SuppressLint;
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
import com.selmeren.zerog.adapter.GiftPagerAdapter;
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
 * 回听操作页面
 */
public class PlayBackActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener, RongIMClient.OnReceiveMessageListener {

    public static final String TAG = "PlayBackActivity";

    @Bind(R.id.btn_back)
    ImageView mBackBtn;
    @Bind(R.id.btn_gift)
    TextView mGift;
    @Bind(R.id.input_area)
    ImageView mInputArea;
    @Bind(R.id.send_message_text)
    EditText mMessageInput;
    @Bind(R.id.send_message_btn)
    Button mSendBtn;
    @Bind(R.id.send_message_layout)
    LinearLayout mSendMessage;
    @Bind(R.id.play_back_start)
    ImageButton mStartBtn;
    @Bind(R.id.play_back_stop)
    ImageButton mStopBtn;

    @Bind(R.id.send_message_phiz)
    ImageView btnInputSwitch;
    @Bind(R.id.play_back_attention)
    ImageView mAttention;
    @Bind(R.id.play_back_view)
    SurfaceView mPlayView;
    @Bind(R.id.skbProgress)
    SeekBar mProgress;
    @Bind(R.id.gift_viewpager)
    ViewPager mGiftViewpager;
    @Bind(R.id.gift_show_img)//显示礼物动画
             SimpleDraweeView giftShowImg;
    @Bind(R.id.gift_show_text)// 显示礼物数目
            TextView giftShowText;
    @Bind(R.id.gift_show_bg)
    LinearLayout giftShowBg;
    @Bind(R.id.gift_text)// 显示 XXX 给 XXX 送礼物
            TextView giftText;
    @Bind(R.id.gift_send)
    TextView mGiftSend;//立即送出
    @Bind(R.id.gift_time)
    TextView mGiftTime;
    @Bind(R.id.time_layout)
    TextMoveLayout mTimeLayout;
    @Bind(R.id.danmakuView)
    DanmakuView mDanmakuView;
    @Bind(R.id.danmu_open)
    TextView mDanmuOpen;


    private InputMethodManager imm;
    private boolean isPlayAllDanmu;
    /**
     * True from playVideo until stopVideo; a tap on the video uses it to decide whether the stop
     * button (playing) or the start button (paused) is the one to toggle.
     */
    private boolean isPlay = false;
    private int totalSeconds = 0;


    /**
     * Room id read from the "playback_id" extra in initData. It names the room in every
     * DiscoverAPI call and is also the chat room id used to join, send and quit.
     */
    private String playbackId;
    private PlayerManager mPlayer;
    /**
     * Every danmu shown so far: room-info comments, fetched comment pages, own messages and
     * received chat messages. Its size is the offset for the next comment page, and the whole list
     * is replayed after each page.
     */
    private List<DanmuModel> mAllDanmus;
    /**
     * Scratch list for a single new danmu; sendMessage and onReceived clear it, add one model and
     * pass it to the danmu manager, so it never holds more than one entry at a time.
     */
    private List<DanmuModel> danmuModels;
    private PlaybackRoomInfoResponse mRoomInfo;

    private List<GiftModel> mGiftModel;

    @Bind(R.id.scrollview_artist_list_bg)
    LinearLayout mScrollArtistList;
    @Bind(R.id.scrollview_artist_list)
    RecyclerView artistList;
    @Bind(R.id.gift_recharge_go)
    ImageView mGiftRechargeGo;
    @Bind(R.id.gift_recharge)
    RelativeLayout mGiftRecharge;
    @Bind(R.id.gift_diamond_num)
    TextView mDiamondNum;
    @Bind(R.id.gift_recharge_text)
    TextView mGiftText;

    @Bind(R.id.gift_indicator)
    LinearLayout mGiftIndicator;
    private GiftPagerAdapter mGiftAdapter;
    /**
     * Shared layout params for the page indicator dots; initGiftPager creates them, so it must run
     * before enterRoom reaches displayGiftLayout.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * One dot per gift page, in page order, so a ViewPager position indexes it directly.
     */
    private List<ImageView> mImageViews;
    /**
     * Number of gift pages, the ceiling of gift count over six, computed in displayGiftLayout.
     */
    private int size;
    private int currentPage = 0; //当前页数

    private DanmuManager mDanmuManager;

    private ArtistHeaderAdapter artistAdapter;
    @Bind(R.id.btn_bg)
    LinearLayout btnBg;// 输入按钮区域
    @Bind(R.id.face_bg)
    FrameLayout faceBg;// 表情容器区域

    /**
     * Set by stopVideo so that the next playVideo resumes the loaded stream instead of loading
     * playUrl again.
     */
    private boolean isPause = false;
    private String playUrl;

    /**
     * Time label built in initTime; PlayerManager's updateText callback sets its text and the seek
     * bar listener moves it horizontally with the thumb.
     */
    private TextView timeText;
    /**
     * First the display width from initVedio; replaced by the seek bar's measured width minus 70
     * px at the bar's first pre-draw, and then used as the track length when placing the time
     * label.
     */
    private int screenWidth;
    /**
     * Display width from initVedio, used as the right edge whenever the time label is laid out.
     */
    private int maxWitdth;
    private float moveStep = 0.0f;
    /**
     * Danmu visibility toggled by the danmu_open button; starts true, so danmu show by default.
     */
    private boolean danmuIsOpen = true;
    private int width;
    /**
     * Lets keyBoardShow reposition the input bar and size the emoji area only on the first
     * keyboard show; later shows reuse that layout.
     */
    private boolean inputSet = true;
    /**
     * Gifts offered in this room, built once in enterRoom from the server list, keeping only ids
     * found in the local GiftMst table.
     */
    private List<GiftModel> mGiftModels = new ArrayList<>();
    private FaceFragment faceFragment;
    /**
     * Seconds left in the combo window; every successful tap resets it to 30 and timeRunnable
     * counts it down.
     */
    private int mTimeCount = 30;
    /**
     * Count shown on the sender's own banner as "X n"; set to 1 on the first tap and raised on
     * each combo tap.
     */
    private int GiftShowNum = 0;
    /**
     * Ticks the sender's banner stays up after its last update; reset to 5 on each tap and on each
     * shown notice.
     */
    private int showTimeCount = 5;
    private List<ArtistsModel> artistData = new ArrayList<>();
    /**
     * True from onCreate until the first successful enterRoom; onStart enters the room on every
     * start, and this keeps the gift list and indicator dots from being built again.
     */
    private boolean isStart = false;
    /**
     * Gift currently selected in the panel; the pending count in giftNum always belongs to it.
     */
    private GiftModel mSendGiftModel;// 记录当前选择礼物类型
    /**
     * Praise state from enterRoom; "0" means not yet praised and is the only state in which a tap
     * on the attention button sends a praise.
     */
    private String isPraised;
    /**
     * Units tapped but not yet sent to the server; 0 means nothing is pending. buyGift and
     * buyGifts zero it before their request, and the recharge dialog buttons zero it too.
     */
    private int giftNum = 0;
    /**
     * Gift notice currently on the banner; created lazily by a type 4 message and replaced by the
     * head of the queue in a type 5 message.
     */
    private GiftModel saveGift;
    /**
     * Banner runnable for gift notices from the chat room; msgHandler arms it with the notice
     * count before posting it.
     */
    private getShowRunAble runAble = new getShowRunAble();
    /**
     * Set when leaving with pending gifts, so the purchase success callback quits the chat room
     * and finishes; a failed purchase clears it and the page stays open.
     */
    private boolean isClose = false;
    /**
     * Last balance reported by the server or confirmed by a purchase; restored into diamond when a
     * purchase is refused with 403 or a first tap finds the balance too low.
     */
    private long mDiamond;
    /**
     * Balance shown on screen, including local deductions for taps not yet sent; enterRoom and
     * onRestart overwrite it from the server.
     */
    private long diamond;
    /**
     * Display name for outgoing messages: the saved "nick", or the saved "usrId" when the nick is
     * empty, reloaded in each onStart.
     */
    private String userNickName;
    private int danmuPage = 0;


    @Bind(R.id.popularity)
    ArtistTextView popularityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set around super.onCreate and before setContentView; the screen stays
        // on during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_back);
        mDanmuManager = new DanmuManager(this);
        ButterKnife.bind(this);
        isStart = true;

        // The url comes from the intent; urls from either of two playback hosts are replaced by
        // ArgUrlUtil.createSecurityLink, all others are used as given.
        playUrl = getIntent().getStringExtra("play_url");
        Log.i("NEC playBack", playUrl);
        if (playUrl.startsWith("http://playback.vendor.example/") || playUrl
                .startsWith("http://liveplayback.vendor.example/")) {
            playUrl = ArgUrlUtil.createSecurityLink(playUrl);
        }
        Log.i("NEC playBack 2", playUrl);


        // initView runs before initData, so nothing in initView may need playbackId or the danmu
        // lists; initData must run before initRongyun and getPlaybackRoomInfo, which both use
        // playbackId.
        initView();
        initData();
        initRongyun();

        // Opens the progress dialog; it is closed in enterRoom's callbacks, not in the room-info
        // callback.
        getPlaybackRoomInfo();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps a restart from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Entering again on every start refreshes the balance and praise state; the isStart flag
        // keeps the gift list from being rebuilt.
        enterRoom();
        userNickName = SharePreferenceUtil.getString(FansApplication.context, "nick");
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = SharePreferenceUtil.getString(FansApplication.context, "usrId");
        }
    }

    /**
     * Sets up the artist strip and then each subsystem. initGiftPager creates the adapter and dot
     * params that enterRoom needs; enterRoom runs from onStart, after this method.
     */
    public void initView() {
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        popularityText.setOverlay(true);

        artistAdapter = new ArtistHeaderAdapter(this, artistData);
        artistList.setAdapter(artistAdapter);
        artistList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        artistAdapter.setItemOnClick(new ArtistHeaderAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {

                Log.i("NEC HeadOnClick", " onTouch");
                // A tap on any artist opens the gift panel, but only once enterRoom has found at
                // least one gift.
                if (mGiftModels.size() > 0) {
                    mGiftLayout.setVisibility(View.VISIBLE);
                    mGift.setVisibility(View.INVISIBLE);
                }
            }
        });

        initVedio();
        initProgress();
        initTime();
        initDanMu();
        initFragment();
        initKeyBoard();
        initGiftPager();
    }


    /**
     * Loads the room info: praise icon, the first comments as danmu, and the artist strip. A
     * failure leaves everything as it was and shows nothing.
     */
    private void getPlaybackRoomInfo() {
        showProgressDialog();
        DiscoverAPI.getPlaybackRoomInfo(playbackId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                if (jsonObj != null) {

                    // The comment table is kept in the commentModels field; the loop below reads
                    // it without a null check.
                    mRoomInfo = JSON.parseObject(jsonObj.toString(), PlaybackRoomInfoResponse.class);
                    commentModels = mRoomInfo.commentTable;
                    if ("0".equals(mRoomInfo.isPraised)) {
                        mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention_none));
                    } else {
                        mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention));
                    }
                    // This local list shadows the field of the same name; it carries only this
                    // first batch of comments.
                    List<DanmuModel> danmuModels = new ArrayList<>();
                    for (CommentModel commentModel : commentModels) {
                        try {
                            DanmuModel danmuModel = new DanmuModel();
                            danmuModel.nickname = commentModel.nick;
                            // Comment text is URL-decoded as UTF-8 and then emoji-parsed; a
                            // comment that throws UnsupportedEncodingException is skipped and the
                            // rest are still converted.
                            danmuModel.content = EmojiUtil.parseEmoji(URLDecoder.decode(commentModel.commentContent,
                                    "UTF-8"));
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
                    Log.d(TAG, "getPlaybackRoomInfo danmuModels size" + danmuModels.size());
                    // Adding them to mAllDanmus makes its size the offset for the first
                    // getPlaybackComment request.
                    mAllDanmus.addAll(danmuModels);
                    showDanmuList(danmuModels);

                    // With no artists the strip is hidden; otherwise a "全体" entry with id "0" and
                    // selectFlag 1 is put in front of the server's artists, so the gift target
                    // defaults to it.
                    if (mRoomInfo.artistInfoList.size() == 0) {
                        mScrollArtistList.setVisibility(View.GONE);
                    } else {
                        mScrollArtistList.setVisibility(View.VISIBLE);
                        ArtistsModel allArtists = new ArtistsModel();
                        allArtists.nameCn = "全体";
                        allArtists.artistId = "0";
                        allArtists.selectFlag = 1;
                        artistData.add(allArtists);
                        artistData.addAll(mRoomInfo.artistInfoList);
                        artistAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
    }

    /**
     * Builds one indicator dot per gift page and marks the current page. Example: 13 gifts give 13
     * % 6 = 1, so 13 / 6 + 1 = 3 pages; 12 gifts give exactly 2; no gifts give 0 dots and nothing
     * is selected.
     */
    private void displayGiftLayout() {
        //礼物分页的指示器（小圆点）
        mImageViews = new ArrayList<>();

        //根据礼物数量计算页数，每页6个
        if (mGiftModels.size() % 6 == 0) {
            size = mGiftModels.size() / 6;
        } else {
            size = mGiftModels.size() / 6 + 1;
        }
        mImageViews.clear();
        for (int i = 0; i < size; i++) {
            //创建小圆点，并设置背景选择器
            ImageView imageView = new ImageView(this);

            //设置默认背景为灰色圆点
            imageView.setBackgroundResource(R.drawable.icon_pager_point);

            //将小圆点放入布局文件中
            mGiftIndicator.addView(imageView, layoutParams);
            //将所有小圆点对象放入集合中进行管理
            mImageViews.add(imageView);
        }

        //将当前页的小圆点置为选中
        if (size != 0) {
            mImageViews.get(currentPage).setBackgroundResource(R.drawable.icon_pager_point_select);
        }

    }

    /**
     * Enters the room with the server; the success callback closes the progress dialog, may show
     * earned points, and sets the praise state, the balance and, on the first entry, the gift
     * list.
     */
    private void enterRoom() {
        DiscoverAPI.enterLivePlaybackRoom(playbackId, 1, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                closeProgressDialog();
                JSONObject back = (JSONObject) jsonObj;
                // Guest ids (those starting with 游客) are skipped; for others a non-empty addPoints
                // other than "0" is shown in a centred popup after the score_up text.
                if (!FansApplication.usrId.startsWith("游客")) {
                    String addPoints = back.getString("addPoints");
                    if (!TextUtils.isEmpty(addPoints) && !addPoints.equals("0")) {
                        DialogView dialogView = new DialogView(PlayBackActivity.this, R.color.blue_for_font,
                                getResources().getString(R.string.score_up) + addPoints);
                        dialogView.showAtLocation(LayoutInflater.from(PlayBackActivity.this)
                                .inflate(R.layout.activity_play_back, null), Gravity.CENTER, 0, 0);
                    }
                }
                isPraised = back.getJSONObject("playbackRoomInfo").getString("isPraised");
                if ("0".equals(isPraised)) {
                    mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention_none));
                } else {
                    mAttention.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention));
                }
                // Both balances come from dia_num_now, so any unsent local deduction is replaced
                // by the server's figure.
                diamond = back.getLong("dia_num_now");
                mDiamond = diamond;
                mDiamondNum.setText(diamond + "");

                if (isStart) {
                    isStart = false;
                    List<GiftModel> giftList = JSON.parseArray(back.getJSONObject("playbackRoomInfo")
                            .getJSONArray("giftList").toString(), GiftModel.class);
                    if (giftList != null && giftList.size() > 0) {
                        for (GiftModel giftModel : giftList) {
                            // Name, price and pictures come from the local GiftMst row and only
                            // giftType from the server; ids missing locally are left out of the
                            // panel.
                            GiftMst msgGift = GiftMstDao.getGiftInfoById(giftModel.giftId);
                            if (msgGift != null) {
                                GiftModel itemGift = new GiftModel();
                                itemGift.diaNum = msgGift.diaNumber;
                                itemGift.giftId = msgGift.giftId;
                                itemGift.giftName = msgGift.giftName;
                                itemGift.giftPicture = msgGift.giftPictureUrl;
                                itemGift.giftPictureEffect = msgGift.giftPictureEffect;
                                itemGift.giftType = giftModel.giftType;
                                mGiftModels.add(itemGift);
                            }
                        }
                    } else {
                        // An empty server list hides the gift button; the panel still gets an
                        // empty adapter below.
                        mGift.setVisibility(View.GONE);
                    }
                    displayGiftLayout();

                    mGiftAdapter.setGiftList(mGiftModels);
                    mGiftViewpager.setAdapter(mGiftAdapter);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                closeProgressDialog();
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
     * Comments of the most recent page; room info and each fetched page overwrite it.
     */
    private List<CommentModel> commentModels;

    /**
     * Fetches the next comment page starting at mAllDanmus.size(); with 40 danmu shown the request
     * starts at offset 40. New items are appended and the whole list is replayed; an empty page
     * replays the list again.
     */
    private void getPlaybackComment() {
        DiscoverAPI.getPlaybackComment(mAllDanmus.size(), playbackId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                if (jsonObj != null) {
                    PlaybackCommentResponse playbackResponse = JSON.parseObject(jsonObj.toString(),
                            PlaybackCommentResponse.class);
                    commentModels = playbackResponse.commentTable;
                    List<DanmuModel> danmuModels = new ArrayList<>();
                    Log.d(TAG, "commentModels" + (commentModels == null ? 0 : commentModels.size()));
                    if (commentModels != null && commentModels.size() > 0) {
                        for (CommentModel commentModel : commentModels) {
                            Log.d(TAG, "commentModels" + commentModel.commentContent);
                            try {
                                DanmuModel danmuModel = new DanmuModel();
                                danmuModel.nickname = commentModel.nick;
                                danmuModel.content = EmojiUtil.parseEmoji(URLDecoder.decode(commentModel
                                        .commentContent, "UTF-8"));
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
                        mAllDanmus.addAll(danmuModels);
                        showDanmuList(mAllDanmus);
                    } else {
                        showDanmuList(mAllDanmus);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                // A failure is only logged; no page is replayed until the next DanmuFinishEvent.
                Log.d(TAG, "onFailure");
            }
        });
    }

    /**
     * Adds the emoji fragment into the face_bg container once; the null check keeps repeated calls
     * from adding a second copy.
     */
    private void initFragment() {
        if (faceFragment == null) {
            faceFragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().add(R.id.face_bg, faceFragment).commit();
        }
    }

    /**
     * Shows the input bar whenever the keyboard opens and hides it on close unless the emoji panel
     * is up.
     */
    private void initKeyBoard() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mSendMessage.setVisibility(View.VISIBLE);
                Log.d(TAG, "keyBoardShow height" + height);
                if (inputSet) {
                    inputSet = false;
                    // On the first show only, the bar is placed 22 dp (converted by DisplayUtil)
                    // plus the keyboard height above the bottom, and the emoji area gets the
                    // keyboard's height so it fills the same space when it replaces the keyboard.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSendMessage.getLayoutParams());
                    params.bottomMargin = DisplayUtil.dip2px(PlayBackActivity.this, 22) + height;
                    params.gravity = Gravity.BOTTOM;
                    mSendMessage.setLayoutParams(params);
                    ViewGroup.LayoutParams faceParams = faceBg.getLayoutParams();
                    faceParams.height = height;
                    faceBg.setLayoutParams(faceParams);
                    Log.d("NEClive",
                            " keyBoardShow set end l=" + mSendMessage.getLeft() + " r=" + mSendMessage.getRight() + " t=" + mSendMessage
                                    .getTop() + " b=" + mSendMessage.getBottom());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.d(TAG, "keyBoardHide  height" + height);
                // Switching to emoji closes the keyboard; the visibility check keeps the input bar
                // open in that case.
                if (faceBg.getVisibility() != View.VISIBLE) {
                    btnBg.setVisibility(View.VISIBLE);
                    mSendMessage.setVisibility(View.GONE);
                }

            }
        });
    }

    private void initGiftPager() {
        // Dots are wrap-content with 5 px side margins and are reused for every dot in
        // displayGiftLayout.
        layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;

        mGiftAdapter = new GiftPagerAdapter(this);
        mGiftViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //先将原来页的小圆点置为未选中
                mImageViews.get(PlayBackActivity.this.currentPage).setBackgroundResource(R.drawable.icon_pager_point);
                //更新当前页数
                PlayBackActivity.this.currentPage = position;
                //将当前页数的小圆点置为选中
                mImageViews.get(PlayBackActivity.this.currentPage).setBackgroundResource(R.drawable
                        .icon_pager_point_select);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Bind(R.id.layout_gift)
    FrameLayout mGiftLayout;

    /**
     * Creates the danmu lists and reads the room id; must run before any callback that adds danmu
     * or uses playbackId.
     */
    public void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mAllDanmus = new ArrayList<>();
        danmuModels = new ArrayList<>();
        playbackId = getIntent().getStringExtra("playback_id");
    }

    private void initRongyun() {
        // The chat token is the value saved under "rongTokenId".
        String back = SharePreferenceUtil.getString(this, "rongTokenId");
        connect(back);
    }

    public void initProgress() {
        // PlayerManager gets the surface and the seek bar; this listener maps thumb moves to seek
        // positions and the label offset.
        mPlayer = new PlayerManager(mPlayView, mProgress);
        mProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        ViewTreeObserver vto = mProgress.getViewTreeObserver();
        // Runs once, removing itself, because the seek bar has a measured width only after layout.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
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
        // Both the label's track length and its right edge start as the display width;
        // initProgress later narrows the track.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        maxWitdth = screenWidth;
    }

    public void initTime() {
        // The label is created in code, laid out from 0 to the display width with height
        // length_16, and starts at "00:00".
        timeText = new TextView(this);
        timeText.setTextColor(Color.rgb(255, 255, 255));
        timeText.setTextSize(13);
        timeText.layout(0, 0, maxWitdth, (int) getResources().getDimension(R.dimen.length_16));
        timeText.setText("00:00");
        mTimeLayout.addView(timeText);
    }

    /**
     * A gift was picked in the pager. A pending combo for the previously selected gift is flushed
     * first; mSendGiftModel changes only afterwards, so buyGift still sends the old gift's id.
     */
    @Subscribe
    public void onEvent(GiftSendEvent event) {
        GiftModel giftModel = event.mGiftModel;
        mGiftAdapter.refresh(currentPage, event.position);
        if (giftModel != null) {
            // A selected gift shows the send button and stops any running countdown; deselecting
            // hides the send button.
            if (giftModel.isSelect) {
                mGiftSend.setVisibility(View.VISIBLE);
                mGiftTime.setVisibility(View.GONE);
                mGiftTime.removeCallbacks(timeRunnable);
            } else {
                mGiftSend.setVisibility(View.GONE);
            }

            if (mSendGiftModel != null && giftNum != 0 && !FansApplication.usrId.startsWith("游客")) {
                buyGift(giftNum, mSendGiftModel);
            }
            mSendGiftModel = giftModel;
        }
    }

    /**
     * The next comment page is requested after each DanmuFinishEvent.
     */
    @Subscribe
    public void onEvent(DanmuFinishEvent event) {
        getPlaybackComment();
    }

    /**
     * Joins the chat room for this playback, connecting first when the client's status value is
     * not 0. Only the main app process does this; the message listener is installed only after a
     * join succeeds.
     */
    private void connect(String token) {

        Log.i(TAG, "token present: " + !TextUtils.isEmpty(token));

        // The process check compares the package name with the current process name, so other
        // processes of the app skip the chat connection.
        if (getApplicationInfo().packageName.equals(FansApplication.getCurProcessName(getApplicationContext()))) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance()
                    .getCurrentConnectionStatus();

            // 已连接时直接加入聊天室，否则先连接
            if (connectionStatus.getValue() == 0) {
                RongIMClient.getInstance().joinChatRoom(playbackId, -1, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "joinChatRoom--onSuccess---");
                        RongIMClient.setOnReceiveMessageListener(PlayBackActivity.this);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d(TAG, "joinChatRoom--onError---" + errorCode.getMessage());
                    }
                });
            } else {
                // A bad token or a failed connect is only logged, and no join is tried.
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
                                RongIMClient.setOnReceiveMessageListener(PlayBackActivity.this);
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

    /**
     * Handles every button on the page; guest ids (starting with 游客) are sent to MyActivity for
     * praise, recharge and gift actions.
     */
    @OnClick({
            R.id.btn_back, R.id.play_back_stop, R.id.play_back_start, R.id.danmu_open, R.id.input_area, R.id.btn_gift,
            R.id.send_message_phiz, R.id.send_message_btn, R.id.gift_recharge_text, R.id.gift_recharge_go,
            R.id.gift_send, R.id.gift_time, R.id.play_back_view, R.id.danmakuView, R.id.popularity,
            R.id.play_back_attention
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the video or danmu layer closes an open gift panel and restores the
            // controls it hid; otherwise it toggles the start or stop button.
            case R.id.play_back_view:
            case R.id.danmakuView:
                //隐藏礼物页面
                if (mGiftLayout.getVisibility() == View.VISIBLE) {
                    mGiftLayout.setVisibility(View.INVISIBLE);
                    mGift.setVisibility(View.VISIBLE);
                    mInputArea.setVisibility(View.VISIBLE);
                    mDanmuOpen.setVisibility(View.VISIBLE);
                    mTimeLayout.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.VISIBLE);
                    // Closing the panel by tapping the video flushes any pending combo count. Its
                    // units were already deducted locally, so buyGifts sends the request as is.
                    if (giftNum != 0 && !FansApplication.usrId.startsWith("游客")) {
                        buyGifts(giftNum, mSendGiftModel);
                    }
                } else {

                    // Only with the input bar hidden: when playing, a tap shows the hidden stop
                    // button and the next tap hides it; when paused, the same happens with the
                    // start button.
                    if (isPlay && mStartBtn.getVisibility() == View.GONE && mStopBtn.getVisibility() == View.GONE && mSendMessage
                            .getVisibility() == View.GONE) {
                        mStopBtn.setVisibility(View.VISIBLE);
                    } else if (isPlay && mStartBtn.getVisibility() == View.GONE && mStopBtn.getVisibility() ==
                            View.VISIBLE && mSendMessage.getVisibility() == View.GONE) {
                        mStopBtn.setVisibility(View.GONE);
                    }

                    if (!isPlay && mStartBtn.getVisibility() == View.GONE && mStopBtn.getVisibility() == View.GONE &&
                            mSendMessage.getVisibility() == View.GONE) {
                        mStartBtn.setVisibility(View.VISIBLE);
                    } else if (!isPlay && mStartBtn.getVisibility() == View.VISIBLE && mStopBtn.getVisibility() ==
                            View.GONE && mSendMessage.getVisibility() == View.GONE) {
                        mStartBtn.setVisibility(View.GONE);
                    }
                }

                // Whichever branch ran, an open input bar is closed together with the keyboard and
                // the emoji area.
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
                // Opens the ranking page, telling it which page it came from and which room to
                // rank.
                Intent rankIntent = new Intent();
                rankIntent.setClass(this, RankLiveActivity.class);
                rankIntent.putExtra("from", "PlayBackActivity");
                rankIntent.putExtra("playbackRoomId", playbackId);
                startActivity(rankIntent);
                break;
            case R.id.play_back_attention:
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                    return;
                }
                // Only an unpraised room sends a praise; the icon and flag change at once and are
                // reverted if the request fails. A praised room ignores the tap.
                if ("0".equals(isPraised)) {
                    mAttention.setImageResource(R.drawable.icon_attention);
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
                break;
            case R.id.btn_back:
                // Pending combo units are bought first with isClose set, and the success callback
                // quits the room and finishes; with nothing pending the room is quit and the page
                // finishes whether quitting succeeds or fails.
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
            case R.id.play_back_start://播放
                playVideo();
                break;
            case R.id.play_back_stop://暂停
                stopVideo();
                break;
            case R.id.danmu_open:
                // The button background tracks the state, and DanmuManager shows or hides the
                // layer.
                danmuIsOpen = !danmuIsOpen;
                if (danmuIsOpen) {
                    mDanmuOpen.setBackgroundResource(R.drawable.icon_danmu_show);
                    mDanmuManager.show();
                } else {//不显示弹幕
                    mDanmuOpen.setBackgroundResource(R.drawable.icon_danmu_hide);
                    mDanmuManager.hide();
                }
                break;
            case R.id.input_area:
                Log.d("NEClive", "input_area");
                // Focusing the field and toggling the soft input opens the keyboard; keyBoardShow
                // then reveals the input bar.
                mMessageInput.setFocusable(true);
                mMessageInput.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //显示键盘
                btnBg.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_gift:
                //显示礼物页面
                mGiftLayout.setVisibility(View.VISIBLE);
                mGift.setVisibility(View.INVISIBLE);
                mInputArea.setVisibility(View.INVISIBLE);
                mDanmuOpen.setVisibility(View.INVISIBLE);
                mTimeLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.send_message_phiz://显示对应页面
                // Swaps the emoji panel and the keyboard, with the switch icon showing the one not
                // on screen.
                if (faceBg.getVisibility() == View.VISIBLE) { //隐藏表情，显示键盘
                    faceBg.setVisibility(View.GONE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    btnInputSwitch.setImageResource(R.drawable.face_img);
                } else {//显示表情页面
                    imm.hideSoftInputFromWindow(mMessageInput.getWindowToken(), 0);
                    btnInputSwitch.setImageResource(R.drawable.keyboard_img);
                    faceBg.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send_message_btn://发送数据
                sendMessage();
                break;
            case R.id.gift_recharge_text:
            case R.id.gift_recharge_go://跳转到我的充值页面
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                    return;
                }
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.gift_send:
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                    return;
                }
                //第一次点击
                giftNum = 1;
                showTimeCount = 5;
                giftShowText.setText("");
                giftShowBg.removeCallbacks(runAble);
                giftShowBg.removeCallbacks(showRunAble);
                mGiftTime.removeCallbacks(timeRunnable);

                DraweeController draweeController;
                if (!TextUtils.isEmpty(mSendGiftModel.giftPictureEffect)) {
                    draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("file:///" + mSendGiftModel
                            .giftPictureEffect)).setAutoPlayAnimations(true).build();
                } else {
                    draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri
                            .parse(mSendGiftModel.giftPicture)).setAutoPlayAnimations(true).build();
                }
                giftShowImg.setController(draweeController);
                // The notice is JSON with gift id, sender, count, gift and artist name, sent under
                // user id "2" so receivers route it to the gift banner.
                JSONObject giftMsg = new JSONObject();
                giftMsg.put("giftId", mSendGiftModel.giftId);
                giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                giftMsg.put("giftNum", giftNum);
                giftMsg.put("giftName", mSendGiftModel.giftName);
                giftMsg.put("artistName", artistAdapter.getSelectItem().nameCn);
                TextMessage textMsg = TextMessage.obtain(giftMsg.toString());
                textMsg.setUserInfo(new UserInfo("2", userNickName, Uri.parse("")));
                switch (mSendGiftModel.giftType) {
                    // Combo gift: the price is checked and taken from the shown balance now, a 30
                    // s countdown starts and the banner opens, but no request is sent yet.
                    // Example: 100 diamonds, price "30": the balance shows 70 and giftNum is 1.
                    case 0:
                        if (diamond >= Integer.parseInt(mSendGiftModel.diaNum)) {
                            mGiftSend.setVisibility(View.GONE);
                            mGiftTime.setVisibility(View.VISIBLE);
                            mTimeCount = 30;
                            showTimeCount = 5;
                            GiftShowNum = 1;
                            giftShowText.setText("");
                            giftShowBg.setVisibility(View.VISIBLE);
                            giftShowBg.postDelayed(showRunAble, 1000);
                            mGiftTime.setText(mTimeCount + "s");
                            mGiftTime.postDelayed(timeRunnable, 1000);
                            diamond = diamond - Integer.parseInt(mSendGiftModel.diaNum);
                            mDiamondNum.setText(diamond + "");
                            giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" +
                                    artistAdapter.getSelectItem().nameCn);
                        } else {
                            // Too low: the shown balance goes back to mDiamond and a recharge
                            // prompt opens; both of its buttons clear the pending unit.
                            String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                            diamond = mDiamond;
                            mDiamondNum.setText(diamond + "");
                            mGiftTime.setVisibility(View.GONE);
                            mGiftSend.setVisibility(View.VISIBLE);
                            showPromptDialog(contentMsg, "提示", 2, 2, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    giftNum = 0;
                                    startActivity(new Intent(PlayBackActivity.this, RechargeActivity.class));
                                    dialogView.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    giftNum = 0;
                                    dialogView.dismiss();
                                }
                            });
                        }
                        break;
                    case 1:
                        // Single gift: buyGift checks, deducts and sends the request at once; the
                        // notice goes out here because buyGift's callback sends notices only for
                        // type 0, then the panel closes and the banner shows.
                        if (buyGift(giftNum, mSendGiftModel)) {
                            try {
                                // An interrupt during the 500 ms pause breaks out of the switch,
                                // so neither the notice nor the panel changes happen.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                break;
                            }
                            sendRongMsg(textMsg);
                            giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" +
                                    artistAdapter.getSelectItem().nameCn);
                            mGiftSend.setVisibility(View.VISIBLE);
                            mGiftTime.setVisibility(View.INVISIBLE);
                            mGiftLayout.setVisibility(View.GONE);
                            mGift.setVisibility(View.VISIBLE);
                            giftShowText.setText("");
                            giftShowBg.setVisibility(View.VISIBLE);
                            giftShowBg.postDelayed(showRunAble, 1000);
                            mInputArea.setVisibility(View.VISIBLE);
                        }
                        break;

                }
                break;
            // Combo tap on the countdown: each passing tap takes one more unit from the balance
            // and restarts the 30 s window and the banner. Example: from 100 at price 30, three
            // taps leave 10 with giftNum 3 and "X 3".
            case R.id.gift_time:
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                    return;
                }
                if (isBuyGift(giftNum)) {
                    giftShowText.setText("");
                    giftShowBg.removeCallbacks(showRunAble);
                    giftShowBg.removeCallbacks(runAble);
                    giftShowBg.postDelayed(showRunAble, 1000);

                    DraweeController controller;
                    if (!TextUtils.isEmpty(mSendGiftModel.giftPictureEffect)) {
                        controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("file:///" + mSendGiftModel
                                .giftPictureEffect)).setAutoPlayAnimations(true).build();
                    } else {
                        controller = Fresco.newDraweeControllerBuilder().setUri(Uri
                                .parse(mSendGiftModel.giftPicture)).setAutoPlayAnimations(true).build();
                    }
                    giftShowImg.setController(controller);
                    showTimeCount = 5;
                    mTimeCount = 30;
                    GiftShowNum++;
                    giftNum++;
                    if (giftShowBg.getVisibility() == View.GONE) {
                        giftShowBg.setVisibility(View.VISIBLE);
                        giftShowBg.postDelayed(showRunAble, 1000);
                        giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" +
                                artistAdapter.getSelectItem().nameCn);
                    }
                    giftShowText.setText("X " + GiftShowNum);
                    mGiftTime.setText(mTimeCount + "s");

                } else {
                    // A tap the balance cannot cover sends the units already pending through
                    // buyGifts, which does not check the balance again.
                    if ((giftNum - 1) >= 0) {
                        buyGifts(giftNum, mSendGiftModel);
                    }
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the page, for example from the recharge screen, reloads the balance and
        // replaces both the shown and the confirmed value.
        UserAPI.getInstance().getMyFortune(new RequestListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onResponse(Object object) {
                if ((object != null && object instanceof MyFortuneResponse)) {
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

    /**
     * Checks one unit of the selected gift against the shown balance and deducts it when it fits;
     * otherwise shows the recharge prompt. The price is a string parsed on each call, so a
     * non-numeric price throws NumberFormatException.
     */
    private boolean isBuyGift(int num) {
        if (diamond >= Integer.parseInt(mSendGiftModel.diaNum)) {
            diamond = diamond - Integer.parseInt(mSendGiftModel.diaNum);
            mDiamondNum.setText(diamond + "");
            return true;
        } else {
            String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
            mGiftTime.setVisibility(View.GONE);
            mGiftSend.setVisibility(View.VISIBLE);
            showPromptDialog(contentMsg, "提示", 2, 2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    giftNum = 0;
                    startActivity(new Intent(PlayBackActivity.this, RechargeActivity.class));
                    dialogView.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    giftNum = 0;
                    dialogView.dismiss();
                }
            });
            return false;
        }
    }

    /**
     * Sends num units of the selected gift with no balance check; giftNum is zeroed first so
     * further taps start a new count. The target artist is the selected one, or "0" when its id is
     * empty.
     */
    private void buyGifts(final int num, final GiftModel sendGift) {
        giftNum = 0;
        String artistId;
        if (TextUtils.isEmpty(artistAdapter.getSelectItem().artistId)) {
            artistId = "0";
        } else {
            artistId = artistAdapter.getSelectItem().artistId;
        }
        DiscoverAPI.buyGift(mSendGiftModel.giftId, playbackId, num, artistId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                Log.i("NEC gift", " buy success" + jsonObj.toString());
                // Success confirms the local balance; for a combo gift the single notice carries
                // the whole count, for example one notice "giftNum": 3 after three taps.
                mDiamond = diamond;
                //礼物奖励飞屏推送
                if (sendGift.giftType == 0) {
                    JSONObject giftMsg = new JSONObject();
                    giftMsg.put("giftId", sendGift.giftId);
                    giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                    giftMsg.put("giftNum", num);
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
                Log.i("NEC gift", " buy fail" + message + " code" + "=" + code);
                // Any failure cancels a pending close; a 403 also rolls the shown balance back to
                // mDiamond and offers recharge, while other codes leave the balance as shown.
                isClose = false;
                if (code == 403) {
                    String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                    diamond = mDiamond;
                    mDiamondNum.setText(diamond + "");
                    mGiftTime.setVisibility(View.GONE);
                    mGiftSend.setVisibility(View.VISIBLE);
                    showPromptDialog(contentMsg, "提醒", 2, 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            giftNum = 0;
                            startActivity(new Intent(PlayBackActivity.this, RechargeActivity.class));
                            dialogView.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            giftNum = 0;
                            dialogView.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * Same request as buyGifts, but sent only when isBuyGift passes, which also deducts one more
     * unit price. A combo gift (type 0) was checked and taken off the balance tap by tap, so it is
     * sent without a second check. Returns whether the request was sent.
     */
    private boolean buyGift(final int num, final GiftModel sendGift) {
        // Example: a type 1 gift priced 20 with 50 shown leaves 30, sends the request and returns
        // true; with 10 shown the prompt opens, giftNum is untouched and false is returned.
        if (sendGift.giftType == 0 || isBuyGift(num)) {
            giftNum = 0;
            String artistId;
            if (TextUtils.isEmpty(artistAdapter.getSelectItem().artistId)) {
                artistId = "0";
            } else {
                artistId = artistAdapter.getSelectItem().artistId;
            }
            DiscoverAPI.buyGift(mSendGiftModel.giftId, playbackId, num, artistId, new DiscoverAPI.ClientCallBack() {
                @Override
                public void onSuccess(Object jsonObj) {
                    Log.i("NEC gift", " buy success" + jsonObj.toString());
                    mDiamond = diamond;
                    //礼物奖励飞屏推送
                    if (sendGift.giftType == 0) {
                        JSONObject giftMsg = new JSONObject();
                        giftMsg.put("giftId", sendGift.giftId);
                        giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                        giftMsg.put("giftNum", num);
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
                    Log.i("NEC gift", " buy fail" + message + " code" + "=" + code);
                    isClose = false;
                    if (code == 403) {
                        String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                        diamond = mDiamond;
                        mDiamondNum.setText(diamond + "");
                        mGiftTime.setVisibility(View.GONE);
                        mGiftSend.setVisibility(View.VISIBLE);
                        showPromptDialog(contentMsg, "提醒", 2, 2, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                giftNum = 0;
                                startActivity(new Intent(PlayBackActivity.this, RechargeActivity.class));
                                dialogView.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                giftNum = 0;
                                dialogView.dismiss();
                            }
                        });
                    }
                }
            });
            // True means the request went out, not that it succeeded; the outcome arrives in the
            // callbacks above.
            return true;
        } else {

            return false;
        }
    }

    //暂停视频播放
    private void stopVideo() {
        // isPause makes the next playVideo resume the loaded stream instead of loading it again.
        isPause = true;
        isPlay = false;
        mPlayer.pause();
        mStartBtn.setVisibility(View.VISIBLE);
        mStopBtn.setVisibility(View.GONE);
    }

    //播放视频
    private void playVideo() {
        // Resumes after stopVideo; otherwise stops a stream still playing and loads playUrl, with
        // the dialog and buttons driven by PlayerManager's callbacks.
        isPlay = true;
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
                    showProgressDialog(true);
                }

                @Override
                public void closeDialog() {
                    Log.e(TAG, " callback closeDialog");
                    mStopBtn.setVisibility(View.VISIBLE);
                    closeProgressDialog();
                }

                @Override
                public void updateText(String time) {
                    timeText.setText(time);

                }
            });
        }
    }

    /**
     * Combo countdown, ticking once a second on mGiftTime. The next tick is posted before the text
     * updates; after the last tap it runs from "29s" to "0s", and the tick after that, about 31 s
     * in, hides the countdown and flushes pending units through buyGift.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTimeCount > 0) {
                --mTimeCount;
                mGiftTime.postDelayed(this, 1000);//1000ms=1s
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
     * Keeps the sender's banner up for showTimeCount ticks of 1 s; a tap resets the count to 5, so
     * the banner hides about 6 s after the last update. On hiding, a queued notice is shown after
     * 800 ms through message 5.
     */
    Runnable showRunAble = new Runnable() {
        @Override
        public void run() {
            if (showTimeCount > 0) {
                showTimeCount--;
                giftShowBg.postDelayed(this, 1000);
            } else {
                giftShowBg.setVisibility(View.GONE);
                giftShowBg.removeCallbacks(showRunAble);
                giftText.setText("");
                giftShowText.setText("");
                if (pushGiftList.size() > 0) {
                    giftShowText.setText("");
                    msgHandler.sendEmptyMessageDelayed(5, 800);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("NEClive", " onKeyDown KEYCODE_BACK");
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

            return true;
        }
        return false;
    }

    /**
     * Sends the typed text to the chat room with user id "0" and the saved avatar, then stores it
     * as a comment. The chat message goes out before, and regardless of, the comment request.
     */
    private void sendMessage() {
        showProgressDialog();
        btnInputSwitch.setImageResource(R.drawable.face_img);
        // Chat text is converted by sendEmojiText, the comment API gets the raw text, and the
        // local danmu gets the parseEmoji form.
        TextMessage textMsg = TextMessage.obtain(EmojiUtil.sendEmojiText(mMessageInput.getText().toString()));
        textMsg.setUserInfo(new UserInfo("0", userNickName,
                Uri.parse(SharePreferenceUtil.getString(FansApplication.context, "user_head_url"))));
        sendRongMsg(textMsg);

        DiscoverAPI.insertPlaybackComment(playbackId, mMessageInput.getText().toString(),
                new DiscoverAPI.ClientCallBack() {
                    @Override
                    public void onSuccess(Object jsonObj) {
                        // On success the own message becomes a danmu with the nickname and saved
                        // avatar, is added to mAllDanmus and shown; then the input closes and is
                        // cleared. On failure the text stays in the field.
                        DanmuModel danmuModel = new DanmuModel();
                        danmuModel.content = EmojiUtil.parseEmoji(mMessageInput.getText().toString());
                        danmuModel.nickname = userNickName;
                        if (!TextUtils.isEmpty(SharePreferenceUtil.getString(PlayBackActivity.this,
                                "user_head_url"))) {
                            danmuModel.avatarUrl = Uri.parse(SharePreferenceUtil.getString(PlayBackActivity.this,
                                    "user_head_url"));
                        }
                        danmuModels.clear();
                        danmuModels.add(danmuModel);
                        mAllDanmus.add(danmuModel);
                        showDanmuList(danmuModels);
                        Log.d(TAG, "insertLiveChat onSuccess");
                        closeProgressDialog();
                        mMessageInput.clearFocus();
                        btnBg.setVisibility(View.VISIBLE);
                        mSendMessage.setVisibility(View.GONE);
                        imm.hideSoftInputFromWindow(mMessageInput.getWindowToken(), 0);
                        mMessageInput.setText("");

                        faceBg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        Log.d(TAG, "insertLiveChat onFailure");
                        closeProgressDialog();
                    }
                });
    }

    /**
     * Links the seek bar to the player and to the time label; progress holds the seek target in
     * player time units, recomputed on every change.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i("NEC seekNUM onchange", " " + progress);
            // Example: duration 600000 ms, max 100, progress 25 gives 150000. The listener does
            // not check fromUser, so player updates also overwrite the stored target.
            this.progress = (mPlayer.mediaPlayer.getDuration() * progress / seekBar.getMax());
            // The label's left edge moves by the thumb's percentage of the track; with a track of
            // 1010 px and progress 25, it starts at 252 px.
            timeText.layout(screenWidth * (progress) / 100,
                    0,
                    maxWitdth,
                    (int) getResources().getDimension(R.dimen.length_16));
            Log.d("NEClive",
                    "  l=" + timeText.getLeft() + " r=" + timeText.getRight() + " t=" + timeText.getTop() + " b=" +
                            timeText.getBottom());
        }

        @Override  //结束拖动时跳转到对应播放位置
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.i("NEC seekNUM", " " + progress);
            // The seek happens only when the drag ends, to the last computed target.
            mPlayer.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Counts up on the banner for a received gift notice, ticking every 800 ms. setThisGiftNum
     * stores the count plus one and resets the tick count, and the banner ends once the tick count
     * is at least 5 and past the stored value.
     */
    public class getShowRunAble implements Runnable {

        private int runTime = 0;
        private int thisGiftNum = 0;

        public void setThisGiftNum(int thisGiftNum) {
            this.runTime = 0;
            this.thisGiftNum = thisGiftNum + 1;
        }

        public void setThisGiftNum(int runTime, int thisGiftNum) {
            this.runTime = runTime;
            this.thisGiftNum = thisGiftNum + 1;
        }

        @Override
        public void run() {
            Log.i("NEC rongyun", " gift get thisGiftNum=" + thisGiftNum + " runTime=" + runTime);
            // Example: a notice of 3 stores 4; ticks 2 and 3 show "X 2" and "X 3", and the sixth
            // run, about 4.8 s after the first post, ends it. A notice of 10 counts to "X 10" and
            // ends on the thirteenth run.
            if (thisGiftNum < runTime && runTime >= 5) {
                // With nothing queued the banner hides; otherwise the next notice is shown after
                // 800 ms through message 5.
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
                // No count is shown on the first tick, so "X 1" never appears; the last value
                // shown is the notice's own count.
                if ((runTime > 1) && thisGiftNum > runTime) {
                    giftShowText.setText(" X " + runTime);
                }
                giftShowBg.postDelayed(this, 800);
            }




        }
    }


    private void showDanmu(DanmuModel danmuModel) {
        mDanmuManager.putDanmu(danmuModel);
    }

    private void showDanmuList(List<DanmuModel> danmuModels) {
        mDanmuManager.putDanmuList(danmuModels);
    }

    public void sendRongMsg(TextMessage msg) {
        // Sends to this playback's chat room; the result is only logged, so a failed send is not
        // retried or shown.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, playbackId, msg, null, null,
                new RongIMClient.SendMessageCallback() {
                    //发送消息的回调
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

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        MessageContent messageContent = message.getContent();
        Log.d(TAG, "onReceived:" + message.getContent());
        if (messageContent instanceof TextMessage) {
            final TextMessage textMessage = (TextMessage) messageContent;
            Log.d("NEC rongyun ", "onReceived-TextMessage:" + textMessage.getContent());
            // Gift notices are sent with user id "2" and chat messages with "0", so the id alone
            // decides between danmu and the gift banner. Danmu go to the lists on the main thread,
            // which also fills them from comment pages.
            if (!textMessage.getUserInfo().getUserId().equals("2")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        danmuModels.clear();
                        DanmuModel danmuModel = new DanmuModel();
                        danmuModel.nickname = textMessage.getUserInfo().getName();
                        danmuModel.content = textMessage.getContent();
                        danmuModel.avatarUrl = textMessage.getUserInfo().getPortraitUri();
                        danmuModels.add(danmuModel);
                        mAllDanmus.add(danmuModel);
                        showDanmuList(danmuModels);
                    }
                });
            } else { //礼物通知
                // The notice text is parsed as JSON before the emptiness check; only a non-empty
                // notice is queued as message 4.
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
            // Profile pushes map by operation: "onlineNum" to 1, "GetArtistHead" to 2 with its
            // artistList, "GetUserHeadList" to 3 with its headPictureList; other operations are
            // dropped.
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
                    pushMsg.obj = (pushObj.getJSONArray("artistList"));
                    pushMsg.what = 2;
                    msgHandler.sendMessage(pushMsg);

                } else if (operation.equals("GetUserHeadList")) {
                    //用户头像地址列表
                    Message pushMsg = new Message();
                    pushMsg.obj = (pushObj.getJSONArray("headPictureList"));
                    pushMsg.what = 3;
                    msgHandler.sendMessage(pushMsg);
                }
            }

        }
        // Returning false leaves the message for any other handling the chat client does.
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    break;
                case 2: //艺人头像
                    //设置艺人头像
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
                    } else {
                        if (mScrollArtistList.getVisibility() == View.VISIBLE) {
                            mScrollArtistList.setVisibility(View.GONE);
                        }

                    }
                    break;
                case 3: //用户头像地址列表

                    break;
                case 4: //礼物消息展示

                    JSONObject gift = (JSONObject) msg.obj;
                    if (saveGift == null) {
                        saveGift = new GiftModel();
                    }
                    // Notices with a gift id not found in GiftMst are dropped in both branches.
                    GiftMst giftMst = GiftMstDao.getGiftInfoById(gift.getString("giftId"));
                    int num = gift.getIntValue("giftNum");
                    //判断礼物消息是否在展示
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
                    } else {

                        if (giftMst != null) {
                            // The shown notice restarts the banner counter and arms runAble with
                            // its count before posting it.
                            showTimeCount = 5;

                            saveGift.giftId = giftMst.giftId;
                            saveGift.fromName = gift.getString("fromName");
                            saveGift.toName = gift.getString("artistName");
                            saveGift.giftNum = num;
                            saveGift.giftName = giftMst.giftName;
                            DraweeController draweeControllerTwo;
                            if (!TextUtils.isEmpty(giftMst.giftPictureEffect)) {

                                draweeControllerTwo = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("file:///"
                                        + giftMst.giftPictureEffect)).setAutoPlayAnimations(true).build();
                            } else {
                                draweeControllerTwo = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(giftMst
                                        .giftPictureUrl)).setAutoPlayAnimations(true).build();
                            }
                            giftShowImg.setController(draweeControllerTwo);
                            giftText.setText(saveGift.fromName + "送给" + saveGift.toName);
                            giftShowBg.setVisibility(View.VISIBLE);
                            runAble.setThisGiftNum(num);

                            giftShowBg.postDelayed(runAble, 800);
                        }


                    }


                    break;
                case 5:
                    // Takes the oldest queued notice, so notices are shown in arrival order, and
                    // starts its banner like a fresh one.
                    showTimeCount = 5;
                    saveGift = pushGiftList.get(0);
                    pushGiftList.remove(0);
                    DraweeController draweeController;
                    if (!TextUtils.isEmpty(saveGift.giftPictureEffect)) {

                        draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("file:///"
                                + saveGift.giftPictureEffect)).setAutoPlayAnimations(true).build();
                    } else {
                        draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(saveGift.giftPicture))
                                .setAutoPlayAnimations(true).build();
                    }
                    giftShowText.setText("");
                    giftShowImg.setController(draweeController);
                    giftText.setText(saveGift.fromName + "送给" + saveGift.toName);
                    giftShowBg.setVisibility(View.VISIBLE);
                    runAble.setThisGiftNum(saveGift.giftNum);
                    giftShowBg.postDelayed(runAble, 800);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Queue of gift notices that arrived while a banner was up; drained one by one as each banner
     * ends, and cleared in onDestroy.
     */
    private List<GiftModel> pushGiftList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // The danmu layer pauses and resumes with the page.
        mDanmuManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDanmuManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDanmuManager.destroy();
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
    public void onEmojiDelete() {
        String text = mMessageInput.getText().toString();
        if (text.isEmpty()) {

        } else if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int index = text.lastIndexOf("[");
            if (index == -1) {
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                mMessageInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                displayTextView();
                return;
            } else {
                mMessageInput.getText().delete(index, text.length());
                displayTextView();
            }
        } else {
            int action = KeyEvent.ACTION_DOWN;
            int code = KeyEvent.KEYCODE_DEL;
            KeyEvent event = new KeyEvent(action, code);
            mMessageInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            displayTextView();
        }

    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        // Inserts at the cursor, or appends when the selection start is negative, then redraws the
        // emoji images.
        if (emoji != null) {
            int index = mMessageInput.getSelectionStart();
            Editable editable = mMessageInput.getEditableText();
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
        }
        displayTextView();
    }


    /**
     * Renders emoji in the field through EmojiUtil and puts the cursor at the end; an IOException
     * is only logged and leaves the text unrendered.
     */
    private void displayTextView() {
        try {
            EmojiUtil.handlerEmojiText(mMessageInput, mMessageInput.getText().toString(), this);
            Editable etext = mMessageInput.getText();
            Selection.setSelection(etext, etext.length());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据播放到的秒数加上开始时间（分:秒），得到对应的时间
     */
    private static String getCheckTimeBySeconds(int progress, String startTime) {
        // startTime must be "m:s"; without two numeric parts this throws. Only minutes and seconds
        // of progress are used, since whole hours are dropped by progress % 3600.
        String[] st = startTime.split(":");
        int st_m = Integer.valueOf(st[0]);
        int st_s = Integer.valueOf(st[1]);

        int m = (progress % 3600) / 60;
        int s = progress % 60;
        String return_s, return_m;
        // Example with start "10:50": progress 125 gives 2 min 5 s and 55 < 60, so "12:55";
        // progress 75 gives 1 min 15 s, and 65 carries to "05" with one more minute, so "12:05".
        if (s + st_s >= 60) {
            int tmpSecond = (s + st_s) % 60;
            m = m + 1;
            return_s = tmpSecond >= 10 ? ("" + tmpSecond) : ("0" + tmpSecond);
        } else {
            return_s = s + st_s >= 10 ? ("" + (s + st_s)) : ("0" + (s + st_s));
        }
        // Minutes wrap at 60 with no hour carried; 58 + 3 gives "01".
        if (m + st_m >= 60) {
            int tmpMin = (m + st_m) % 60;
            return_m = tmpMin >= 10 ? ("" + tmpMin) : ("0" + tmpMin);
        } else {
            return_m = m + st_m >= 10 ? ("" + (m + st_m)) : ("0" + (m + st_m));
        }

        return return_m + ":" + return_s;
    }
}
