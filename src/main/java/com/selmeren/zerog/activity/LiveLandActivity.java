/*
 * Runs a landscape live-stream viewing screen: it plays the stream into viewLive, joins a
 * RongIMClient chat room named by liveId, and shows chat, the online count, artist and viewer
 * lists and gift animations over the video, while letting the user chat and buy gifts with
 * diamonds. onCreate builds a two-page overlay pager, layoutInit starts the player from a worker
 * thread, and enterRoom loads the room snapshot from DiscoverAPI and connects to the chat room.
 * Incoming IM messages arrive in onReceived and are handed to msgHandler, which updates the lists
 * and drives the gift display together with showRunAble, runAble and the pushGiftList queue. Gift
 * spending is tracked locally in diamond against the last confirmed value in mDiamond, and unsent
 * combo taps are counted in giftNum until buyGift or buyGifts posts them.
 */
package com.selmeren.zerog.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.nodemedia.LivePlayer;
import cn.nodemedia.LivePlayerDelegate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.ArtistAdapter;
import com.selmeren.zerog.adapter.ArtistHeaderAdapter;
import com.selmeren.zerog.adapter.GiftLandPagerAdapter;
import com.selmeren.zerog.adapter.LiveChatAdapter;
import com.selmeren.zerog.adapter.ViewerAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.db.dao.GiftMstDao;
import com.selmeren.zerog.db.table.GiftMst;
import com.selmeren.zerog.emoji.Emoji;
import com.selmeren.zerog.emoji.EmojiUtil;
import com.selmeren.zerog.emoji.FaceFragment;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.event.GiftSendEvent;
import com.selmeren.zerog.manager.SoftKeyBoardListener;
import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.model.ChatModel;
import com.selmeren.zerog.model.GiftModel;
import com.selmeren.zerog.model.ViewerModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.MyFortuneResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.ArgUrlUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.ArtistTextView;
import com.selmeren.zerog.view.DialogView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for the overlay controls wired in onCreate, as the emoji panel
 * listener that edits inputEdt, and as the IM receive listener, which is installed only after
 * joining the chat room succeeds.
 */
public class LiveLandActivity extends BaseActivity implements View.OnClickListener, FaceFragment.OnEmojiClickListener, RongIMClient.OnReceiveMessageListener {
    public static final String TAG = "LiveLandActivity";

    /**
     * These four fields are filled by ButterKnife.bind in onCreate and are the only fields taken
     * from the activity layout; the other view fields live inside btnView.
     */
    @Bind(R.id.view_live)
    SurfaceView viewLive;
    @Bind(R.id.image_keep_out)
    SimpleDraweeView imgKeepOut;
    @Bind(R.id.face_bg)
    FrameLayout faceBg;
    @Bind(R.id.scroll_view_page)
    ViewPager scrollPage;

    /**
     * Overlay layout, inflated once in onCreate and shown as page 1 of scrollPage; the view fields
     * that follow are looked up inside it, so they stay null until that inflation runs.
     */
    private View btnView;
    private LinearLayout giftShowBg;
    private FaceFragment faceFragment;


    private RecyclerView artistList;
    private ArtistTextView popularityText, onlineNum;
    private RecyclerView viewerList;
    private RecyclerView chatList;
    private RelativeLayout inputBg, scrollview_artist_list_bg, liveViewBg;
    private LinearLayout btnBg;
    private EditText inputEdt;
    private ImageView inputArea, btnInputSwitch, backImg;
    private TextView mDiamondNum, mGift, mGiftText, mGiftTime, mGiftSend, giftText, giftShowText, rechargeText;
    private Button btnSendMsg;
    private ImageView rechargeImage;
    private ImageView mGiftRechargeGo;
    /**
     * Working diamond balance shown in mDiamondNum; gift taps subtract from it immediately, before
     * any purchase reaches the server.
     */
    private long diamond;
    private FrameLayout mGiftLayout; //礼物面板
    private SimpleDraweeView giftShowImg;

    /**
     * Last balance the server confirmed, from room entry, the fortune query or a successful
     * purchase; failure paths copy it back into diamond to undo local deductions.
     */
    private long mDiamond;

    private ViewPager mGiftViewpager; //礼物ViewPager
    private RelativeLayout mGiftRecharge;  //钻石、充值
    private LinearLayout mGiftIndicator; //礼物页面
    private GiftLandPagerAdapter mGiftAdapter;
    private LinearLayout.LayoutParams layoutParams;

    private ArtistHeaderAdapter artistAdapter;
    private ArtistAdapter viewAdapter;
    private ViewerAdapter viewerAdapter;
    private LiveChatAdapter chatAdapter;
    /**
     * Pages for scrollPage: index 0 is an empty View and index 1 is btnView, so the controls sit
     * on the second page, which onCreate selects.
     */
    private List<View> viewsList = new ArrayList<>();
    private List<ArtistsModel> artistData = new ArrayList<>();
    private List<ViewerModel> viewerData = new ArrayList<>();
    /**
     * Chat items with the newest at index 0, matching the reversed vertical layout of chatList;
     * each insert is followed by trimming once the size reaches 300.
     */
    private List<ChatModel> chatData = new ArrayList<>();

    private String liveId;
    private String playUrl;
    private String userNickName;
    private boolean isPlay = false;

    private String imgUrl;
    private InputMethodManager imm;//输入法、键盘
    /**
     * Cleared after the first keyboard show moves inputBg; nothing in this class sets it back to
     * true, so the input bar and face panel sizing are adjusted once per activity instance.
     */
    private boolean inputSet = true; //输入框上移+Face显示判断
    DisplayMetrics dm;
    private int winheight;

    /**
     * Gift currently chosen in the gift pager, assigned in onEvent; the gift_send and gift_time
     * handlers dereference it, so a gift must be selected before those buttons are used.
     */
    private GiftModel mSendGiftModel;//当前赠送礼物
    private List<GiftModel> mGiftModels = new ArrayList<>();

    private int currentPage = 0;   //礼物viewpager当前页
    /**
     * Seconds left in the timed gift window, reset to 30 on each tap and counted down by
     * timeRunnable; reaching 0 posts the pending giftNum.
     */
    private int mTimeCount = 30;  //礼物计时
    /**
     * Count shown as "X n" for the user's own timed gift combo, started at 1 by gift_send and
     * raised on each gift_time tap.
     */
    private int GiftShowNum = 0; //礼物显示
    /**
     * Ticks left before showRunAble hides giftShowBg; it is set to 5 whenever a gift starts or
     * continues showing, and one tick is 1000 ms.
     */
    private int showTimeCount = 5; //礼物动画显示时间
    /**
     * Gifts tapped but not yet posted to the server; buyGift and buyGifts zero it before sending
     * it as the purchase count, and the recharge dialog buttons also zero it.
     */
    private int giftNum = 0;//礼物发送个数
    private List<ImageView> mImageViews; //礼物分页图片

    /**
     * Number of gift pages at five gifts per page, rounded up by displayGiftLayout.
     */
    private int size; //礼物显示页面

    /**
     * Single shared counter animation for received gifts; setThisGiftNum re-arms it before each
     * posting.
     */
    private getShowRunAble runAble = new getShowRunAble();
    /**
     * Set when leaving with pending gifts, so that a successful purchase also quits the chat room;
     * a failed purchase and the exit dialog's cancel button reset it.
     */
    private boolean isClose = false;
    /**
     * True from onCreate until the first enterRoom success, which builds the gift list once;
     * onResume uses the false value to refresh only the balance.
     */
    private boolean isStart = false;
    /**
     * FIFO queue of gift broadcasts that arrived while giftShowBg was already visible; msgHandler
     * case 5 removes and shows the head.
     */
    private List<GiftModel> pushGiftList = new ArrayList<>();

