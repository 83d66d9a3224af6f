/*
 * Checks the discover tab's theatre list against the in-process FansServer: one seeded theatre is
 * moved to start 25 minutes from now, then a tap on each row's live-room view either starts
 * TheatreActivity with that row's theatre id or shows a popup and starts nothing. The server state
 * is edited under the Store's lock before launch, so the list's first fetch already sees the new
 * time.
 */
package com.selmeren.zerog.fragment;

import static com.selmeren.zerog.fragment.DiscoverFragmentTest.discover;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.page;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.popup;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.TheatreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FansServer;
import server.Store;

/** The theatre list opens TheatreActivity, a not-started theatre only from 30 min before its start. */
@RunWith(RobolectricTestRunner.class)
public class InteractionFragmentTest extends AppTestBase {

    /**
     * Taps row i's live-room view and returns the activity that tap started, taken through
     * nextStarted.
     */
    static Intent open(RecyclerView list, int i) {
        row(list, i).findViewById(R.id.view_live_room).performClick();
        return nextStarted();
    }

    @Test
    public void theatreOpensWithinTheTimeGate() {
        synchronized (FansServer.state()) {
            JSONObject soon = FansServer.state().theatres.get(2);
            // 25 minutes ahead lies inside the 30-minute window, so this theatre is expected to
            // open; the last check reads it as id 803.
            soon.put("startTime", Store.longDate(System.currentTimeMillis() + 25 * 60 * 1000));
        }
        MainActivity main = discover(launchToMain());
        InteractionFragment f = page(main, InteractionFragment.class);
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.interaction_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 4);

        Intent live = open(list, 0);
        assertEquals(TheatreActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("801", live.getStringExtra("theatreId"));

        row(list, 1).findViewById(R.id.view_live_room).performClick();   // starts tomorrow
        waitFor(() -> popup() != null);
        assertEquals(app().getString(R.string.message_405), popup());
        // Nothing was started: the popup is the only outcome of tapping a theatre outside its
        // window.
        assertNull(shadowOf(app()).getNextStartedActivity());

        assertEquals("803", open(list, 2).getStringExtra("theatreId"));
    }
}
