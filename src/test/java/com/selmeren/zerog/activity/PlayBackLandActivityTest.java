/*
 * Drives the landscape replay screen from start to finish for a logged-in user. The test logs in
 * through MyActivity, opens replay 2, and checks each comment in two places: the server's log and
 * room, and a second IM member joined to room "603" that records every text it hears. An empty
 * send must reach neither place. The test then praises the replay and has the other member send
 * chat, which must be drawn on the danmaku view.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.emoji.EmojiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMHub;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import server.FansServer;
import server.Store;

/** The landscape replay room, as a logged-in user: comments and praise. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PlayBackLandActivityTest extends AppTestBase {

    /** Logs in with an SMS code through MyActivity, as a user would. */
    static void login(String phone) {
        // Opens MyActivity directly rather than through the main tab, then hands the open activity
        // to the shared SMS login helper.
        loginWithSms(open(new Intent(app(), MyActivity.class)), phone);
    }

    @Test
    public void userCommentsThroughImAndServerAndPraises() {
        launchToMain();
        login("13800000001");
        Intent intent = PlayBackActivityTest.replay(2);
        // The replay intent for index 2 must resolve to the landscape activity, or every later
        // step would exercise another screen.
        assertEquals(PlayBackLandActivity.class.getName(), intent.getComponent().getClassName());
        final List<String> heard = new ArrayList<>();
        // The listener is registered before the screen opens, so no message sent from it can be
        // missed; it casts every incoming content to TextMessage.
        RongIMHub.Member other = RongIMHub.joinAs("603", "other",
                (message, left) -> heard.add(((TextMessage) message.getContent()).getContent()));
        PlayBackLandActivity a = open(intent);
        // The room entry is awaited first, so the room row read on the next line already exists.
        waitFor(() -> FansServer.state().log.contains("EnterLivePlaybackRoom 0"));
        Store.Room room = FansServer.state().rooms.get("603");

        View send = a.findViewById(R.id.send_message_btn);
        send.performClick();
        // With an empty input, nothing reaches the IM listener or the server log within 100 ms.
        idleFor(100);
        assertTrue(heard.isEmpty());
        assertFalse(FansServer.state().log.contains("InsertPlaybackComment 0"));

        ((EditText) a.findViewById(R.id.send_message_text)).setText("大家好[haha]");
        send.performClick();
        // Both sides are awaited together because the server insert and the IM send complete
        // independently of each other.
        waitFor(() -> FansServer.state().log.contains("InsertPlaybackComment 0") && !heard.isEmpty());
        // The IM copy carries the URL-encoded form of the typed text, while the server row keeps
        // the text as typed.
        assertEquals("%E5%A4%A7%E5%AE%B6%E5%A5%BD%5Bhaha%5D", heard.get(0));
        assertEquals("大家好[haha]", room.comments.get(room.comments.size() - 1).getString("commentContent"));
        // A successful send clears the input box.
        assertEquals("", ((EditText) a.findViewById(R.id.send_message_text)).getText().toString());

        ImageView praise = (ImageView) a.findViewById(R.id.play_back_land_attention);
        praise.performClick();
        // The icon changes as soon as it is tapped, before the server records the praise, so the
        // praise itself is awaited separately below.
        assertEquals(R.drawable.icon_attention, shadowOf(praise.getDrawable()).getCreatedFromResId());
        waitFor(() -> room.praisedBy.contains("13800000001"));
        assertEquals("1", room.row.getString("praiseCount"));

        // Chat from another viewer flies over the video; a new line comes at once, not after the earlier ones again.
        View danmaku = a.findViewById(R.id.land_danmakuView);
        other.send("603", chat("第一句"));
        PlayBackActivityTest.untilDrawn(danmaku, "路人:第一句", 10);
        idleFor(5000);
        other.send("603", chat("第二句"));
        PlayBackActivityTest.untilDrawn(danmaku, "路人:第二句", 1);
    }

    /** A chat line as another client sends it (user id "0", URL-encoded text). */
    static TextMessage chat(String text) {
        // The text goes through EmojiUtil.sendEmojiText, and the nick "路人" on the user info
        // becomes the "路人:" prefix that the danmaku checks look for.
        TextMessage m = TextMessage.obtain(EmojiUtil.sendEmojiText(text));
        m.setUserInfo(new UserInfo("0", "路人", null));
        return m;
    }
}
