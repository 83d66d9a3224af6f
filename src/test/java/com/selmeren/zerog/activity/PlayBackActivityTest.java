/*
 * Tests the portrait replay room and its danmaku against the in-process FansServer. replay builds
 * the same launch intent as the list row and tells ShadowMediaPlayer what the served video holds.
 * drawn captures the text a view draws through a Canvas that only records text, and untilDrawn
 * advances the clock until the expected text appears. The tests check paging and room entry
 * through the server's request log, and chat-room membership through RongIMHub.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.rong.imlib.RongIMHub;
import server.FansServer;
import server.Store;

/** The portrait replay room and the danmaku over it. Native graphics, so Fresco decodes the avatars. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest extends AppTestBase {

    /** The intent LiveListFragment builds for a replay row (status 3), for the server's replay at index i. */
    static Intent replay(int i) {
        JSONObject row = FansServer.state().playbacks.get(i);
        // An orientationFlg of 1 picks the portrait activity, anything else the landscape one, so
        // both tests rely on the server's replay 0 being a portrait one.
        Intent intent = new Intent(app(), row.getIntValue("orientationFlg") == 1 ? PlayBackActivity.class
                : PlayBackLandActivity.class);
        intent.putExtra("playback_id", row.getString("playbackId"));
        intent.putExtra("play_url", row.getString("playUrl"));
        // The host's part: Robolectric's MediaPlayer is told what the served video holds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.getString("playUrl")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return intent;
    }

    /** Drops the activity starts recorded so far (launchToMain's, say). */
    static void drain() {
        // Empties the queue, so the next nextStarted returns the start caused by the test's own
        // tap.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The texts a view draws now. */
    static String drawn(View v) {
        final StringBuilder sb = new StringBuilder();
        // Every text overload below appends its characters in draw order and does not call super,
        // so nothing is painted. The bitmap is at least 1x1, as createBitmap rejects a zero size,
        // which a view that is not yet laid out has.
        Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(char[] t, int i, int n, float x, float y, Paint p) {
                sb.append(t, i, n);
            }

            @Override
            public void drawText(String t, float x, float y, Paint p) {
                sb.append(t);
            }

            @Override
            public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) {
                sb.append(t, s, e);
            }

            @Override
            public void drawTextRun(char[] t, int i, int n, int cs, int cn, float x, float y, boolean rtl, Paint p) {
                sb.append(t, i, n);
            }

            @Override
            public void drawTextRun(CharSequence t, int s, int e, int cs, int ce, float x, float y, boolean rtl, Paint p) {
                sb.append(t, s, e);
            }
        };
        v.draw(c);
        return sb.toString();
    }

    /** Moves time on in 200 ms steps, letting the network and Fresco work, until the view draws text. */
    static void untilDrawn(View v, String text, int maxSeconds) {
        // maxSeconds * 5 steps of 200 ms make up maxSeconds of clock time; 10 gives 50 steps, and
        // the loop stops early once the text is drawn.
        for (int i = 0; i < maxSeconds * 5 && !drawn(v).contains(text); i++) {
            idleFor(200);
            waitFor(() -> true);
        }
        assertTrue("drawn: " + text, drawn(v).contains(text));
    }

    @Test
    public void replayPlaysWithDanmakuPagedByOffset() {
        launchToMain();
        Store.Room room = FansServer.state().rooms.get("601");
        // The server works on this state while the test runs; the additions are made while holding
        // the state object's monitor.
        synchronized (FansServer.state()) {
            // 21 comments: a first page of 20, then one more from offset 20.
            for (int i = 2; i <= 21; i++) {
                JSONObject c = new JSONObject();
                c.put("usrId", "system");
                c.put("nick", "粉丝");
                c.put("picture", "");
                c.put("commentContent", "第" + i + "条");
                c.put("commentDat", "Dec 01, 2026 08:00:00 PM");
                room.comments.add(c);
            }
        }
        PlayBackActivity a = open(replay(0));
        View danmaku = a.findViewById(R.id.danmakuView);
        // The room's welcome comment shows on the danmaku once the first page arrives.
        untilDrawn(danmaku, "小助手:欢迎观看回放", 10);

        a.findViewById(R.id.play_back_start).performClick();
        idleFor(3500);
        SeekBar bar = (SeekBar) a.findViewById(R.id.skbProgress);
        // Consistent with a 0-100 bar and integer division: 3500 played of 60000 ms gives 3500 *
        // 100 / 60000 = 5, and the clock shows 3 whole seconds.
        assertEquals(5, bar.getProgress());
        TextView time = (TextView) ((ViewGroup) a.findViewById(R.id.time_layout)).getChildAt(0);
        assertEquals("00:03", time.getText().toString());

        // The first tap turns the danmaku off and clears it; the second, after 100 ms, turns it
        // back on.
        a.findViewById(R.id.danmu_open).performClick();
        assertEquals("", drawn(danmaku));
        idleFor(100);
        a.findViewById(R.id.danmu_open).performClick();
        // No request from offset 0 is logged before reopening; after it, one must be, and it leads
        // on to the page holding entry 21.
        assertFalse(FansServer.state().log.contains("GetPlaybackComment 0"));
        untilDrawn(danmaku, "第21条", 100);
        assertTrue(FansServer.state().log.contains("GetPlaybackComment 0"));
    }

    @Test
    public void guestPraiseGoesToLoginPopularityOpensRankingBackLeaves() {
        launchToMain();
        PlayBackActivity a = open(replay(0));
        // Waits for the room-entry request before draining, so the starts it caused are not taken
        // for the tap's.
        waitFor(() -> FansServer.state().log.contains("EnterLivePlaybackRoom 0"));
        drain();
        a.findViewById(R.id.play_back_attention).performClick();
        // A guest's praise only opens login; the room's praised set stays empty on the server.
        assertEquals(MyActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(FansServer.state().rooms.get("601").praisedBy.isEmpty());

        a.findViewById(R.id.popularity).performClick();
        Intent rank = nextStarted();
        assertEquals(RankLiveActivity.class.getName(), rank.getComponent().getClassName());
        // The ranking screen learns where it came from and which replay room to rank.
        assertEquals("PlayBackActivity", rank.getStringExtra("from"));
        assertEquals("601", rank.getStringExtra("playbackRoomId"));

        // Entering the room added this session's user to the chat room, and the back button must
        // leave the room empty again.
        assertTrue(RongIMHub.memberIds("601").contains(FansApplication.usrId));
        a.findViewById(R.id.btn_back).performClick();
        waitFor(a::isFinishing);
        assertTrue(RongIMHub.memberIds("601").isEmpty());
    }
}
