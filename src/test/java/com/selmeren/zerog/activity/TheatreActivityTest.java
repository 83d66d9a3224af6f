/*
 * Exercises the theatre room for a logged-in member against the server and the IM hub. It covers
 * voting, chat, paid benedictions, reordering of the artist list by score, and refusals for empty,
 * banned or unaffordable input. theatreIntent() asks the Discover API for the current theatre, and
 * enter() joins a second IM member before building the screen, so each text it sends lands in
 * heard as "userId|content". Both tests read and patch the shared server store under its lock
 * while the screen polls it.
 */
package com.selmeren.zerog.activity;

import static com.selmeren.zerog.activity.LiveActivityTest.click;
import static com.selmeren.zerog.activity.LiveActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMHub;
import io.rong.message.TextMessage;
import server.FansServer;
import server.Store;

/** The theatre room: votes, broadcasts and chat against the server and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TheatreActivityTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    final List<String> heard = new ArrayList<>();

    /** The intent InteractionFragment builds for the theatre of GetTheaterVoteList that is on now. */
    static Intent theatreIntent() {
        JSONObject back = discoverReply(cb -> DiscoverAPI.getTheaterVoteList(cb));
        for (Object o : back.getJSONArray("theaterTable")) {
            JSONObject t = (JSONObject) o;
            // The first entry with status 1 is used; its ticketId becomes the theatre id extra.
            if (t.getIntValue("status") == 1) {
                Intent intent = new Intent(app(), TheatreActivity.class);
                intent.putExtra("theatreId", t.getString("ticketId"));
                return intent;
            }
        }
        // Fails at once when no entry has status 1, rather than opening a screen without an id.
        throw new AssertionError("no theatre on now");
    }

    /** Opens the theatre with a second member "fan2" in its IM room, and waits for the vote state. */
    ActivityController<TheatreActivity> enter(Intent intent) {
        // The && guard adds to heard only TextMessage content and ignores every other kind of
        // message.
        RongIMHub.joinAs(intent.getStringExtra("theatreId"), "fan2", (m, left) -> m.getContent() instanceof TextMessage
                && heard.add(m.getContent().getUserInfo().getUserId() + "|" + ((TextMessage) m.getContent()).getContent()));
        final ActivityController<TheatreActivity> c = Robolectric.buildActivity(TheatreActivity.class, intent).setup();
        // A filled balance text marks the vote state as loaded.
        waitFor(() -> text(c.get(), R.id.theatre_point_now).length() > 0);
        idleFor(100);
        // the screen's requests share one reply handler: let them all come back first
        settle();
        return c;
    }

    static String artistAt(TheatreActivity t, int i) {
        RecyclerView list = (RecyclerView) t.findViewById(R.id.theatre_artist_list);
        // getChildAt counts laid-out children, not adapter positions, so index i is the i-th
        // visible row.
        return ((TextView) list.getChildAt(i).findViewById(R.id.artist_name)).getText().toString();
    }

    @Test
    public void votesBroadcastsAndChats() {
        launchToMain();
        LiveActivityTest.login(LiveActivityTest.PHONE);
        Intent intent = theatreIntent();
        final String id = intent.getStringExtra("theatreId");
        ActivityController<TheatreActivity> c = enter(intent);
        final TheatreActivity t = c.get();
        // The member starts with 100 diamonds; the price line gives 2 per vote and 5 per
        // benediction.
        assertEquals("剩余100钻", text(t, R.id.theatre_point_now));
        assertEquals("1票 =  2钻石    1条祝福语 =  5钻石", text(t, R.id.theatre_theatervotemstList));
        assertEquals("林小雨", artistAt(t, 0));

        click(t.findViewById(R.id.theatre_btnVote));
        waitFor(() -> "1".equals(text(t, R.id.theatre_my_voteed_ticket_num)));
        // One vote costs 2: 100 - 2 = 98.
        assertEquals("剩余98钻", text(t, R.id.theatre_point_now));

        ((EditText) t.findViewById(R.id.theatre_txtInput)).setText("你好+1");
        click(t.findViewById(R.id.theatre_btnsendbenediction));
        waitFor(() -> heard.size() == 1);
        // Chat goes out under user id "0" with URL-encoded content, while the server's chat row
        // keeps the text as typed.
        assertEquals("0|%E4%BD%A0%E5%A5%BD%2B1", heard.get(0));
        assertEquals("你好+1", FansServer.state().rooms.get(id).chat.get(0).getString("chatContent"));
        RecyclerView chat = (RecyclerView) t.findViewById(R.id.theatre_chat);
        waitFor(() -> chat.getChildCount() > 0);
        // The chat list shows the sender's nick, then a colon, then the text.
        assertEquals("粉丝0001:你好+1", ((TextView) chat.getChildAt(0).findViewById(R.id.item_chat_text)).getText().toString());

        // On the benediction tab the same send button sends a paid benediction, which arrives
        // under user id "1".
        click(t.findViewById(R.id.theatre_tabBenediction));
        ((EditText) t.findViewById(R.id.theatre_txtInput)).setText("加油");
        click(t.findViewById(R.id.theatre_btnsendbenediction));
        waitFor(() -> heard.size() == 2);
        assertEquals("1|%E5%8A%A0%E6%B2%B9", heard.get(1));
        // The benediction costs 5: 98 - 5 = 93.
        assertEquals("剩余93钻", text(t, R.id.theatre_point_now));

        // others' votes reorder the artists at the next 15 s refresh
        Store s = FansServer.state();
        synchronized (s) {
            // Giving artist "3" a score of 10 moves it to the top at the screen's next refresh.
            s.rooms.get(id).artistScore.put("3", 10L);
        }
        idleFor(15000);
        waitFor(() -> "王星辰".equals(artistAt(t, 0)));

        c.pause().stop().destroy();
        // Destroying the screen stores the chosen artist "1" under the theatre id followed by
        // "selectedArtistId".
        assertEquals("1", SharePreferenceUtil.getString(app(), id + "selectedArtistId"));
    }

    @Test
    public void emptyRefusedAndUnaffordableInputs() {
        launchToMain();
        LiveActivityTest.login(LiveActivityTest.PHONE);
        Store s = FansServer.state();
        synchronized (s) {
            // One diamond is less than the price of a single vote (2).
            s.users.get(LiveActivityTest.PHONE).diamond = 1;
        }
        Intent intent = theatreIntent();
        final TheatreActivity t = enter(intent).get();
        click(t.findViewById(R.id.theatre_btnsendbenediction));
        idleFor(1000);
        // Sending with an empty input writes no chat row on the server.
        assertTrue(s.rooms.get(intent.getStringExtra("theatreId")).chat.isEmpty());

        ((EditText) t.findViewById(R.id.theatre_txtInput)).setText("违禁词");
        click(t.findViewById(R.id.theatre_btnsendbenediction));
        waitFor(() -> t.dialogView != null && t.dialogView.isShowing());
        assertEquals("发送信息包含非法字符",
                ((TextView) t.dialogView.getContentView().findViewById(R.id.contentText)).getText().toString());
        // The banned text is refused before it reaches the IM room.
        assertTrue(heard.isEmpty());
        click(t.dialogView.getContentView().findViewById(R.id.confirmBtn));

        click(t.findViewById(R.id.theatre_btnVote));
        // With 1 diamond, voting prompts for a recharge instead of voting.
        assertEquals("当前钻石数不足，充值才能继续送礼，是否去充值？", LiveActivityTest.prompt(t));
        click(t.dialogView.getContentView().findViewById(R.id.confirmBtn));
        assertEquals(RechargeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The refused vote leaves the balance unchanged.
        assertEquals(1, s.users.get(LiveActivityTest.PHONE).diamond);
    }
}
