/*
 * Reaches an artist's fan-contribution screen from the ranking page of Discover and checks the
 * user's own figure and the list. fans() is shared by both tests: it waits for the ranking,
 * optionally votes on the top row with free tickets, taps the row's rank button and opens the
 * intent the app started. A member who voted once is compared with a guest who did not vote.
 */
package com.selmeren.zerog.activity;

import static com.selmeren.zerog.fragment.DiscoverFragmentTest.discover;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.member;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.page;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.row;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.fragment.RankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FansServer;

/** A ranking row opens the artist's fan-contribution list with the user's own figure. */
@RunWith(RobolectricTestRunner.class)
public class RankArtistActivityTest extends AppTestBase {

    /** Taps ranking row 0 (after votes on it) and opens the screen the app starts. */
    static RankArtistActivity fans(MainActivity main, int votes) {
        View page = page(main, RankFragment.class).getView();
        RecyclerView ranking = (RecyclerView) page.findViewById(R.id.rank_list);
        // More than one item is required because row() binds adapter position i + 1, so row 0
        // needs at least two items.
        waitFor(() -> ranking.getAdapter().getItemCount() > 1);
        idleFor(3000);
        // The top row's nick is captured before voting, so the title check below compares against
        // the artist that was actually opened.
        String artist = text(row(ranking, 0), R.id.nick_name);
        for (int i = 0; i < votes; i++) {
            // Each vote is confirmed by the first free-ticket count dropping below its value
            // before the click, for example from 5 to anything under 5.
            int left = FansServer.state().users.get(FansApplication.usrId).freeTickets[0];
            row(ranking, 0).findViewById(R.id.btn_vote).performClick();
            waitFor(() -> FansServer.state().users.get(FansApplication.usrId).freeTickets[0] < left);
            // The pause after each vote lets the ranking refresh before the next click binds row 0
            // again.
            idleFor(3000);
        }
        row(ranking, 0).findViewById(R.id.btn_vote_rank).performClick();
        RankArtistActivity fans = open(nextStarted());
        waitFor(() -> text(fans, R.id.my_popular_num).length() > 0);
        // The title is the artist's nick followed by the list's suffix, which proves the tapped
        // row's artist was passed on.
        assertEquals(artist + "贡献榜", text(fans, R.id.bar_title_text));
        return fans;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(RankArtistActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userSeesOwnContributionAtTheTop() {
        MainActivity main = discover(member());
        RankArtistActivity fans = fans(main, 1);
        assertEquals("1", text(fans, R.id.my_popular_num));
        RecyclerView list = (RecyclerView) fans.findViewById(R.id.artist_rank_list);
        // Eighteen rows are shown for this artist.
        assertEquals(18, list.getAdapter().getItemCount());
        // The voting member's own nick is bound at position 0.
        assertEquals(FansServer.state().users.get(FansApplication.usrId).nick, text(row0(list), R.id.nick_name));
    }

    @Test
    public void guestOwnFigureIsZero() {
        // A guest skips the vote loop entirely, so its own figure is zero.
        RankArtistActivity fans = fans(discover(launchToMain()), 0);
        assertEquals("0", text(fans, R.id.my_popular_num));
    }

    static View row0(RecyclerView list) {
        RecyclerView.Adapter a = list.getAdapter();
        // Binds position 0 itself, with no offset, unlike DiscoverFragmentTest.row, which shifts
        // by one.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(0));
        a.bindViewHolder(h, 0);
        return h.itemView;
    }
}