    /**
     * the activity entrance
     *
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, so the layout starts
        // fullscreen with the screen held on while the stream plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Orientation is fixed to landscape, and onConfigurationChanged below only logs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_live);
        // Fills the four @Bind fields; faceBg and scrollPage are used further down, so binding
        // must come first.
        ButterKnife.bind(this);
        isStart = true;
        // btnView is null on a new instance, so this block inflates the overlay and wires its
        // listeners once.
        if (btnView == null) {
            btnView = LayoutInflater.from(this).inflate(R.layout.view_live_land, null);
            artistList = (RecyclerView) btnView.findViewById(R.id.scrollview_artist_list);
            popularityText = (ArtistTextView) btnView.findViewById(R.id.popularity);
            onlineNum = (ArtistTextView) btnView.findViewById(R.id.online_num);
            inputBg = (RelativeLayout) btnView.findViewById(R.id.input_bg);
            btnBg = (LinearLayout) btnView.findViewById(R.id.btn_bg);
            inputEdt = (EditText) btnView.findViewById(R.id.input_edt);
            viewerList = (RecyclerView) btnView.findViewById(R.id.viewer_list);
            chatList = (RecyclerView) btnView.findViewById(R.id.live_chat_list);
            mDiamondNum = (TextView) btnView.findViewById(R.id.gift_diamond_num);
            scrollview_artist_list_bg = (RelativeLayout) btnView.findViewById(R.id.scrollview_artist_list_bg);
            inputArea = (ImageView) btnView.findViewById(R.id.input_area);
            btnSendMsg = (Button) btnView.findViewById(R.id.btn_send_msg);
            btnInputSwitch = (ImageView) btnView.findViewById(R.id.btn_input_switch);
            backImg = (ImageView) btnView.findViewById(R.id.btn_back);

            //礼物
            mGiftLayout = (FrameLayout) btnView.findViewById(R.id.layout_gift);
            mGiftViewpager = (ViewPager) btnView.findViewById(R.id.gift_viewpager);
            mGiftRecharge = (RelativeLayout) btnView.findViewById(R.id.gift_recharge);
            mGiftIndicator = (LinearLayout) btnView.findViewById(R.id.gift_indicator);
            mGiftTime = (TextView) btnView.findViewById(R.id.gift_time);
            mGiftSend = (TextView) btnView.findViewById(R.id.gift_send);
            mGiftRechargeGo = (ImageView) btnView.findViewById(R.id.gift_recharge_go);
            mGiftText = (TextView) btnView.findViewById(R.id.gift_recharge_text);
            giftText = (TextView) btnView.findViewById(R.id.gift_text);
            giftShowBg = (LinearLayout) btnView.findViewById(R.id.gift_show_bg);
            giftShowImg = (SimpleDraweeView) btnView.findViewById(R.id.gift_show_img);
            giftShowText = (TextView) btnView.findViewById(R.id.gift_show_text);

            mGift = (TextView) btnView.findViewById(R.id.btn_gift);
            liveViewBg = (RelativeLayout) btnView.findViewById(R.id.live_view_bg);
            rechargeText = (TextView) btnView.findViewById(R.id.gift_recharge_text);
            rechargeImage = (ImageView) btnView.findViewById(R.id.gift_recharge_go);
            // rechargeText and rechargeImage are looked up by the same ids as mGiftText and
            // mGiftRechargeGo, so they refer to the same two views, which the shared recharge case
            // in onClick handles.
            rechargeText.setOnClickListener(this);
            rechargeImage.setOnClickListener(this);


            inputArea.setOnClickListener(this);
            btnSendMsg.setOnClickListener(this);
            btnInputSwitch.setOnClickListener(this);
            popularityText.setOnClickListener(this);
            backImg.setOnClickListener(this);
            mGift.setOnClickListener(this);
            mGiftText.setOnClickListener(this);
            mGiftTime.setOnClickListener(this);
            mGiftSend.setOnClickListener(this);
            // Taps on the overlay background close the gift panel or the input bar; mGiftLayout
            // gets this listener too but has no case in onClick, so taps on the panel stop there
            // and do nothing.
            liveViewBg.setOnClickListener(this);
            mGiftLayout.setOnClickListener(this);
        }
        // Page order matters: setCurrentItem(1) below opens on btnView, with the blank page beside
        // it.
        viewsList.add(new View(this));
        viewsList.add(btnView);

        viewAdapter = new ArtistAdapter(viewsList);
        scrollPage.setAdapter(viewAdapter);
        scrollPage.setCurrentItem(1);
        // The emoji panel fragment is added into face_bg once; its clicks come back through
        // onEmojiClick and onEmojiDelete.
        if (faceFragment == null) {
            faceFragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().add(R.id.face_bg, faceFragment).commit();
        }

        // The cover image stays over the video until the player handler hides it; without an
        // image_url extra it is left unset.
        imgUrl = getIntent().getStringExtra("image_url");
        if (!TextUtils.isEmpty(imgUrl)) //判断封面图片
            imgKeepOut.setImageURI(Uri.parse(imgUrl));
        // imm shows, hides and toggles the soft keyboard for inputEdt in the click handlers.
        imm = (InputMethodManager) inputEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The nickname falls back to the stored usrId when empty; it labels outgoing chat and gift
        // messages and is passed to the chat adapter.
        userNickName = SharePreferenceUtil.getString(FansApplication.context, "nick");
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = SharePreferenceUtil.getString(FansApplication.context, "usrId");
        }

        //viewer 横向List
        viewerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        viewerAdapter = new ViewerAdapter(this, viewerData);
        viewerList.setAdapter(viewerAdapter);
        //chat list
        chatAdapter = new LiveChatAdapter(this, chatData, userNickName);
        // reverseLayout true puts item 0 at the bottom, so the newest chat, kept at index 0,
        // appears at the bottom row.
        chatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        chatList.setAdapter(chatAdapter);

        WindowManager wm = this.getWindowManager();
        // Display height picks the offset tier used in keyBoardShow.
        winheight = wm.getDefaultDisplay().getHeight();

        //Artist头部列表
        artistAdapter = new ArtistHeaderAdapter(this, artistData);
        artistList.setAdapter(artistAdapter);
        artistList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //艺人头部栏点击
        artistAdapter.setItemOnClick(new ArtistHeaderAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Log.i("NEC HeadOnClick", " onTouch");
                if (mGiftModels.size() > 0) {
                    mGiftLayout.setVisibility(View.VISIBLE);
                    mGift.setVisibility(View.INVISIBLE);
                }
            }
        });

        // layoutInit reads liveId from the intent, and enterRoom then sends it; initGiftPager
        // creates mGiftAdapter, which enterRoom's success callback fills.
        layoutInit(); //直播数据初始化
        enterRoom(); //进入直播下次数据请求
        initGiftPager(); //礼物Pager初始化

    }


    /**
     * the event start
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so the check keeps EventBus from registering
        // the activity a second time, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void layoutInit() {
        // live_id keys the DiscoverAPI calls, the chat room and the play link.
        liveId = getIntent().getStringExtra("live_id");
        playUrl = getIntent().getStringExtra("play_url");
        Log.i("NEC ", "playUrl= " + playUrl);
        // The play_url extra is only logged; the URL actually played is built from liveId, and
        // msgHandler case 6 rebuilds it the same way.
        playUrl = ArgUrlUtil.createLiveSecurityLink(liveId);
        Log.i("NEC ", "playUrl2= " + playUrl);
        popularityText.setOverlay(true);
        onlineNum.setOverlay(R.color.main_tab_discover, true);

        // liveInit runs on a new thread: it initialises the player and schedules the start through
        // initHandler.
        new Thread(liveInit).start(); //初始化播放器

        // Losing focus hides the keyboard through hideSoftInput.
        inputEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) hideSoftInput(inputEdt);
            }
        });

        // onKeyListener consumes several keys so the EditText does not act on them.
        inputEdt.setOnKeyListener(onKeyListener); //拦截部分按键
        //监听键盘隐藏、显示
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The input bar appears when the keyboard appears, not when input_area is tapped;
                // keyBoardHide hides it again.
                inputBg.setVisibility(View.VISIBLE);
                Log.i("NEClive", " keyBoardShow" + height);
                Log.d("NEClive", " keyBoardShow l=" + inputBg.getLeft() + " r=" + inputBg.getRight() + " t=" + inputBg.getTop() + " b=" + inputBg.getBottom());
                // The move happens only when inputBg's bottom lies below half the keyboard height,
                // and only the first time, because inputSet is cleared here.
                if ((inputBg.getBottom() > height / 2) && inputSet) {
                    inputSet = false;
                    int h;
                    // The shift is the tier constant minus the keyboard height: for winheight 1080
                    // and a keyboard height of 400, h = 691 − 400 = 291, so the top margin grows
                    // by 291 and the bottom margin becomes inputBg's bottom minus 291.
                    if (winheight >= 1440)
                        h = 915 - height;
                    else if (winheight >= 1080)
                        h = 691 - height;
                    else
                        h = 457 - height;

                    Log.i("NEClive", " keyBoardShow winheight=" + winheight + " h=" + h);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(inputBg.getLayoutParams());
                    params.setMargins(inputBg.getLeft(), inputBg.getTop() + h, inputBg.getLeft(), inputBg.getBottom() - h);
                    inputBg.setLayoutParams(params);

                    // The face panel takes the keyboard's height, so switching between keyboard
                    // and emoji panel keeps the same space.
                    ViewGroup.LayoutParams faceParams = faceBg.getLayoutParams();
                    faceParams.height = height;
                    faceBg.setLayoutParams(faceParams);

                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.i("NEClive", " keyBoardHide");
                // When the keyboard closed because the emoji panel opened in its place, the input
                // bar stays; otherwise the buttons return and the input bar hides.
                if (faceBg.getVisibility() != View.VISIBLE) {
                    Log.d("NEClive", " keyBoardHide l=" + inputBg.getLeft() + " r=" + inputBg.getRight() + " t=" + inputBg.getTop() + " b=" + inputBg.getBottom());
                    btnBg.setVisibility(View.VISIBLE);
                    inputBg.setVisibility(View.GONE);

                }
            }
        });

    }


    private void enterRoom() {
        // The progress dialog is closed in both callbacks below.
        showProgressDialog();//请求
        // Joins the IM chat room alongside the HTTP room request.
        connect(SharePreferenceUtil.getString(this, "rongTokenId"));
        DiscoverAPI.enterLivePlaybackRoom(liveId, 0, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                // The viewer list is replaced, not merged, with the snapshot's userInfoList.
                viewerData.clear();
                JSONObject back = (JSONObject) jsonObj;
                // All four lists come from liveRoomInfo and are parsed with fastjson into model
                // lists; dia_num_now is the current balance.
                List<ViewerModel> userInfoList = JSON.parseArray(back.getJSONObject("liveRoomInfo").getJSONArray("userInfoList").toString(), ViewerModel.class);
                List<ArtistsModel> artistInfoList = JSON.parseArray(back.getJSONObject("liveRoomInfo").getJSONArray("artistInfoList").toString(), ArtistsModel.class);
                List<ChatModel> chatList = JSON.parseArray(back.getJSONObject("liveRoomInfo").getJSONArray("chatList").toString(), ChatModel.class);
                List<GiftModel> giftList = JSON.parseArray(back.getJSONObject("liveRoomInfo").getJSONArray("giftList").toString(), GiftModel.class);
                diamond = back.getLong("dia_num_now");
                // The server value becomes both the working and the confirmed balance.
                mDiamond = diamond;
                mDiamondNum.setText("" + diamond);

                // The gift list and pager are built on the first success only; clearing the flag
                // makes later calls skip this block.
                if (isStart) {
                    isStart = false;
                    if (giftList != null && giftList.size() > 0) { //礼物列表
                        mGiftModels.clear();
                        for (GiftModel model : giftList) {
                            // Each gift id is resolved in the local GiftMst table, and ids with no
                            // row are skipped, so mGiftModels can be shorter than giftList and
                            // takes its price, picture and type from the table.
                            GiftMst mst = GiftMstDao.getGiftInfoById(model.giftId);
                            if (mst != null) {
                                GiftModel itemGift = new GiftModel();
                                itemGift.diaNum = mst.diaNumber;
                                itemGift.giftId = mst.giftId;
                                itemGift.giftName = mst.giftName;
                                itemGift.giftPicture = mst.giftPictureUrl;
                                itemGift.giftPictureEffect = mst.giftPictureEffect;
                                itemGift.giftType = mst.giftType;
                                mGiftModels.add(itemGift);
                            }
                        }
                    } else {
                        // With no gifts, the gift button and the popularity ranking entry are
                        // hidden.
                        mGift.setVisibility(View.GONE);
                        popularityText.setVisibility(View.GONE);
                    }
                    // Indicator dots are built from mGiftModels before the list reaches the
                    // adapter, so page count and dots agree.
                    displayGiftLayout();
                    mGiftAdapter.setGiftList(mGiftModels);
                    mGiftViewpager.setAdapter(mGiftAdapter);
                }

                viewerData.addAll(userInfoList); //观众列表
                viewerAdapter.notifyDataSetChanged();
                if (artistInfoList.size() == 0) {  //艺人列表
                    scrollview_artist_list_bg.setVisibility(View.GONE);
                } else {
                    artistData.clear();
                    scrollview_artist_list_bg.setVisibility(View.VISIBLE);
                    // A synthetic first entry named 全体 with artistId 0 is prepended and marked
                    // selected, followed by the server's artists.
                    ArtistsModel allArtists = new ArtistsModel();
                    allArtists.nameCn = "全体";
                    allArtists.artistId = "0";
                    allArtists.selectFlag = 1;
                    artistData.add(allArtists);
                    artistData.addAll(artistInfoList);

                    artistAdapter.notifyDataSetChanged();
                }
                // online_num is formatted into the live_online_num string; later updates from
                // msgHandler case 1 use fixed text instead.
                onlineNum.setText(String.format(getString(R.string.live_online_num), back.getJSONObject("liveRoomInfo").getString("online_num")));
                chatData.addAll(chatList);
                // Trim: once the list holds 300 or more, everything from index 250 on is removed
                // through the sublist view; with 320 items, indices 250 to 319 go and 250 remain.
                if (chatData.size() >= 300) {
                    List<ChatModel> listTmp = chatData.subList(250, chatData.size()); //只保存最新300个Item
                    listTmp.clear();
                }
                chatAdapter.notifyDataSetChanged();

                closeProgressDialog();

                // Ids starting with 游客 are treated as guests; only other users see the points
                // dialog, which shows when addPoints is non-empty and not 0.
                if (!FansApplication.usrId.startsWith("游客")) {
                    String addPoints = back.getString("addPoints");
                    if (!TextUtils.isEmpty(addPoints) && !addPoints.equals("0")) {
                        DialogView dialogView = new DialogView(LiveLandActivity.this, R.color.blue_for_font, getResources().getString(R.string.score_up) + addPoints);
                        LayoutInflater inflater = LayoutInflater.from(LiveLandActivity.this);
                        dialogView.showAtLocation(inflater.inflate(R.layout.activity_live, null), Gravity.CENTER, 0, 0);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                closeProgressDialog();
                // Code 2 posts an ExclusiveEvent carrying a one-button warning that the account
                // logged in on another device; other failures only close the dialog.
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
     * Asks the user to confirm leaving. Confirm calls finishLive; cancel clears isClose and calls
     * connect again, because both back handlers quit the chat room, or set up a quit, before
     * showing this dialog.
     */
    private void exitRoom() {
        String contentMsg = "是否确认退出直播室？";
        showPromptDialog(contentMsg, "提醒", 2, 2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.dismiss();
                finishLive();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClose = false;
                connect(SharePreferenceUtil.getString(LiveLandActivity.this, "rongTokenId"));
                dialogView.dismiss();
            }
        });
    }

    /**
     * Tells the server the user left and finishes the activity whether or not the request
     * succeeds.
     */
    private void finishLive() {
        showProgressDialog();
        DiscoverAPI.exitLiveRoom(liveId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                Log.i("NEC exitLiveRoom", " onSuccess");
                LiveLandActivity.this.finish();
            }

            @Override
            public void onFailure(String message, int code) {
                Log.i("NEC exitLiveRoom", " onFailure");
                LiveLandActivity.this.finish();
            }
        });
    }

    /**
     * Creates the gift pager adapter and the layout params for the dots; the adapter gets its list
     * later in enterRoom.
     */
    private void initGiftPager() {
        layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        mGiftAdapter = new GiftLandPagerAdapter(this);
        mGiftViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight from the previous dot to the selected page's dot; this
                // relies on mImageViews holding one dot per page, as built by displayGiftLayout.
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
     * Rebuilds the page dots: size is the gift count divided by 5, rounded up, so 12 gifts give 3
     * dots, 10 give 2 and 0 give none.
     */
    private void displayGiftLayout() {
        mImageViews = new ArrayList<>();
        if (mGiftModels.size() % 5 == 0) {
            size = (mGiftModels.size() / 5);
        } else {
            size = (mGiftModels.size() / 5) + 1;
        }
        mImageViews.clear();
        mGiftIndicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.icon_pager_point);
            mGiftIndicator.addView(imageView, layoutParams);
            mImageViews.add(imageView);
        }
        // With no pages mImageViews is empty, so get(currentPage) is skipped.
        if (size != 0)
            mImageViews.get(currentPage).setBackgroundResource(R.drawable.icon_pager_point_select);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("NEClive", " onConfigurationChanged");
    }

    /**
     * 初始化播放器，播放器事件转交handler处理
     */
    public void playInit() {
        // Runs on the liveInit worker thread. Player events are copied into Messages for handler,
        // which was created with the activity and so handles them on the main thread, where the
        // views can be touched.
        LivePlayer.init(this);
        LivePlayer.setDelegate(new LivePlayerDelegate() {
            @Override
            public void onEventCallback(int event, String msg) {
                Message message = new Message();
                Bundle b = new Bundle();
                b.putString("msg", msg);
                message.setData(b);
                message.what = event;
                handler.sendMessage(message);
            }
        });

        dm = getResources().getDisplayMetrics();

        LivePlayer.setUIVIew(viewLive);
        LivePlayer.setBufferTime(3000);
        LivePlayer.setMaxBufferTime(5000);
    }


    /**
     * Routes clicks by view id; the recharge, gift_send and gift_time cases send guests, whose ids
     * start with 游客, to MyActivity.
     */
    public void onClick(View view) {
        Log.i("NEClive", " " + inputBg.getVisibility() + " " + btnBg.getVisibility());
        switch (view.getId()) {
            case R.id.popularity: //人气排名
                Intent intent = new Intent();
                intent.setClass(this, RankLiveActivity.class);
                intent.putExtra("from", "LiveLandActivity");
                intent.putExtra("live_id", liveId);
                startActivity(intent);
                break;
            case R.id.btn_back: //退出
                // With pending gifts, isClose makes buyGift's success callback quit the chat room
                // after the purchase posts; otherwise the room is quit now. Both paths then show
                // the exit confirmation.
                if (giftNum > 0) { //退出时赠送礼物
                    isClose = true;
                    buyGift(giftNum, mSendGiftModel);
                } else {
                    RongIMClient.getInstance().quitChatRoom(liveId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i("NEC rongyun", "quitChatRoom success");
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Log.i("NEC rongyun", "quitChatRoom fail" + errorCode.getMessage());
                        }
                    });
                }
                exitRoom();
                break;
            case R.id.input_area:
                Log.d("NEClive", "input_area");
                // Focuses the field and toggles the keyboard; inputBg itself is made visible by
                // keyBoardShow.
                inputEdt.setFocusable(true);
                inputEdt.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                btnBg.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_gift: { //送礼
                // Opening the gift panel hides the gift button; a tap on live_view_bg restores it.
                mGiftLayout.setVisibility(View.VISIBLE);
                mGift.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.gift_recharge_go: //充值
            case R.id.gift_recharge_text: { //充值
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                } else {
                    Intent rechargeIntent = new Intent(this, RechargeActivity.class);
                    startActivity(rechargeIntent);
                }
                break;
            }
            // Starts a new gift send from mSendGiftModel: the display image and timers are reset,
            // a gift JSON message is prepared, and giftType decides between a timed combo (0) and
            // an immediate purchase (1).
            case R.id.gift_send: { //发送或赠送
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                } else {
                    DraweeController draweeController = null;
                    if (!TextUtils.isEmpty(mSendGiftModel.giftPictureEffect)) {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse("file://" + "/" + mSendGiftModel.giftPictureEffect))
                                .setAutoPlayAnimations(true)
                                .build();
                    } else {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(mSendGiftModel.giftPicture))
                                .setAutoPlayAnimations(true)
                                .build();
                    }

                    giftShowImg.setController(draweeController);
                    // The pending count restarts at 1 for this send.
                    giftNum = 1;
                    showTimeCount = 5;
                    giftShowText.setText("");
                    // Display, counter and countdown callbacks are removed first, so the new cycle
                    // does not run alongside an old one.
                    giftShowBg.removeCallbacks(runAble);
                    giftShowBg.removeCallbacks(showRunAble);
                    mGiftTime.removeCallbacks(timeRunnable);
                    JSONObject giftMsg = new JSONObject();
                    giftMsg.put("giftId", mSendGiftModel.giftId);
                    giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                    giftMsg.put("giftNum", giftNum);
                    giftMsg.put("giftName", mSendGiftModel.giftName);
                    giftMsg.put("artistName", artistAdapter.getSelectItem().nameCn);
                    // The message carries user id 2, which onReceived uses to tell gift broadcasts
                    // from chat.
                    final TextMessage giftTextMsg = TextMessage.obtain(giftMsg.toString());
                    giftTextMsg.setUserInfo(new UserInfo("2", userNickName, Uri.parse("")));
                    // Type 0 charges nothing yet: it deducts locally, shows the 30 s countdown and
                    // waits for more taps. Type 1 buys one gift now through buyGift and broadcasts
                    // it.
                    switch (mSendGiftModel.giftType) {
                        case 0: {//计时礼物 30s
                            // diaNum is a string parsed on each use; with balance 100 and price 30
                            // the display drops to 70, while giftNum stays 1 for the later
                            // purchase.
                            if (diamond >= Integer.parseInt(mSendGiftModel.diaNum)) { //钻石个数
                                mGiftSend.setVisibility(View.GONE);
                                mGiftTime.setVisibility(View.VISIBLE);
                                mTimeCount = 30;
                                GiftShowNum = 1;
                                diamond = diamond - Integer.parseInt(mSendGiftModel.diaNum);
                                mDiamondNum.setText("" + diamond);
                                giftShowText.setText("");
                                giftShowBg.setVisibility(View.VISIBLE);
                                // showRunAble and timeRunnable each tick every 1000 ms from here.
                                giftShowBg.postDelayed(showRunAble, 1000);
                                mGiftTime.setText(mTimeCount + "s");
                                mGiftTime.postDelayed(timeRunnable, 1000);
                                giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" + artistAdapter.getSelectItem().nameCn);

                            } else {
                                String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                                // On a short balance the working value is reset to the confirmed
                                // one, and both dialog buttons zero giftNum.
                                diamond = mDiamond;
                                mDiamondNum.setText("" + diamond);
                                mGiftTime.setVisibility(View.GONE);
                                mGiftSend.setVisibility(View.VISIBLE);
                                showPromptDialog(contentMsg, "提示", 2, 2, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        giftNum = 0;
                                        startActivity(new Intent(LiveLandActivity.this, RechargeActivity.class));//去支付界面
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
                        }
                        case 1: {//赠送物品，钻石-mSendGiftModel.diaNum
                            // buyGift deducts one price through isBuyGift and posts the purchase;
                            // only when it returns true does the main thread wait 500 ms, then
                            // broadcast the prepared message and close the panel.
                            if (buyGift(giftNum, mSendGiftModel)) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    // An interrupted sleep exits the switch, so the broadcast and
                                    // the panel changes do not happen.
                                    break;
                                }
                                sendRongMsg(giftTextMsg);
                                mGiftSend.setVisibility(View.VISIBLE);
                                mGiftTime.setVisibility(View.INVISIBLE);
                                giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" + artistAdapter.getSelectItem().nameCn);
                                mGiftLayout.setVisibility(View.GONE);
                                mGift.setVisibility(View.VISIBLE);
                                giftShowText.setText("");
                                giftShowBg.setVisibility(View.VISIBLE);
                                giftShowBg.postDelayed(showRunAble, 1000);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            // Each tap during the countdown adds one gift: isBuyGift deducts its price, the 30 s
            // window and the 5-tick display restart, and both counters grow. For example, two taps
            // after gift_send make giftNum 3 and show X 3.
            case R.id.gift_time: {//礼物连续计时赠送
                if (FansApplication.usrId.startsWith("游客")) {
                    startActivity(new Intent(this, MyActivity.class));
                } else {
                    if (isBuyGift(giftNum)) {

                        giftShowText.setText("");
                        giftShowBg.removeCallbacks(showRunAble);
                        giftShowBg.removeCallbacks(runAble);
                        giftShowBg.postDelayed(showRunAble, 1000);

                        DraweeController draweeController = null;
                        if (!TextUtils.isEmpty(mSendGiftModel.giftPictureEffect)) {
                            draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse("file://" + "/" + mSendGiftModel.giftPictureEffect))
                                    .setAutoPlayAnimations(true)
                                    .build();
                        } else {
                            draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse(mSendGiftModel.giftPicture))
                                    .setAutoPlayAnimations(true)
                                    .build();
                        }

                        giftShowImg.setController(draweeController);
                        showTimeCount = 5;
                        mTimeCount = 30;
                        GiftShowNum++;
                        giftNum++;
                        // If the display had already timed out, it is shown again with a fresh
                        // label.
                        if (giftShowBg.getVisibility() == View.GONE) {
                            giftShowBg.setVisibility(View.VISIBLE);
                            giftShowBg.postDelayed(showRunAble, 1000);
                            giftText.setText(SharePreferenceUtil.getString(FansApplication.context, "nick") + "送给" + artistAdapter.getSelectItem().nameCn);
                        }

                        giftShowText.setText("X " + GiftShowNum);
                        mGiftTime.setText(mTimeCount + "s");
                    } else {
                        // When the balance runs short, the taps already deducted are posted
                        // through buyGifts, which skips the balance check; with giftNum 0 nothing
                        // is sent.
                        if (giftNum - 1 >= 0) {
                            buyGifts(giftNum, mSendGiftModel);
                        }
                    }
                }
                break;
            }
            case R.id.live_view_bg: {
                // Closing the gift panel restores the buttons and posts any pending combo for a
                // user who is not a guest.
                if (mGiftLayout.getVisibility() == View.VISIBLE) {
                    mGiftLayout.setVisibility(View.GONE);
                    mGiftSend.setVisibility(View.VISIBLE);
                    mGiftTime.setVisibility(View.GONE);
                    mGift.setVisibility(View.VISIBLE);
                    if (giftNum != 0 && !FansApplication.usrId.startsWith("游客")) {
                        buyGifts(giftNum, mSendGiftModel);
                    }
                }
                // Closing the input bar also hides the keyboard and the emoji panel and resets the
                // switch icon.
                if (inputBg.getVisibility() == View.VISIBLE) {
                    inputBg.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(inputEdt.getWindowToken(), 0);
                    btnInputSwitch.setImageResource(R.drawable.face_img);
                    faceBg.setVisibility(View.GONE);
                    btnBg.setVisibility(View.VISIBLE);
                    inputArea.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.btn_input_switch:
                // Switches between the emoji panel and the keyboard and sets the icon to the other
                // choice; keyBoardHide keeps inputBg visible while the panel is shown.
                if (faceBg.getVisibility() == View.VISIBLE) {
                    faceBg.setVisibility(View.GONE);
                    imm.showSoftInput(inputEdt, InputMethodManager.SHOW_FORCED);
                    btnInputSwitch.setImageResource(R.drawable.face_img);
                } else {
                    imm.hideSoftInputFromWindow(inputEdt.getWindowToken(), 0);
                    btnInputSwitch.setImageResource(R.drawable.keyboard_img);
                    faceBg.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_send_msg: {
                btnInputSwitch.setImageResource(R.drawable.face_img);

                // The text is converted by EmojiUtil.sendEmojiText and broadcast with user id 0
                // before the server stores it.
                final TextMessage textMsg = TextMessage.obtain(EmojiUtil.sendEmojiText(inputEdt.getText().toString()));
                textMsg.setUserInfo(new UserInfo("0", userNickName, Uri.parse(SharePreferenceUtil.getString(FansApplication.context, "user_head_url"))));
                sendRongMsg(textMsg);
                DiscoverAPI.insertLiveChat(liveId, EmojiUtil.sendEmojiText(inputEdt.getText().toString()), new DiscoverAPI.ClientCallBack() {
                    @Override
                    public void onSuccess(Object jsonObj) {
                        ChatModel chat = new ChatModel();
                        // The callback reads inputEdt again, so the local chat item depends on the
                        // field still holding the sent text; it is cleared a few lines later.
                        chat.chatContent = EmojiUtil.sendEmojiText(inputEdt.getText().toString());
                        chat.nick = userNickName;
                        chatData.add(0, chat);
                        // Same trim as in enterRoom: 300 or more items drop back to 250.
                        if (chatData.size() >= 300) {
                            List<ChatModel> listTmp = chatData.subList(250, chatData.size()); //只保存最新300个Item
                            listTmp.clear();
                        }
                        chatAdapter.notifyDataSetChanged();
                        Log.d("NEC http insertLiveChat", "onSuccess");
                        closeProgressDialog();

                        inputEdt.clearFocus();
                        btnBg.setVisibility(View.VISIBLE);
                        inputBg.setVisibility(View.GONE);
                        inputEdt.setText("");
                        faceBg.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(String message, int code) {
                        Log.d("NEC http insertLiveChat", "onFailure");
                        closeProgressDialog();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Countdown for a timed gift: each tick lowers mTimeCount and re-posts itself. At 0 it swaps
     * back to the send button and, for a non-guest with a pending count, posts the purchase
     * through buyGift, which skips the balance check for type 0.
     */
    Runnable timeRunnable = new Runnable() { //30s倒计时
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
     * Display timer: it re-posts once per second until showTimeCount reaches 0, then hides and
     * clears the gift display and, if received gifts are queued, asks msgHandler for case 5 after
     * 800 ms.
     */
    Runnable showRunAble = new Runnable() { //礼物显示计时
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
                if (pushGiftList.size() > 0) { //显示后续礼物
                    giftShowText.setText("");
                    msgHandler.sendEmptyMessageDelayed(5, 800);
                }
            }

        }
    };

    /**
     * Worker-thread start-up: isPlay marks the player as initialised for onDestroy and case 6, and
     * the start then waits 2000 ms in initHandler.
     */
    Runnable liveInit = new Runnable() { //直播初始化
        public void run() {
            isPlay = true;
            playInit();
            Message msg = new Message();
            msg.what = 2001;          //播放流程:初始化播放器/设置播放地址
            initHandler.sendMessageDelayed(msg, 2000); //稍后开始播放
        }
    };

    /**
     * Runs on the main thread; 2001 is the only message it acts on, and it starts playback of
     * playUrl.
     */
    private Handler initHandler = new Handler() { //直播初始化信息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2001:
                    LivePlayer.startPlay(playUrl); //开始播放
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives player events forwarded from playInit; the event code decides whether the cover
     * image is hidden (1001) or shown (1004, 1005, 1103).
     */
    private Handler handler = new Handler() { //直播相关播放操作事件
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer sb = new StringBuffer();

            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
            String sRecTime = sDateFormat.format(new Date());

            sb.append(sRecTime).append(" - ").append(msg.getData().getString("msg")).append("\r\n");

            switch (msg.what) {
                case 1001:
                    imgKeepOut.setVisibility(View.GONE);
                    break;
                case 1004:
                    imgKeepOut.setVisibility(View.VISIBLE);
                    break;
                case 1005:
                    imgKeepOut.setVisibility(View.VISIBLE);
                    break;
                case 1103:
                    imgKeepOut.setVisibility(View.VISIBLE);
                    break;
                case 1104:
                    String[] msgs = msg.getData().getString("msg").split("x");
                    break;
            }
        }
    };

    /**
     * Main-thread dispatcher: 0 chat line, 1 online count, 2 artist list, 3 viewer list, 4 gift
     * broadcast, 5 next queued gift, 6 play link renewal. onReceived posts all but 5, which comes
     * from the gift timers.
     */
    private Handler msgHandler = new Handler() {//融云、聊天相关操作处理
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0: //聊天消息
                    // New chat goes to index 0 and the list is trimmed as elsewhere; scrolling to
                    // position 0 reaches the bottom row under reverse layout.
                    chatData.add(0, (ChatModel) msg.obj);
                    if (chatData.size() >= 300) {
                        List<ChatModel> listTmp = chatData.subList(250, chatData.size()); //只保存最新300个Item
                        listTmp.clear();
                    }
                    chatAdapter.notifyDataSetChanged();
                    chatList.smoothScrollToPosition(0);
                    break;
                case 1: //在线人数更新
                    JSONObject online = (JSONObject) msg.obj;
                    onlineNum.setText("在线人数" + online.getString("onlineNum") + "人");
                    break;

                case 2:
                    // The pushed artists replace the header list through resetSelect, with a 全体
                    // entry first that is not marked selected here; an empty list hides the header
                    // bar.
                    List<ArtistsModel> artist = JSON.parseArray(msg.obj.toString(), ArtistsModel.class);
                    if (artist.size() > 0) {
                        ArtistsModel allArtists = new ArtistsModel();
                        allArtists.nameCn = "全体";
                        allArtists.artistId = "0";
                        allArtists.selectFlag = 0;
                        artist.add(0, allArtists);
                        if (scrollview_artist_list_bg.getVisibility() == View.GONE) {
                            scrollview_artist_list_bg.setVisibility(View.VISIBLE);
                        }
                        artistAdapter.resetSelect(artist);
                    } else {
                        if (scrollview_artist_list_bg.getVisibility() == View.VISIBLE) {
                            scrollview_artist_list_bg.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3: //观众列表更新
                    // The adapter is set again before its data is replaced.
                    viewerList.setAdapter(viewerAdapter);
                    viewerData.clear();
                    List<ViewerModel> viewer = JSON.parseArray(msg.obj.toString(), ViewerModel.class);
                    viewerData.addAll(viewer);
                    viewerAdapter.notifyDataSetChanged();
                    break;
                case 4: //送礼消息
                    JSONObject gift = (JSONObject) msg.obj;

                    // saveGift is the received gift currently on screen, created on the first
                    // broadcast.
                    if (saveGift == null) {
                        saveGift = new GiftModel();
                    }
                    GiftMst giftMst = GiftMstDao.getGiftInfoById(gift.getString("giftId"));
                    int num = gift.getIntValue("giftNum");
                    //礼物赠送消息
                    if (giftMst != null && giftShowBg.getVisibility() == View.VISIBLE) { //显示正在赠送礼物
                        // While another gift is on screen, the broadcast is copied into
                        // pushGiftList and the case ends; a gift id with no GiftMst row is neither
                        // queued nor shown.
                        GiftModel pushGift = new GiftModel();
                        pushGift.giftId = giftMst.giftId;
                        pushGift.fromName = gift.getString("fromName"); //赠送人
                        pushGift.toName = gift.getString("artistName"); //接收人
                        pushGift.giftNum = num;
                        pushGift.giftName = giftMst.giftName;
                        pushGift.giftPictureEffect = giftMst.giftPictureEffect;
                        pushGift.giftPicture = giftMst.giftPictureUrl;
                        pushGiftList.add(pushGift);
                        break;
                    }
                    // Otherwise the gift is shown at once, and runAble counts up to its quantity,
                    // starting 800 ms later.
                    if (giftMst != null) {
                        showTimeCount = 5;
                        saveGift.giftId = giftMst.giftId;
                        saveGift.fromName = gift.getString("fromName"); //赠送人
                        saveGift.toName = gift.getString("artistName"); //接收人
                        saveGift.giftNum = num; //赠送个数
                        saveGift.giftName = giftMst.giftName;

                        DraweeController draweeController = null;
                        if (!TextUtils.isEmpty(giftMst.giftPictureEffect)) {
                            draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse("file://" + "/" + giftMst.giftPictureEffect))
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
                // Shows the head of pushGiftList. Senders post 5 only when the queue is non-empty,
                // and each show can post 5 again when it ends, so the queue drains one gift at a
                // time.
                case 5: //显示停顿礼物
                    showTimeCount = 5;
                    saveGift = pushGiftList.get(0);
                    pushGiftList.remove(0);
                    DraweeController draweeController = null;
                    if (!TextUtils.isEmpty(saveGift.giftPictureEffect)) {
                        draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse("file://" + "/" + saveGift.giftPictureEffect))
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
                // Renewal requested by a message from user id 3: the player is stopped and
                // restarted with a newly built link, but only once liveInit has set isPlay.
                case 6: //播放地址变更
                    if (isPlay) {
                        LivePlayer.stopPlay();
                        playUrl = ArgUrlUtil.createLiveSecurityLink(liveId);
                        LivePlayer.startPlay(playUrl);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gift selection from the pager: the adapter highlight refreshes, and any pending count for
     * the previous gift is bought before mSendGiftModel is replaced, because buyGift posts
     * mSendGiftModel's id.
     */
    @Subscribe
    public void onEvent(GiftSendEvent event) { //礼物赠送
        GiftModel giftModel = event.mGiftModel;
        mGiftAdapter.refresh(currentPage, event.position);
        if (giftModel != null) {
            // A selected gift shows the send button and stops the countdown; a deselected one
            // hides the button.
            if (giftModel.isSelect) {
                mGiftSend.setVisibility(View.VISIBLE);
                mGiftTime.setVisibility(View.GONE);
                mGiftTime.removeCallbacks(timeRunnable);
            } else {
                mGiftSend.setVisibility(View.GONE);
            }
            if (!(mSendGiftModel == null) && !(giftNum == 0) && !FansApplication.usrId.startsWith("游客")) {
                buyGift(giftNum, mSendGiftModel);
            }
            mSendGiftModel = giftModel;
        }
    }

    private GiftModel saveGift;

    /**
     * Received-gift counter: run re-posts itself every 800 ms, raising runTime, and shows X
     * runTime while runTime is above 1 and below thisGiftNum. It stops once runTime is at least 5
     * and above thisGiftNum, then hides the display or, with gifts queued, requests msgHandler
     * case 5. Trace for a gift count of 3: thisGiftNum is 4, the runs show nothing, X 2, X 3,
     * nothing, nothing, and the sixth run stops.
     */
    public class getShowRunAble implements Runnable {
        private int runTime = 0, thisGiftNum = 0;

        public void setThisGiftNum(int thisGiftNum) {
            this.runTime = 0;
            // The pre-increment stores count + 1, so a count of 3 becomes 4, the bound that run
            // compares against.
            this.thisGiftNum = ++thisGiftNum;
        }

        /**
         * Same as the one-argument form, but starts from the given runTime.
         */
        public void setThisGiftNum(int runTime, int thisGiftNum) {
            this.runTime = runTime;
            this.thisGiftNum = ++thisGiftNum;
        }

        @Override
        public void run() {
            Log.i("NEC rongyun", " gift get thisGiftNum=" + thisGiftNum + " runTime=" + runTime);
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
                if (runTime > 1) {
                    if (thisGiftNum > runTime) {
                        giftShowText.setText(" X " + runTime);
                    }

                }
                giftShowBg.postDelayed(this, 800);
            }
        }
    }


    /**
     * 退出
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown undoes the start-up hooks: the EventBus registration, the IM receive listener
        // and, if liveInit ran, the player.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RongIMClient.setOnReceiveMessageListener(null);
        if (isPlay) {
            LivePlayer.stopPlay();
        }
        artistData.clear();
        chatData.clear();
        viewerData.clear();
        pushGiftList.clear();
        System.gc();
        Log.i("NEClive", " LiveActivity onDestroy ");
    }

    /**
     * 恢复
     */
    @Override
    protected void onResume() {
        Log.i("NEClive", " LiveActivity onResume");
        userNickName = SharePreferenceUtil.getString(FansApplication.context, "nick");
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = SharePreferenceUtil.getString(FansApplication.context, "usrId");
        }
        super.onResume();

        // After the first entry, resuming only re-reads the balance from the room endpoint; on the
        // first start, onCreate's enterRoom already covers it.
        if (!isStart) {

            DiscoverAPI.enterLivePlaybackRoom(liveId, 0, new DiscoverAPI.ClientCallBack() {
                @Override
                public void onSuccess(Object jsonObj) {
                    Log.i("NEC", " enterLivePlaybackRoom onSuccess");
                    JSONObject back = (JSONObject) jsonObj;
                    diamond = back.getLong("dia_num_now");
                    mDiamond = diamond;
                    mDiamondNum.setText("" + diamond);

                }

                @Override
                public void onFailure(String message, int code) {
                    Log.i("NEC", " enterLivePlaybackRoom onFailure");
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart also reloads the balance through getMyFortune; with onResume's request also in
        // flight, whichever response arrives last sets diamond.
        UserAPI.getInstance().getMyFortune(new RequestListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onResponse(Object object) {
                if (object != null) {
                    if (object instanceof MyFortuneResponse) {
                        MyFortuneResponse myFortuneResponse = (MyFortuneResponse) object;
                        Log.i("NEC", " enterLivePlaybackRoom onSuccess");
                        diamond = Long.valueOf(myFortuneResponse.lstBulletin.diamond);
                        mDiamond = diamond;
                        mDiamondNum.setText("" + diamond);
                    }
                }

            }

            @Override
            public void onFailure(Object message) {

            }
        }, MyFortuneResponse.class);
    }

    /**
     * Back mirrors btn_back: pending gifts are bought with isClose set, or the chat room is quit,
     * then the exit dialog shows and the key is consumed; other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("NEClive", " onKeyDown KEYCODE_BACK");
            if (giftNum > 0) { //退出时赠送礼物
                isClose = true;
                buyGift(giftNum, mSendGiftModel);
            } else {
                RongIMClient.getInstance().quitChatRoom(liveId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("NEC rongyun", "quitChatRoom success");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i("NEC rongyun", "quitChatRoom fail" + errorCode.getMessage());
                    }
                });
            }
            exitRoom();
            return true;
        }
        return false;
    }

    @Override
    public void onEmojiDelete() {
        // Deletes one emoji code or one character: if the text ends with ], everything from the
        // last [ to the end goes, so ab[x] becomes ab; otherwise, or when there is no [, a DEL key
        // press is simulated.
        String text = inputEdt.getText().toString();
        if (!text.isEmpty()) {
            if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                int index = text.lastIndexOf("[");
                if (index == -1) {
                    int action = KeyEvent.ACTION_DOWN;
                    int code = KeyEvent.KEYCODE_DEL;
                    KeyEvent event = new KeyEvent(action, code);
                    inputEdt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    displayTextView();
                    return;
                }
                inputEdt.getText().delete(index, text.length());
                displayTextView();
            } else {
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                inputEdt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                displayTextView();
            }
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = inputEdt.getSelectionStart();
            Editable editable = inputEdt.getEditableText();
            // getSelectionStart is -1 when there is no cursor, so the emoji is appended; otherwise
            // it is inserted at the cursor.
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
        }
        displayTextView();
    }


    private void displayTextView() {
        // The text is re-rendered into emoji images by EmojiUtil.getExpressionString and the
        // cursor is moved to the end, so after a mid-text insert the cursor sits at the end.
        inputEdt.setText(EmojiUtil.getExpressionString(this, inputEdt.getText().toString()));
        Editable etext = inputEdt.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);
    }

    /**
     * Returning true for MEDIA_CLOSE, BACK, BREAK, TAB and ESCAPE stops the EditText from handling
     * those keys; other keys pass through.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            Log.i("NEClive", " Edt " + keyCode);
            if (keyCode == KeyEvent.KEYCODE_MEDIA_CLOSE) {
                Log.i("NEClive", " Edt KEYCODE_MEDIA_CLOSE");
                flag = true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {

                Log.i("NEClive", " Edt KEYCODE_BACK");
                flag = true;
            } else if (keyCode == KeyEvent.KEYCODE_BREAK) {

                Log.i("NEC", " Edt KEYCODE_BREAK");
                flag = true;
            } else if (keyCode == KeyEvent.KEYCODE_TAB) {
                Log.i("NEClive", " Edt KEYCODE_TAB");
                flag = true;

            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                Log.i("NEClive", " Edt KEYCODE_ESCAPE");
                flag = true;
            }
            return flag;
        }
    };

    /**
     * 融云接口
     */
    private void connect(String token) {
        // Joins the chat room named by liveId, first connecting with the token when the client is
        // not connected; the receive listener is set only after a successful join. Nothing happens
        // outside the app's main process.
        Log.i("NEC rongyun", " connect");
        if (getApplicationInfo().packageName.equals(FansApplication.getCurProcessName(getApplicationContext()))) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();//获取连接状态
            // A status value of 0 is taken as already connected.
            if (connectionStatus.getValue() == 0) {
                RongIMClient.getInstance().joinChatRoom(liveId, -1, new RongIMClient.OperationCallback() {//已连接，直接加入聊天室

                    @Override
                    public void onSuccess() {
                        Log.d("NEC rongyun", "joinChatRoom--onSuccess---");
                        //融云消息监听
                        RongIMClient.setOnReceiveMessageListener(LiveLandActivity.this);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("NEC rongyun", "joinChatRoom--onError---" + errorCode.getMessage());
                    }
                });
            } else {
                RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.d("NEC rongyun", "--onTokenIncorrect");
                    }

                    @Override
                    public void onSuccess(String userid) {
                        Log.d("NEC rongyun", "--onSuccess---" + userid);
                        RongIMClient.getInstance().joinChatRoom(liveId, -1, new RongIMClient.OperationCallback() {//融云连接成功后，加入聊天室

                            @Override
                            public void onSuccess() {
                                Log.d("NEC rongyun", "joinChatRoom--onSuccess---");
                                //融云消息监听
                                RongIMClient.setOnReceiveMessageListener(LiveLandActivity.this);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.d("NEC rongyun", "joinChatRoom--onError---" + errorCode.getMessage());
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
     * Sends a message to the chat-room conversation keyed by liveId; the results are only logged.
     */
    public void sendRongMsg(TextMessage msg) { //融云消息发送
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, liveId,
                msg, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        Log.d("NEC rongyun", "发送成功");
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        Log.d("NEC rongyun", "发送失败");
                    }
                }, null
        );
    }

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) { //融云接收消息
        // Routes text messages by sender user id and profile notifications by operation name; all
        // UI work goes through msgHandler, and the method returns false.
        MessageContent messageContent = message.getContent();
        Log.d("NEC rongyun ", "onReceived:" + message.getContent());
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.d("NEC rongyun ", "onReceived-TextMessage:" + textMessage.getContent());
            // User id 3 asks for a new play link, id 2 marks gift JSON of the kind this class
            // sends, and any other id is chat shown with the sender's name.
            if (textMessage.getUserInfo().getUserId().equals("3")) {
                msgHandler.sendEmptyMessage(6);
            } else if (textMessage.getUserInfo().getUserId().equals("2")) {
                //赠送礼物消息
                Message giftMsg = new Message();
                giftMsg.what = 4;
                giftMsg.obj = JSONObject.parseObject(textMessage.getContent());
                if (!TextUtils.isEmpty(textMessage.getContent()))
                    msgHandler.sendMessage(giftMsg);
            } else {
                ChatModel chatMsg = new ChatModel();
                chatMsg.chatContent = textMessage.getContent();
                chatMsg.nick = textMessage.getUserInfo().getName();
                msgHandler.obtainMessage(0, chatMsg).sendToTarget();
            }

        } else if (messageContent instanceof ProfileNotificationMessage) { //系统消息
            ProfileNotificationMessage profileNotificationMessage = (ProfileNotificationMessage) messageContent;
            Log.d("NEC rongyun ", "onReceived-ProfileNotificationMessage:" + profileNotificationMessage.getData());
            String operation = profileNotificationMessage.getOperation();
            // Notifications with data carry JSON: onlineNum passes the whole object to case 1,
            // while GetArtistHead and GetUserHeadList pass their arrays to cases 2 and 3; other
            // operations are ignored.
            if (!TextUtils.isEmpty(profileNotificationMessage.getData())) { //系统信息消息
                JSONObject pushObj = JSONObject.parseObject(profileNotificationMessage.getData());
                if (operation.equals("onlineNum")) { //在线人数
                    Message pushMsg = new Message();
                    pushMsg.obj = JSON.parseObject(profileNotificationMessage.getData());
                    pushMsg.what = 1;
                    msgHandler.sendMessage(pushMsg);
                } else if (operation.equals("GetArtistHead")) { //艺人列表
                    Message pushMsg = new Message();
                    pushMsg.obj = pushObj.getJSONArray("artistList");
                    pushMsg.what = 2;
                    msgHandler.sendMessage(pushMsg);
                } else if (operation.equals("GetUserHeadList")) { //用户头像列表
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
     * 赠送礼物
     */

    private boolean isBuyGift(int num) { //可以赠送礼物为true
        // Checks the working balance against one gift price and deducts it on success. On a short
        // balance it swaps the timer for the send button and offers recharge, and both dialog
        // buttons zero giftNum, which drops the pending count.
        if (diamond >= Integer.parseInt(mSendGiftModel.diaNum)) { //钻石个数
            diamond = diamond - Integer.parseInt(mSendGiftModel.diaNum);
            mDiamondNum.setText("" + diamond);
            return true;
        } else {
            String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
            mGiftTime.setVisibility(View.GONE);
            mGiftSend.setVisibility(View.VISIBLE);
            showPromptDialog(contentMsg, "提示", 2, 2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    giftNum = 0;
                    startActivity(new Intent(LiveLandActivity.this, RechargeActivity.class));//进入充值界面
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
     * 赠送礼物（不校验钻石）
     */


    private void buyGifts(final int num, final GiftModel sendGift) {
        // Posts num gifts without a balance check, since each was deducted as it was tapped.
        // giftNum is zeroed before the request. Success confirms the working balance, broadcasts a
        // type 0 combo once with the total count and, when isClose is set, quits the chat room; a
        // 403 failure restores the confirmed balance and offers recharge.
        giftNum = 0;
        String artistId;
        // An empty artistId on the selected header is sent as 0.
        if (TextUtils.isEmpty(artistAdapter.getSelectItem().artistId)) {
            artistId = "0";
        } else {
            artistId = artistAdapter.getSelectItem().artistId;
        }
        DiscoverAPI.buyGift(mSendGiftModel.giftId, liveId, num, artistId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                mDiamond = diamond;
                Log.i("NEC gift", " buy success" + jsonObj.toString());
                if (sendGift.giftType == 0) {
                    JSONObject giftMsg = new JSONObject();
                    giftMsg.put("giftId", sendGift.giftId);
                    giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                    giftMsg.put("giftNum", num);
                    giftMsg.put("giftName", sendGift.giftName);
                    giftMsg.put("artistName", artistAdapter.getSelectItem().nameCn);
                    final TextMessage textMsg = TextMessage.obtain(giftMsg.toString());
                    textMsg.setUserInfo(new UserInfo("2", userNickName, Uri.parse("")));
                    sendRongMsg(textMsg);
                }
                if (isClose) {
                    RongIMClient.getInstance().quitChatRoom(liveId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i("NEC rongyun", "quitChatRoom success");
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Log.i("NEC rongyun", "quitChatRoom fail" + errorCode.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onFailure(String message, int code) {
                isClose = false;
                Log.i("NEC gift", " buy fail" + message + " code=" + code);
                if (code == 403) {
                    String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                    diamond = mDiamond;
                    mDiamondNum.setText("" + diamond);
                    mGiftTime.setVisibility(View.GONE);
                    mGiftSend.setVisibility(View.VISIBLE);
                    showPromptDialog(contentMsg, "提醒", 2, 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            giftNum = 0;
                            startActivity(new Intent(LiveLandActivity.this, RechargeActivity.class));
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
     * Type 0 skips the balance check because its gifts were deducted per tap; other types first
     * deduct one price through isBuyGift. It returns true when the request was sent. Example: type
     * 1 at price 10 with balance 25 sends and leaves 15; with balance 5 it shows the recharge
     * dialog and returns false. The callbacks match buyGifts.
     */
    private boolean buyGift(final int num, final GiftModel sendGift) {
        if (sendGift.giftType == 0 || isBuyGift(num)) {
            giftNum = 0;
            String artistId;
            if (TextUtils.isEmpty(artistAdapter.getSelectItem().artistId)) {
                artistId = "0";
            } else {
                artistId = artistAdapter.getSelectItem().artistId;
            }
            DiscoverAPI.buyGift(mSendGiftModel.giftId, liveId, num, artistId, new DiscoverAPI.ClientCallBack() {
                @Override
                public void onSuccess(Object jsonObj) {
                    mDiamond = diamond;
                    Log.i("NEC gift", " buy success" + jsonObj.toString());
                    if (sendGift.giftType == 0) {
                        JSONObject giftMsg = new JSONObject();
                        giftMsg.put("giftId", sendGift.giftId);
                        giftMsg.put("fromName", SharePreferenceUtil.getString(FansApplication.context, "nick"));
                        giftMsg.put("giftNum", num);
                        giftMsg.put("giftName", sendGift.giftName);
                        giftMsg.put("artistName", artistAdapter.getSelectItem().nameCn);
                        final TextMessage textMsg = TextMessage.obtain(giftMsg.toString());
                        textMsg.setUserInfo(new UserInfo("2", userNickName, Uri.parse("")));
                        sendRongMsg(textMsg);
                    }
                    if (isClose) {
                        RongIMClient.getInstance().quitChatRoom(liveId, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                Log.i("NEC rongyun", "quitChatRoom success");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.i("NEC rongyun", "quitChatRoom fail" + errorCode.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    isClose = false;
                    Log.i("NEC gift", " buy fail" + message + " code=" + code);
                    if (code == 403) {
                        String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
                        diamond = mDiamond;
                        mDiamondNum.setText("" + diamond);
                        mGiftTime.setVisibility(View.GONE);
                        mGiftSend.setVisibility(View.VISIBLE);
                        showPromptDialog(contentMsg, "提醒", 2, 2, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                giftNum = 0;
                                startActivity(new Intent(LiveLandActivity.this, RechargeActivity.class));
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
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
