/*
 * Votes for artists in the popularity ranking against the in-process FansServer and reads the
 * popup each answer brings. A member spends a free ticket first, then 10 points, and is refused
 * once points run short; a guest's tap starts MyActivity instead.
 */
package com.selmeren.zerog.fragment;

import static com.selmeren.zerog.fragment.DiscoverFragmentTest.discover;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.member;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.page;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.popupText;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FansServer;
import server.Store;

/** The popularity ranking and votes (free tickets first, then points, then 402). */
@RunWith(RobolectricTestRunner.class)
public class RankFragmentTest extends AppTestBase {

    static RecyclerView rankList(MainActivity main) {
        RankFragment f = page(main, RankFragment.class);
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.rank_list);
        // Waits for more than one item, then idles 3 s so the list's delayed messages have
        // finished before rows are read.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        idleFor(3000);
        return list;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Votes for the artist in row i and gives the text of the popup the answer brings. */
    static String vote(RecyclerView list, int i) {
        // The popup is compared by reference, so the wait ends only on a window created after this
        // tap; the extra 2.1 s idle then lets its content settle.
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        row(list, i).findViewById(R.id.btn_vote).performClick();
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != before);
        idleFor(2100);
        return popupText(shadowOf(app()).getLatestPopupWindow());
    }

    @Test
    public void userVotesSpendFreeTicketThenPointsThen402() {
        MainActivity main = discover(member());
        RecyclerView list = rankList(main);
        View page = page(main, RankFragment.class).getView();
        assertEquals("剩余票数：1", text(page, R.id.rank_vote));
        String artist = text(row(list, 1), R.id.nick_name);
        String before = text(row(list, 1), R.id.popular_num);

        assertEquals("免费票数 - 1", vote(list, 1));
        // A free-ticket vote's score text is drawn in blue_for_font.
        TextView score = (TextView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.score_up_text);
        assertEquals(app().getResources().getColor(R.color.blue_for_font), score.getCurrentTextColor());
        assertEquals("剩余票数：0", text(page, R.id.rank_vote));
        assertEquals(artist, text(row(list, 1), R.id.nick_name));
        // The same artist stays in row 1 and its popularity rises by exactly one.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(text(row(list, 1), R.id.popular_num)));

        Store.User u = FansServer.state().users.get(FansApplication.usrId);
        synchronized (FansServer.state()) {
            // Example: 15 points; one vote costs 10, leaving 5, too few for the next vote, so the
            // third call is refused and neither tickets nor points change.
            u.pointNow = 15;
        }
        assertEquals("积分 - 10", vote(list, 1));
        assertEquals(5, u.pointNow);
        assertEquals("积分数量不足，请多多努力。", vote(list, 1));
        assertEquals(0, u.freeTickets[0]);
        assertEquals(5, u.pointNow);
    }

    @Test
    public void guestVoteGoesToLogin() {
        MainActivity main = discover(launchToMain());
        RecyclerView list = rankList(main);
        // A guest's tap opens MyActivity directly, with no vote popup awaited.
        row(list, 0).findViewById(R.id.btn_vote).performClick();
        Intent login = nextStarted();
        assertEquals(MyActivity.class.getName(), login.getComponent().getClassName());
    }
}
