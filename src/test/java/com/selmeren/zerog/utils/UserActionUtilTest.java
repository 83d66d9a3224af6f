/*
 * Drives the app from its main screen through a page change, the artist head tap, the detail
 * screen and the personal-info screen. After each step it polls FansServer's stored view list for
 * the expected screen id. The steps must run in this order, because each screen is reached from
 * the one before.
 */
package com.selmeren.zerog.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.PerInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.FansServer;

/** Page views and the artist head tap reach SaveUserAction with UserActionUtil's screen ids. */
@RunWith(RobolectricTestRunner.class)
public class UserActionUtilTest extends AppTestBase {

    /** The screen ids the server stored for the session's user. */
    static List<String> views() {
        // Holds the state object's monitor while copying, so the polling lambdas search a snapshot
        // that no longer changes.
        synchronized (FansServer.state()) {
            return new ArrayList<>(FansServer.state().users.get(FansApplication.usrId).views);
        }
    }

    @Test
    public void viewsAndHeadTapAreStoredWithScreenIds() {
        MainActivity main = launchToMain();
        waitFor(() -> views().contains("1.1"));   // Square, the Information tab's first page

        ((ViewPager) main.findViewById(R.id.information_viewpager)).setCurrentItem(6);
        waitFor(() -> views().contains("1.7"));   // Actor page
        // The head view may not exist right after the page change, so the lookup is retried inside
        // waitFor. The view is kept in a one-slot array because a lambda cannot assign a local
        // variable.
        final View[] head = new View[1];
        waitFor(() -> (head[0] = main.findViewById(R.id.iv_actor_head)) != null);
        head[0].performClick();
        waitFor(() -> views().contains("1.7.1"));
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        open(detail);                               // sends its action name, artist detail: 1.7.1 again
        // Counts rather than checks for presence: 1.7.1 is already stored from the tap, so only a
        // second entry shows the detail screen reported itself.
        waitFor(() -> Collections.frequency(views(), "1.7.1") == 2);

        main.findViewById(R.id.iv_my).performClick();
        Intent perInfo = nextStarted();
        assertEquals(PerInfoActivity.class.getName(), perInfo.getComponent().getClassName());
        open(perInfo);
        waitFor(() -> views().contains("5.2"));
        // Every stored id must be digits and dots only; for example 1.7.1 passes, while any name
        // with letters fails. The list itself is the failure message.
        assertTrue(views().toString(), views().stream().allMatch(v -> v.matches("[0-9.]+")));
    }
}
