/*
 * Seeds per-room contributions straight into the server store and checks the contribution ranking
 * screen in the two modes chosen by the "from" extra: a replay room and a theatre. gave() writes
 * under the store's lock, so the activity's requests read the seeded figures. Each test then taps
 * a row and opens the drill-down intent the app started. The replay path leads to
 * RankLiveFansActivity and the theatre path to RankFansActivity.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.FansServer;
import server.Store;

/** A room's contribution ranking and the per-fan drill-down. */
@RunWith(RobolectricTestRunner.class)
public class RankLiveActivityTest extends AppTestBase {

    /** A fan who gave n (diamonds, or theatre tickets) to artist 1 in the room. */
    static void gave(String roomId, String usrId, String nick, long n) {
        Store s = FansServer.state();
        // The store is locked because the server answers requests on other threads while the test
        // writes.
        synchronized (s) {
            Store.User u = s.users.get(usrId);
            // A fan is created only when absent; an existing user keeps their nick and picture,
            // and only the figures below change.
            if (u == null) {
                u = new Store.User();
                u.usrId = usrId;
                u.nick = nick;
                u.picture = Store.img("fan" + usrId);
                s.users.put(usrId, u);
            }
            Store.Room room = s.rooms.get(roomId);
            // put replaces any earlier figure for this fan rather than adding to it, so calling
            // gave twice leaves the last n.
            room.contrib.put(usrId, n);
            Map<String, Long> byArtist = new HashMap<>();
            // The per-artist map always holds one entry, under artist "1", so the fan's drill-down
            // lists a single artist.
            byArtist.put("1", n);
            room.contribByArtist.put(usrId, byArtist);
        }
    }

    static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so this helper
        // is called only after the list has been awaited.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void replayRankingPaddedToTwentyAndFanRowOpensDrillDown() {
        launchToMain();
        // Three fans with 12000, 30 and 5: ranked highest first, they take positions 0, 1 and 2,
        // and the user's own figure is 5.
        gave("601", "13900000001", "阿星", 12000);
        gave("601", "13900000002", "小月", 30);
        gave("601", FansApplication.usrId, "me", 5);
        // The intent PlayBackActivity's popularity button builds.
        Intent intent = new Intent(app(), RankLiveActivity.class);
        intent.putExtra("from", "PlayBackActivity");
        intent.putExtra("playbackRoomId", "601");
        RankLiveActivity rank = open(intent);
        TextView mine = (TextView) rank.findViewById(R.id.rank_live_myContribution);
        waitFor(() -> mine.getText().toString().equals("5"));
        RecyclerView list = (RecyclerView) rank.findViewById(R.id.v_contribution);
        // Only three fans gave, yet the list holds 20 rows; the rows after them show "——" instead
        // of a figure.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("阿星", text(list, 0, R.id.nick_name));
        // 12000 is shown as "1.2万", while the small figure 5 is shown unchanged.
        assertEquals("1.2万", text(list, 0, R.id.popular_num));
        assertEquals("5", text(list, 2, R.id.popular_num));
        assertEquals("——", text(list, 3, R.id.popular_num));

        PlayBackActivityTest.drain();
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.v_contribution).performClick();
        // Tapping a padding row starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        idleFor(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_contribution).performClick();
        Intent fan = nextStarted();
        assertEquals(RankLiveFansActivity.class.getName(), fan.getComponent().getClassName());
        assertEquals("PlayBackActivity", fan.getStringExtra("from"));
        RankLiveFansActivity drill = open(fan);
        TextView total = (TextView) drill.findViewById(R.id.rank_fans_lfanallcontribution);
        // The drill-down total shows the raw 12000, while its per-artist row below shows the
        // abbreviated form.
        waitFor(() -> total.getText().toString().equals("12000"));
        assertEquals("阿星", ((TextView) drill.findViewById(R.id.rank_fans_nick_name)).getText().toString());
        RecyclerView artists = (RecyclerView) drill.findViewById(R.id.fans_rank_list);
        // The single per-artist row is the one seeded under artist "1".
        assertEquals("林小雨", text(artists, 0, R.id.rank_fans_label));
        assertEquals("1.2万", text(artists, 0, R.id.rank_fans_lfancontribution));
    }

    @Test
    public void theatreRowOpensTheatreFanPage() {
        launchToMain();
        gave("801", "13900000001", "阿星", 7);
        Intent intent = new Intent(app(), RankLiveActivity.class);
        intent.putExtra("from", "TheatreActivity");
        // Theatre mode passes its id under the "theatrerId" key, not "playbackRoomId".
        intent.putExtra("theatrerId", "801");
        RankLiveActivity rank = open(intent);
        RecyclerView list = (RecyclerView) rank.findViewById(R.id.v_contribution);
        // The theatre list is awaited by its first nick, since the own-figure field is not checked
        // in this mode.
        waitFor(() -> "阿星".equals(text(list, 0, R.id.nick_name)));
        PlayBackActivityTest.drain();
        assertEquals("小剧场贡献榜", ((TextView) rank.findViewById(R.id.tv_head)).getText().toString());
        assertEquals("7", text(list, 0, R.id.popular_num));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_contribution).performClick();
        Intent fan = nextStarted();
        assertEquals(RankFansActivity.class.getName(), fan.getComponent().getClassName());
        RankFansActivity drill = open(fan);
        TextView total = (TextView) drill.findViewById(R.id.rank_fans_lfanallcontribution);
        waitFor(() -> total.getText().toString().equals("7"));
        // With only 7 given, the fan's total and the single artist row both show 7.
        assertEquals("7", text((RecyclerView) drill.findViewById(R.id.fans_rank_list), 0, R.id.rank_fans_lfancontribution));
    }
}
