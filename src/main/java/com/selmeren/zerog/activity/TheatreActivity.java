/*
 * Runs a theatre screen where the user picks an artist, spends diamonds to vote for it or to
 * broadcast a blessing, and chats in a chat room keyed by the theatre id. The four DiscoverAPI
 * requests for vote data, voting, broadcasting and chatting share one Callback. The state field,
 * set by each request method just before it calls DiscoverAPI, chooses which branch of onSuccess
 * parses the reply. diamonds_nmb holds the balance that inspect compares against the prices
 * vote_diamonds and boardcast_diamonds, which come from the vote-data reply. Chat and broadcast
 * text is sent to the server first and, once accepted, relayed to the chat room through
 * sendRongMsg, while incoming room messages are prepended to chatlist on the main thread.
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.ArtistListAdapter;
import com.selmeren.zerog.adapter.TheatreChatAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.emoji.EmojiUtil;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.model.ChatModel;
import com.selmeren.zerog.model.TheaterVoteMstModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.MyFortuneResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.DialogView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class TheatreActivity extends BaseActivity {

    public static final String TAG = TheatreActivity.class.getSimpleName();
    /**
     * Values of state that pick the branch in Callback.onSuccess; getTheaterVote, theaterVote,
     * sendBoardcast and insertTheaterChat each set one of them before sending.
     */
    private static final int GET_THEATER_VOTE = 0;
    private static final int GET_THEATER_ARTIST_SORT = 1;
    private static final int THEATER_VOTE = 2;
    /**
     * BOARDCAST and CHAT are values of edit_state, not of state. CHAT is also the handler message
     * that refreshes the chat list. It shares the value 0 with GET_THEATER_VOTE without clashing
     * because each is read by a different switch.
     */
    private static final int BOARDCAST = 1;
    private static final int CHAT = 0;
    private static final int SEND_BOARDCAST = 3;
    private static final int INSERT_THEATER_CHAT = 4;

    @Bind(R.id.theatre_artist_list)
    RecyclerView artistList;
    @Bind(R.id.theatre_btncontributionList)
    TextView ContributionList;
    @Bind(R.id.theatre_head_img)
    SimpleDraweeView theatre_head_img;
    @Bind(R.id.theatre_my_voteed_ticket_num)
    TextView theatre_my_voteed_ticket_num;
    @Bind(R.id.theatre_btnVote)
    Button theatre_btnVote;
    @Bind(R.id.theatre_chat)
    RecyclerView theatre_chat;
    @Bind(R.id.theatre_tabChat)
    TextView tabChat;
    @Bind(R.id.theatre_tabBenediction)
    TextView tabBenediction;
    @Bind(R.id.theatre_txtInput)
    EditText txtInput;
    @Bind(R.id.theatre_btnsendbenediction)
    TextView sendBenediction;
    @Bind(R.id.theatre_point_now)
    TextView point_now;
    @Bind(R.id.theatre_theatervotemstList)
    TextView theaterVoteMstList;
    @Bind(R.id.theatre_root)
    LinearLayout relativeLayout;
    private ArtistListAdapter artistListAdapter;
    /**
     * True until the first vote-data reply is handled. Only that first getTheaterVote shows the
     * progress dialog, and only its reply closes it and triggers one more vote-data request.
     */
    private boolean isFirst = true;
    private Callback callback;
    /**
     * Kind of the last request sent through callback. Each request method overwrites it just
     * before calling DiscoverAPI, and it is read when any reply arrives, so a reply is parsed as
     * the kind of the request sent most recently.
     */
    private int state;
    /**
     * Price in diamonds of one vote, filled from item 1 of theaterVoteMstList; it stays 0 until
     * the first vote-data reply, so until then inspect treats any balance of 0 or more as enough.
     */
    private int vote_diamonds;
    /**
     * Price in diamonds of one broadcast, filled from item 2 of theaterVoteMstList and also 0
     * until the first reply.
     */
    private int boardcast_diamonds;
    private int edit_state = 0;//0 聊天，1 广播
    private int my_voteed_ticket_num;
    private List<ChatModel> chatlist = new ArrayList<>();
    private TheatreChatAdapter theatreChatAdapter;
    /**
     * Last scroll state reported by the chat list. Incoming messages refresh the list only while
     * it is idle, so a scroll in progress is not disturbed.
     */
    private int RECYCLERVIEW_STATE = RecyclerView.SCROLL_STATE_IDLE;
    private String nikeName;
    /**
     * Replaced in initDate by the theatreId intent extra. The id names the chat room, goes into
     * every DiscoverAPI call and prefixes the saved-artist preference key.
     */
    private String theatreId = "1";
    /**
     * Artist that votes and broadcasts act on. An empty string means nothing is chosen yet, and
     * the next artist list then selects its first entry. The value "none" means the user
     * deselected an artist, which blocks voting and broadcasting.
     */
    private String selectedArtistId;
    /**
     * Current diamond balance, set from pointNow or diamond_now in replies and from getMyFortune
     * in onRestart.
     */
    private long diamonds_nmb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be bound before initView uses them, callback must exist
        // before getTheaterVote sends through it, and initDate must set theatreId before connect
        // joins the room.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theatre);
        ButterKnife.bind(this);
        callback = new Callback();
        initDate();
        initView();
        connect(SharePreferenceUtil.getString(FansApplication.context, "rongTokenId"));
        getTheaterVote(selectedArtistId);
    }


    /**
     * Reads the artist saved for this theatre under the key theatreId followed by
     * selectedArtistId; for theatre 7 the key is 7selectedArtistId, the same key onDestroy writes.
     */
    private void initDate() {
        theatreId = getIntent().getStringExtra("theatreId");
        selectedArtistId = SharePreferenceUtil.getString(FansApplication.context, theatreId + "selectedArtistId");
    }

    private void initView() {
        initArtistList();
        initChat();
        // Input stays disabled until an artist is chosen, either by a tap in the artist strip or
        // by a vote-data reply that selects one.
        txtInput.setEnabled(false);
        sendBenediction.setText("聊天");
        sendBenediction.setBackgroundResource(R.drawable.theatre_send);
        // Handles the keyboard's send action the same way as the send button in onClick: it sends
        // chat when edit_state is 0 and broadcasts otherwise, and it hides the keyboard first.
        txtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String textcontent = txtInput.getText().toString();
                    if (!TextUtils.isEmpty(textcontent)) {
                        if (edit_state == 0) {
                            if (FansApplication.usrId.startsWith("游客")) {
                                startActivityForResult(new Intent(TheatreActivity.this, MyActivity.class), 0);
                            } else {
                                insertTheaterChat(txtInput.getText().toString());
                            }
                        } else {
                            // Only 2 (signed in and enough diamonds) sends the broadcast, and 1
                            // offers a recharge. 0 means a guest was already sent to MyActivity,
                            // so nothing more happens.
                            int result = inspect(boardcast_diamonds);
                            if (result == 2) {
                                if (!TextUtils.isEmpty(selectedArtistId) && !"none".equals(selectedArtistId)) {
                                    sendBoardcast(selectedArtistId, txtInput.getText().toString());
                                }
                            } else if (result == 1) {
                                showMessage();
                            }
                        }
                    }
                    // Returning true consumes the send action even for empty text, so the input
                    // method does not apply its own default.
                    return true;
                }
                return false;
            }
        });
        // Keeps the input field above the soft keyboard by scrolling the root layout instead of
        // resizing it.
        controlKeyboardLayout(relativeLayout, txtInput);
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout pass of root, so it reacts each time the keyboard opens or closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom - getNavigationBarHeight();
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Reads the platform's navigation_bar_height dimension in pixels. The keyboard check subtracts
     * it so the bar is not counted as covered area.
     */
    private int getNavigationBarHeight() {
        Resources res = getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = res.getDimensionPixelSize(resourceId);
        return result;
    }

    private void initArtistList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Artists scroll horizontally, and a tap toggles the selectFlag of the tapped model.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        artistList.setLayoutManager(linearLayoutManager);
        artistListAdapter = new ArtistListAdapter(this);
        artistList.setAdapter(artistListAdapter);
        artistListAdapter.setOnItemClickListener(new ArtistListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ArtistsModel model) {
                // Tapping the selected artist deselects it, sets the id to "none" and disables
                // input. Tapping another artist selects it, shows its portrait and reloads vote
                // data for it. The flags of other models are not cleared here; the vote-data reply
                // passes a freshly parsed list to setList.
                if (model.selectFlag == 1) {
                    model.selectFlag = 0;
                    selectedArtistId = "none";
                    txtInput.setEnabled(false);
                } else {
                    model.selectFlag = 1;
                    selectedArtistId = model.artistId;
                    theatre_head_img.setImageURI(Uri.parse(model.headPortrait));
                    getTheaterVote(selectedArtistId);
                    txtInput.setEnabled(true);
                }
            }
        });
    }

    private void initChat() {
        nikeName = SharePreferenceUtil.getString(FansApplication.context, "nick");
        theatreChatAdapter = new TheatreChatAdapter(this, chatlist, nikeName);
        // reverseLayout true puts position 0 at the bottom. New messages are therefore inserted at
        // index 0 of chatlist, and scrolling to position 0 shows the newest one.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        theatre_chat.setLayoutManager(llm);
        theatre_chat.setAdapter(theatreChatAdapter);
        theatre_chat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RECYCLERVIEW_STATE = newState;
            }
        });
    }

    @OnClick({R.id.theatre_btnVote, R.id.theatre_tabChat, R.id.theatre_tabBenediction, R.id.theatre_btnsendbenediction, R.id.theatre_btncontributionList, R.id.theatre_back})
    public void onClick(View view) {
        // Single click handler for all six wired views, dispatched on view id.
        switch (view.getId()) {
            case R.id.theatre_btncontributionList:
                Intent intent = new Intent(this, RankLiveActivity.class);
                // The extra key is spelled theatrerId, so the receiving screen has to read that
                // exact key.
                intent.putExtra("from", "TheatreActivity");
                intent.putExtra("theatrerId", theatreId);
                startActivity(intent);
                break;
            case R.id.theatre_btnVote:
                // A vote is sent only when inspect returns 2 and a real artist is selected; a
                // balance below vote_diamonds opens the recharge prompt.
                int result = inspect(vote_diamonds);
                if (result == 2) {
                    if (!TextUtils.isEmpty(selectedArtistId) && !"none".equals(selectedArtistId)) {
                        theaterVote(selectedArtistId);
                    }
                } else if (result == 1) {
                    showMessage();
                }
                break;
            case R.id.theatre_tabChat:
                // The two tabs switch only edit_state and the button styling; the text in txtInput
                // is kept, so it can be sent either way.
                edit_state = CHAT; // 点击聊天
                tabChat.setBackgroundResource(R.drawable.theatre_chat_push);
                tabChat.setTextColor(getResources().getColor(R.color.black));
                tabBenediction.setBackgroundResource(R.drawable.theatre_broadcast);
                tabBenediction.setTextColor(getResources().getColor(R.color.white));
                sendBenediction.setText("聊天");
                sendBenediction.setBackgroundResource(R.drawable.theatre_send);
                break;
            case R.id.theatre_tabBenediction:
                edit_state = BOARDCAST; // 点击祝福
                tabChat.setBackgroundResource(R.drawable.theatre_chat);
                tabChat.setTextColor(getResources().getColor(R.color.white));
                tabBenediction.setBackgroundResource(R.drawable.theatre_broadcast_push);
                tabBenediction.setTextColor(getResources().getColor(R.color.black));
                sendBenediction.setText("广播");
                sendBenediction.setBackgroundResource(R.drawable.theatre_send_chat);
                break;
            case R.id.theatre_btnsendbenediction:
                // Empty input does nothing at all, not even hiding the keyboard.
                if (TextUtils.isEmpty(txtInput.getText().toString())) {
                    break;
                }
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                if (edit_state == CHAT) {
                    // Guests are sent to MyActivity with request code 0, and onActivityResult
                    // reloads vote data when they come back.
                    if (FansApplication.usrId.startsWith("游客")) {
                        startActivityForResult(new Intent(this, MyActivity.class), 0);
                    } else {
                        insertTheaterChat(txtInput.getText().toString());
                    }
                } else {
                    int result1 = inspect(boardcast_diamonds);
                    if (result1 == 2) {
                        if (!TextUtils.isEmpty(selectedArtistId) && !"none".equals(selectedArtistId)) {
                            sendBoardcast(selectedArtistId, txtInput.getText().toString());
                        }
                    } else if (result1 == 1) {
                        showMessage();
                    }
                }
                break;
            case R.id.theatre_back:
                finish();
                break;
        }
    }

    /**
     * Returns 0 for a user id starting with 游客, after opening MyActivity with request code 0. It
     * returns 1 when diamonds_nmb is below the given price and 2 otherwise. Example: balance 5 and
     * price 10 gives 1 and the recharge prompt, while balance 10 and price 10 gives 2.
     */
    private int inspect(int diamonds) {
        int result = 0;
        if (FansApplication.usrId.startsWith("游客")) {
            startActivityForResult(new Intent(this, MyActivity.class), 0);
        } else if (diamonds_nmb < diamonds) {
            result = 1;
        } else {
            result = 2;
        }
        return result;
    }

    private void showMessage() {
        String contentMsg = "当前钻石数不足，充值才能继续送礼，是否去充值？";
        String zerog_jifen_buzu = "提醒";
        // Passes negative, which opens RechargeActivity and then dismisses, ahead of positive,
        // which only dismisses; both close the inherited dialogView field.
        showPromptDialog(contentMsg, zerog_jifen_buzu, 2, 2, negative, positive);
    }

    /**
     * Created while the activity is constructed on the main thread, so work posted from chat-room
     * callbacks runs on the UI thread through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // CHAT refreshes the feed and shows the newest message.
                case CHAT:
                    theatreChatAdapter.notifyDataSetChanged();
                    theatre_chat.smoothScrollToPosition(0);
                    break;
                // Sent one second after a successful vote reply, closing the dialog that
                // theaterVote opened.
                case 10:
                    closeProgressDialog();
                    break;
            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getTheaterArtistSort();
            // The runnable reschedules itself. onResume posts it and onPause and onDestroy remove
            // it, so at most one chain runs while visible.
            handler.postDelayed(this, 15000);
        }
    };

    /**
     * Refreshes only the artist order and selection, not the balance or prices, and ignores
     * failures; the next run retries 15 s later.
     */
    private void getTheaterArtistSort() {
        DiscoverAPI.getTheaterArtistSort(theatreId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                List<ArtistsModel> artistsModelList = JSON.parseArray(((JSONObject) jsonObj).getString("artistList"), ArtistsModel.class);
                if (artistsModelList.size() > 0) {
                    // With no choice yet, the first artist is selected: a list [a, b] selects a
                    // and shows a's portrait. Otherwise the stored artist is re-marked in the new
                    // list so the strip keeps showing it as selected.
                    if (selectedArtistId.equals("")) {
                        artistsModelList.get(0).selectFlag = 1;
                        selectedArtistId = artistsModelList.get(0).artistId;
                        theatre_head_img.setImageURI(Uri.parse(artistsModelList.get(0).headPortrait));
                    } else {
                        for (int j = 0; j < artistsModelList.size(); j++) {
                            ArtistsModel artistsModel = artistsModelList.get(j);
                            if (artistsModel.artistId.equals(selectedArtistId)) {
                                artistsModel.selectFlag = 1;
                                theatre_head_img.setImageURI(Uri.parse(artistsModel.headPortrait));
                            }
                        }
                    }
                    artistListAdapter.setList(artistsModelList);
                }
            }

            @Override
            public void onFailure(String errmsg, int status) {
            }
        });
    }

    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogView.dismiss();

        }
    };

    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(TheatreActivity.this, RechargeActivity.class));
            dialogView.dismiss();
        }
    };

    /**
     * state 0 is GET_THEATER_VOTE. The progress dialog opens only on the first load, and its
     * matching close happens in the first reply.
     */
    private void getTheaterVote(String artistId) {
        if (isFirst) {
            showProgressDialog();
        }
        state = 0;
        DiscoverAPI.getTheaterVote(theatreId, artistId, callback);
    }

    private void sendBoardcast(String artistId, String broadcastContent) {
        // On success the reply's diamond_now becomes the balance, and the input text is relayed to
        // the chat room.
        state = SEND_BOARDCAST;
        DiscoverAPI.sendBoardcast(theatreId, artistId, broadcastContent, "2", callback);
    }

    private void theaterVote(String artistId) {
        state = THEATER_VOTE;
        // This dialog is closed by handler message 10 one second after a successful reply, or by
        // onFailure.
        showProgressDialog();
        DiscoverAPI.theaterVote(theatreId, artistId, "1", callback);
    }

    private void insertTheaterChat(String comment) {
        // The Callback builds the relayed chat message from the text in txtInput when the reply
        // arrives, not from this comment argument.
        state = INSERT_THEATER_CHAT;
        DiscoverAPI.insertTheaterChat(theatreId, comment, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is used for every MyActivity launch made for guests. Coming back reloads
        // vote data whatever the result code is.
        if (requestCode == 0) {
            getTheaterVote(selectedArtistId);
        }
    }


    /**
     * One instance serves all four request kinds; it reads the outer state field only when a reply
     * arrives.
     */
    private class Callback implements DiscoverAPI.ClientCallBack {

        @Override
        public void onSuccess(Object jsonObj) {
            try {
                // Re-parses the reply's string form with org.json. A missing key in any branch
                // raises JSONException, which is printed and ends handling of that reply part way
                // through.
                org.json.JSONObject jobject = new org.json.JSONObject(jsonObj.toString());
                if (!jobject.toString().isEmpty()) {
                    switch (state) {
                        case GET_THEATER_VOTE:
                            // Vote-data reply: sets the balance, re-marks or picks the selected
                            // artist and enables input, then reads the prices and the user's own
                            // vote count.
                            diamonds_nmb = jobject.getLong("pointNow");
                            point_now.setText("剩余" + diamonds_nmb + "钻");
                            //艺人列表
                            List<ArtistsModel> artistsModelList = JSON.parseArray(jobject.getString("artistList"), ArtistsModel.class);
                            if (artistsModelList.size() > 0) {
                                if (selectedArtistId.equals("")) {
                                    artistsModelList.get(0).selectFlag = 1;
                                    selectedArtistId = artistsModelList.get(0).artistId;
                                    txtInput.setEnabled(true);
                                    theatre_head_img.setImageURI(Uri.parse(artistsModelList.get(0).headPortrait));

                                } else {
                                    for (int j = 0; j < artistsModelList.size(); j++) {
                                        ArtistsModel artistsModel = artistsModelList.get(j);
                                        if (artistsModel.artistId.equals(selectedArtistId)) {
                                            artistsModel.selectFlag = 1;
                                            theatre_head_img.setImageURI(Uri.parse(artistsModel.headPortrait));
                                            txtInput.setEnabled(true);
                                        }
                                    }
                                }
                                artistListAdapter.setList(artistsModelList);
                            }
                            //theaterVoteMstList
                            List<TheaterVoteMstModel> theaterVoteMstModels = JSON.parseArray(jobject.getString("theaterVoteMstList"), TheaterVoteMstModel.class);
                            // itemId "1" sets the vote price and "2" the broadcast price; other
                            // items are ignored. With prices 10 and 50 the label reads 1票 = 10钻石
                            // and 1条祝福语 = 50钻石.
                            for (int j = 0; j < theaterVoteMstModels.size(); j++) {
                                TheaterVoteMstModel item = theaterVoteMstModels.get(j);
                                if ("1".equals(item.itemId)) {
                                    vote_diamonds = item.diaNum;
                                } else if ("2".equals(item.itemId)) {
                                    boardcast_diamonds = item.diaNum;
                                }
                            }
                            theaterVoteMstList.setText("1票 =  " + vote_diamonds + "钻石    1条祝福语 =  " + boardcast_diamonds + "钻石");
                            //myVoteedTicketNum
                            my_voteed_ticket_num = jobject.getInt("myVoteedTicketNum");
                            theatre_my_voteed_ticket_num.setText(my_voteed_ticket_num + "");
                            // On the first load only, this closes the dialog, clears isFirst and
                            // requests vote data once more. isFirst is cleared before that call,
                            // so the second reply does not repeat this step.
                            if (isFirst) {
                                closeProgressDialog();
                                isFirst = false;
                                getTheaterVote(selectedArtistId);
                            }
                            break;
                        case THEATER_VOTE:
                            // Vote reply: updates the balance and the artist list in the same way
                            // as the vote-data branch but leaves the input state alone.
                            diamonds_nmb = jobject.getLong("pointNow");
                            point_now.setText("剩余" + diamonds_nmb + "钻");
                            //艺人列表
                            List<ArtistsModel> artistsModelList1 = JSON.parseArray(jobject.getString("artistList").toString(), ArtistsModel.class);
                            if (artistsModelList1.size() > 0) {
                                if (selectedArtistId.equals("")) {
                                    artistsModelList1.get(0).selectFlag = 1;
                                    selectedArtistId = artistsModelList1.get(0).artistId;
                                    theatre_head_img.setImageURI(Uri.parse(artistsModelList1.get(0).headPortrait));
                                } else {
                                    for (int j = 0; j < artistsModelList1.size(); j++) {
                                        ArtistsModel artistsModel = artistsModelList1.get(j);
                                        if (artistsModel.artistId.equals(selectedArtistId)) {
                                            artistsModel.selectFlag = 1;
                                            theatre_head_img.setImageURI(Uri.parse(artistsModel.headPortrait));
                                        }
                                    }
                                }
                                artistListAdapter.setList(artistsModelList1);
                                // Reloads vote data so the vote count refreshes; that request sets
                                // state back to GET_THEATER_VOTE before its reply arrives.
                                getTheaterVote(selectedArtistId);
                                handler.sendEmptyMessageDelayed(10, 1000);
                            }
                            break;
                        case SEND_BOARDCAST:
                            ChatModel chatModel1 = new ChatModel();
                            chatModel1.chatContent = txtInput.getText().toString();
                            chatModel1.nick = nikeName;
                            // Broadcasts are relayed with usrId "1" and plain chat with usrId "0".
                            // These values travel as the message's user id, which onReceived reads
                            // back into ChatModel.usrId.
                            chatModel1.usrId = "1";
                            sendRongMsg(chatModel1);
                            // The broadcast reply carries the balance as diamond_now rather than
                            // pointNow.
                            diamonds_nmb = jobject.getLong("diamond_now");
                            point_now.setText("剩余" + diamonds_nmb + "钻");
                            break;
                        case INSERT_THEATER_CHAT:
                            ChatModel chatModel = new ChatModel();
                            chatModel.chatContent = txtInput.getText().toString();
                            chatModel.nick = nikeName;
                            chatModel.usrId = "0";
                            sendRongMsg(chatModel);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String errmsg, int status) {
            // Status 409 shows a one-button notice. Status 2 posts an ExclusiveEvent on the
            // default EventBus, and other statuses show nothing beyond closing the dialog.
            closeProgressDialog();
            if (status == 409) {
                String contentMsg = "发送信息包含非法字符";
                String zerog_jifen_buzu = "提示";
                int colorStatus = 2;
                // Reuses the inherited dialogView when one exists, replacing its title, text and
                // positive listener.
                if (dialogView == null) {
                    dialogView = new DialogView(TheatreActivity.this, "确定", colorStatus);
                }
                dialogView.setTitleText(zerog_jifen_buzu);
                dialogView.setContentText(contentMsg);
                dialogView.showAtLocation(new View(TheatreActivity.this), Gravity.CENTER, 0, 0);
                dialogView.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogView.dismiss();
                    }
                });
            } else if (status == 2) {
                ActionFailMessage message = new ActionFailMessage();
                message.contentMsg = "您的账号已从其他设备上登录。";
                message.titleMsg = "警告";
                message.numberOfBtn = 1;
                message.dialogColor = 2;
                EventBus.getDefault().post(new ExclusiveEvent(status, message));
            }
        }
    }

    /**
     * 融云连接
     */
    private void connect(String token) {
        Log.i("NEC rongyun", " " + token);
        // Runs only in the process whose name equals the package name. A connection status value
        // of 0 joins the room straight away; any other value connects with the token first and
        // joins the room in that success callback.
        if (getApplicationInfo().packageName.equals(FansApplication.getCurProcessName(getApplicationContext()))) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
            if (connectionStatus.getValue() == 0) {
                RongIMClient.getInstance().joinChatRoom(theatreId, -1, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d("NEC rongyun", "joinChatRoom" + "--onSuccess---");
                        // The receive listener is registered only after joining succeeds, so no
                        // room messages reach the list before then.
                        RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("NEC rongyun", "joinChatRoom" + "--onError---" + errorCode.getMessage());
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
                        RongIMClient.getInstance().joinChatRoom(theatreId, -1, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                Log.d("NEC rongyun", "joinChatRoom" + "--onSuccess---");
                                RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.d("NEC rongyun", "joinChatRoom" + "--onError---" + errorCode.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorcode) {
                        Log.d("NEC rongyun", "--onError" + errorcode);
                    }

                });
            }
        }
    }

    private RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int i) {
            // Only TextMessage content is shown, and other message types are dropped. The model is
            // built here and posted to handler, so chatlist and the adapter change on the main
            // thread.
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                final ChatModel chatModel = new ChatModel();
                chatModel.chatContent = textMessage.getContent();
                chatModel.nick = textMessage.getUserInfo().getName();
                chatModel.usrId = textMessage.getUserInfo().getUserId();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // While the user scrolls, the message is only added to chatlist and
                        // appears at the next refresh, which keeps the list from jumping under the
                        // finger.
                        if (RECYCLERVIEW_STATE == RecyclerView.SCROLL_STATE_IDLE) {
                            chatlist.add(0, chatModel);
                            theatreChatAdapter.setList(chatlist);
                            handler.sendEmptyMessage(CHAT);
                        } else {
                            chatlist.add(0, chatModel);
                        }
                    }
                });
            }
            return false;
        }
    };

    /**
     * 发送消息
     */
    public void sendRongMsg(final ChatModel chatModel) {
        // Emoji text is converted by EmojiUtil before sending. On success the model takes the sent
        // text, goes in at index 0 so it shows at the bottom, and the input is cleared. A failure
        // only logs and leaves the text in the input.
        TextMessage myTextMessage = TextMessage.obtain(EmojiUtil.sendEmojiText(chatModel.chatContent));
        // usrId and nick travel inside UserInfo, which onReceived reads back on receiving clients.
        UserInfo userInfo = new UserInfo(chatModel.usrId, chatModel.nick, Uri.parse(""));
        myTextMessage.setUserInfo(userInfo);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, theatreId, myTextMessage, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                Log.d("NEC rongyun", "发送成功");
                chatModel.chatContent = myTextMessage.getContent();
                chatlist.add(0, chatModel);
                theatreChatAdapter.notifyDataSetChanged();
                txtInput.setText("");
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                Log.d("NEC rongyun", "发送失败");
            }
        }, null);
    }

    /**
     * 点击空白位置 隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes hide the keyboard while a view has focus. The hide
        // result is returned as whether the touch was handled.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the artist-order refresh chain while the screen is not visible.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The artist-order refresh fires 15 s after the screen shows. The runnable then
        // reschedules itself every 15 s.
        handler.postDelayed(runnable, 15000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this screen, re-reads the nickname and fetches the current balance so
        // the remaining-diamonds label is updated; failures leave the old value.
        nikeName = SharePreferenceUtil.getString(FansApplication.context, "nick");
        // 钻石数量
        UserAPI.getInstance().getMyFortune(new RequestListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResponse(Object object) {
                if (object != null && object instanceof MyFortuneResponse) {
                    MyFortuneResponse response = (MyFortuneResponse) object;
                    Log.i("NEC", " enterLivePlaybackRoom onSuccess");
                    diamonds_nmb = Long.valueOf(response.lstBulletin.diamond);
                    point_now.setText("剩余" + diamonds_nmb + "钻");
                }
            }

            @Override
            public void onFailure(Object object) {
            }
        }, MyFortuneResponse.class);
    }

    @Override
    protected void onDestroy() {
        // Guests do not keep their artist choice. Other users store it under theatreId followed by
        // selectedArtistId, which initDate reads next time.
        if (!FansApplication.usrId.startsWith("游客")) {
            SharePreferenceUtil.setValue(FansApplication.context, theatreId + "selectedArtistId", selectedArtistId);
        }
        handler.removeCallbacks(runnable); //停止刷新
        // The receive listener is cleared before leaving the room, so later messages no longer
        // post to this activity's handler.
        RongIMClient.setOnReceiveMessageListener(null);
        RongIMClient.getInstance().quitChatRoom(theatreId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        super.onDestroy();
    }

}
