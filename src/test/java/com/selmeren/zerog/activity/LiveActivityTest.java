/*
 * Enters live rooms, portrait LiveActivity and landscape LiveLandActivity, from the server's live
 * list, and checks chat, emoji, gifts, diamonds and leaving. Results are checked against the
 * server's room and user records and a second IM member. Each test joins fan2 to the room's IM
 * first, recording the text messages it hears in heard. It then builds the room screen through
 * show, which keeps the controller in OPENED so destroyRooms can tear it down afterwards. Gifts go
 * through pickGift and gift_send and are checked by balances and by the notice fan2 hears.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMHub;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import server.FansServer;
import server.Store;

/** Live rooms (LiveActivity, LiveLandActivity) and gifts, against the server and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends AppTestBase {

    /**
     * The phone that login signs in with; diamonds(PHONE) looks that user up by the same string.
     */
    static final String PHONE = "13800000001";
    /**
     * Static and shared by all tests in the class; destroyRooms empties it after each test.
     */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /** What a second member of the room heard: "userId|content" of each text message. */
    final List<String> heard = new ArrayList<>();
    /**
     * The IM member joinFan creates; fanSays sends through it.
     */
    RongIMHub.Member fan;

    @After
    public void destroyRooms() {
        // the IM closes first: a room notice still on its way must not reach a screen that has cleared its lists
        RongIMHub.reset();
        // Screens still alive are paused, stopped and destroyed in lifecycle order; already
        // destroyed ones are skipped.
        for (ActivityController<?> c : OPENED) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** Builds and shows the activity an intent names, destroyed after the test (its EventBus subscription ends). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T show(Intent intent) {
        try {
            // The class comes from the intent's component, so one helper serves both room screens;
            // setup takes the activity through create, start and resume.
            ActivityController<T> c = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            OPENED.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // A component that names no loadable class fails the test.
            throw new AssertionError(e);
        }
    }

    /** Logs in with a phone number through MyActivity, as a user would. */
    static void login(final String phone) {
        loginWithSms(Robolectric.buildActivity(MyActivity.class).setup().get(), phone);
    }

    /** The intent LiveListFragment builds for the first room of GetLiveList that is live now in this orientation. */
    static Intent liveRoomIntent(int orientation) {
        // Asks for ten rooms from offset 0 and takes the first with status 0 and the wanted
        // orientationFlg; 1 opens LiveActivity and any other value LiveLandActivity.
        JSONObject back = discoverReply(cb -> DiscoverAPI.getLiveList(0, 10, cb));
        for (Object o : back.getJSONArray("liveList")) {
            JSONObject room = (JSONObject) o;
            if (room.getIntValue("status") == 0 && room.getIntValue("orientationFlg") == orientation) {
                Intent intent = new Intent(app(), orientation == 1 ? LiveActivity.class : LiveLandActivity.class);
                intent.putExtra("live_id", room.getString("liveId"));
                intent.putExtra("play_url", room.getString("playUrl"));
                intent.putExtra("image_url", room.getString("backgroundPhoto"));
                return intent;
            }
        }
        // Fails when the server offers no such room.
        throw new AssertionError("no live room on now");
    }

    /** A view click, then the main looper runs (ButterKnife's click debounce re-arms there). */
    static void click(View v) {
        assertTrue(v.performClick());
        idleFor(10);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The title of the dialog the screen holds; dialogView must be set, or this throws.
     */
    static String prompt(BaseActivity a) {
        return ((TextView) a.dialogView.getContentView().findViewById(R.id.contentTitle)).getText().toString();
    }

    /** A second member "fan2" joins the room's IM and records what is said there. */
    void joinFan(String roomId) {
        // The && both filters and records: only text messages are kept, as userId|content, so gift
        // notices sent as text are kept with their JSON body.
        fan = RongIMHub.joinAs(roomId, "fan2", (m, left) -> m.getContent() instanceof TextMessage
                && heard.add(m.getContent().getUserInfo().getUserId() + "|" + ((TextMessage) m.getContent()).getContent()));
    }

    void fanSays(String roomId, String userId, String content) {
        TextMessage msg = TextMessage.obtain(content);
        // Lines from fan2 carry the given user id and the name 小明; these tests use id 0 for chat
        // and 2 for gift notices.
        msg.setUserInfo(new UserInfo(userId, "小明", null));
        fan.send(roomId, msg);
        // The idle lets the room screen handle the message before the caller reads the view.
        idleFor(10);
    }

    /** Opens the room the live list offers, with fan2 in its IM, and waits for the server's answer. */
    <T extends BaseActivity> T enter(Intent intent) {
        // fan2 joins before the screen opens, so it hears everything the screen sends.
        joinFan(intent.getStringExtra("live_id"));
        final T live = show(intent);
        // A filled diamond count is taken as the sign that the server has answered.
        waitFor(() -> ((TextView) live.findViewById(R.id.gift_diamond_num)).getText().length() > 0);
        return live;
    }

    static Store.Room room(String id) {
        return FansServer.state().rooms.get(id);
    }

    static long diamonds(String usrId) {
        return FansServer.state().users.get(usrId).diamond;
    }

    @Test
    public void chatLineWithEmojiIsStoredAndReachesOtherMember() throws Exception {
        launchToMain();
        Intent intent = liveRoomIntent(1);
        final String liveId = intent.getStringExtra("live_id");
        final LiveActivity live = enter(intent);
        // Idling inside the check lets player callbacks run until the cover view is gone.
        waitFor(() -> {
            idleFor(100);
            return live.findViewById(R.id.image_keep_out).getVisibility() == View.GONE;   // the player reports playing
        });
        // the entry reply and the IM's onlineNum notice, whichever lands last, write the count in their own words
        assertEquals("1", text(live, R.id.online_num).replaceAll("\\D", ""));
        assertTrue(room(liveId).viewers.contains(FansApplication.usrId));
        // The IM room holds two members: this user and fan2.
        assertEquals(2, RongIMHub.memberIds(liveId).size());

        EditText input = (EditText) live.findViewById(R.id.input_edt);
        click(live.findViewById(R.id.input_area));
        input.setText("加油+1");
        // The cursor at 4 is the end of 加油+1, so the emoji is inserted after it.
        input.setSelection(4);
        click(live.findViewById(R.id.btn_input_switch));
        assertEquals(View.VISIBLE, live.findViewById(R.id.face_bg).getVisibility());
        GridView faces = (GridView) live.findViewById(R.id.face_grid);
        // The first face inserts [default_huanglianwx] as text drawn by one ImageSpan.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        final String said = "加油+1[default_huanglianwx]";
        assertEquals(said, input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        click(live.findViewById(R.id.btn_send_msg));
        waitFor(() -> !room(liveId).chat.isEmpty() && !heard.isEmpty());
        assertEquals(said, room(liveId).chat.get(0).getString("chatContent"));
        // The server stores the line as typed, while the IM message carries it URL-encoded from
        // user id 0.
        assertEquals("0|" + URLEncoder.encode(said, "UTF-8"), heard.get(0));
        final RecyclerView chat = (RecyclerView) live.findViewById(R.id.live_chat_list);
        waitFor(() -> chat.getChildCount() > 0);
        // The newest line sits at child 0 and starts with the sender's user id.
        assertEquals(FansApplication.usrId + ":" + said, ((TextView) chat.getChildAt(0).findViewById(R.id.item_chat_text)).getText().toString());

        // fan2's encoded line is shown decoded, with [default_cry] drawn as one image span.
        fanSays(liveId, "0", "hi%5Bdefault_cry%5D");
        TextView line = (TextView) chat.getChildAt(0).findViewById(R.id.item_chat_text);
        assertEquals("小明:hi[default_cry]", line.getText().toString());
        assertEquals(1, ((Spanned) line.getText()).getSpans(0, line.length(), ImageSpan.class).length);
        // A message from id 2 with a gift JSON body shows as a gift banner rather than a chat
        // line.
        fanSays(liveId, "2", "{\"giftId\":\"3\",\"fromName\":\"小明\",\"giftNum\":1,\"giftName\":\"皇冠\",\"artistName\":\"全体\"}");
        assertEquals(View.VISIBLE, live.findViewById(R.id.gift_show_bg).getVisibility());
        assertEquals("小明送给全体", text(live, R.id.gift_text));

        // staying after all keeps the room's chat
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(10);
        // Cancel keeps the screen, and the next line still reaches the chat list.
        click(live.dialogView.getContentView().findViewById(R.id.cancelBtn));
        fanSays(liveId, "0", "still");
        assertEquals("小明:still", ((TextView) chat.getChildAt(0).findViewById(R.id.item_chat_text)).getText().toString());

        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(10);
        assertEquals("是否确认退出直播室？", prompt(live));
        // Confirming leaves: the server drops this viewer and the IM keeps only fan2.
        click(live.dialogView.getContentView().findViewById(R.id.confirmBtn));
        waitFor(live::isFinishing);
        assertFalse(room(liveId).viewers.contains(FansApplication.usrId));
        assertEquals("[fan2]", RongIMHub.memberIds(liveId).toString());

        // a later entrant gets the stored line as it was written
        final LiveActivity again = show(intent);
        // This screen opened after the line was sent, so the line can come only from the server's
        // stored chat.
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.live_chat_list)).getChildCount() > 0);
        TextView history = (TextView) ((RecyclerView) again.findViewById(R.id.live_chat_list)).getChildAt(0)
                .findViewById(R.id.item_chat_text);
        assertEquals(FansApplication.usrId + ":" + said, history.getText().toString());
    }

    @Test
    public void landscapeRoomChatsAndLeaves() {
        launchToMain();
        Intent intent = liveRoomIntent(0);
        final String liveId = intent.getStringExtra("live_id");
        final LiveLandActivity live = enter(intent);
        ((EditText) live.findViewById(R.id.input_edt)).setText("你好+1");
        click(live.findViewById(R.id.btn_send_msg));
        waitFor(() -> !room(liveId).chat.isEmpty() && !heard.isEmpty());
        assertEquals("你好+1", room(liveId).chat.get(0).getString("chatContent"));
        // 你好+1 URL-encodes as three bytes per Chinese character and %2B for the plus.
        assertEquals("0|%E4%BD%A0%E5%A5%BD%2B1", heard.get(0));
        final RecyclerView chat = (RecyclerView) live.findViewById(R.id.live_chat_list);
        waitFor(() -> chat.getChildCount() > 0);
        assertEquals(FansApplication.usrId + ":你好+1", ((TextView) chat.getChildAt(0).findViewById(R.id.item_chat_text)).getText().toString());
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(10);
        assertEquals("是否确认退出直播室？", prompt(live));
        click(live.dialogView.getContentView().findViewById(R.id.confirmBtn));
        waitFor(live::isFinishing);
        // With this user the only viewer, leaving empties the room's viewer list.
        assertTrue(room(liveId).viewers.isEmpty());
    }

    /** Opens the gift panel and picks the gift at this index of the room's list (1 鲜花 combo, 3 皇冠 50, 4 火箭 200). */
    static void pickGift(BaseActivity live, int index) {
        // The gift button is tapped only while the panel is hidden, so a second pick in the same
        // test keeps the open panel.
        if (live.findViewById(R.id.layout_gift).getVisibility() != View.VISIBLE) {
            click(live.findViewById(R.id.btn_gift));
        }
        // Child 0 of the pager is taken as the first gift page, and index is a position in its
        // grid.
        RecyclerView page = (RecyclerView) ((ViewPager) live.findViewById(R.id.gift_viewpager)).getChildAt(0);
        click(page.getChildAt(index).findViewById(R.id.back_gift_article));
    }

    @Test
    public void giftLowersBalanceAndShortBalancePromptsRecharge() {
        launchToMain();
        login(PHONE);
        Intent intent = liveRoomIntent(1);
        final String liveId = intent.getStringExtra("live_id");
        final LiveActivity live = enter(intent);
        // The logged-in user starts with 100 diamonds; index 2 sends gift id 3 at 50, leaving 50.
        assertEquals("100", text(live, R.id.gift_diamond_num));
        pickGift(live, 2);
        click(live.findViewById(R.id.gift_send));
        waitFor(() -> diamonds(PHONE) == 50 && !heard.isEmpty());
        assertEquals("50", text(live, R.id.gift_diamond_num));
        // fan2 heard 2|{json}, so the first two characters are cut before parsing.
        JSONObject notice = JSONObject.parseObject(heard.get(0).substring(2));
        assertEquals("2", heard.get(0).substring(0, 1));
        assertEquals("3", notice.getString("giftId"));
        assertEquals(1, notice.getIntValue("giftNum"));
        // the server's artist-heads notice shows the popularity the gift added
        final RecyclerView heads = (RecyclerView) live.findViewById(R.id.scrollview_artist_list);
        // Child 1 of the artist heads must show the 50 popularity the gift added.
        waitFor(() -> heads.getChildCount() > 1 && "50".equals(((TextView) heads.getChildAt(1).findViewById(R.id.artist_popularity)).getText().toString()));

        // Index 3 costs more than the 50 left, so the recharge dialog appears; confirming starts
        // RechargeActivity and the balance stays 50.
        pickGift(live, 3);
        click(live.findViewById(R.id.gift_send));
        assertEquals("当前钻石数不足，充值才能继续送礼，是否去充值？", prompt(live));
        click(live.dialogView.getContentView().findViewById(R.id.confirmBtn));
        assertEquals(RechargeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(50, diamonds(PHONE));
    }

    @Test
    public void comboGiftIsBoughtWhenTheCountdownEnds() {
        launchToMain();
        login(PHONE);
        final LiveActivity live = enter(liveRoomIntent(1));
        // Index 0 is the combo gift: the send and two taps on gift_time make three, and the screen
        // shows 100 - 3 = 97 at once.
        pickGift(live, 0);
        click(live.findViewById(R.id.gift_send));
        click(live.findViewById(R.id.gift_time));
        click(live.findViewById(R.id.gift_time));
        assertEquals("97", text(live, R.id.gift_diamond_num));
        // The server charges only when the countdown ends: after 29 s nothing is bought or heard,
        // and after 31 s in all one notice with giftNum 3 arrives.
        idleFor(29000);
        assertEquals(100, diamonds(PHONE));
        assertTrue(heard.isEmpty());
        idleFor(2000);
        waitFor(() -> !heard.isEmpty());
        assertEquals(97, diamonds(PHONE));
        assertEquals("97", text(live, R.id.gift_diamond_num));
        assertEquals(3, JSONObject.parseObject(heard.get(0).substring(2)).getIntValue("giftNum"));
    }

    @Test
    public void guestSendsNoEmptyLineAndIsSentToLoginForGifts() {
        launchToMain();
        Intent intent = liveRoomIntent(1);
        String liveId = intent.getStringExtra("live_id");
        LiveActivity live = enter(intent);
        // An empty input sends nothing: after a second, both the server's chat and fan2's log are
        // still empty.
        click(live.findViewById(R.id.btn_send_msg));
        idleFor(1000);
        assertTrue(room(liveId).chat.isEmpty());
        assertTrue(heard.isEmpty());
        pickGift(live, 2);
        // A guest who taps send is taken to MyActivity to log in, with no dialog, and the guest's
        // record keeps its 100 diamonds.
        click(live.findViewById(R.id.gift_send));
        assertEquals(MyActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(live.dialogView);
        assertEquals(100, diamonds(FansApplication.usrId));
    }
}
