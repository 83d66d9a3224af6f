package com.selmeren.zerog.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.PerInfoActivity;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import server.FansServer;
import server.Store;

/**
 * The Information tab's header: the user's avatar from GetFansData, the title following the tab, PerInfo.
 * Also the steps the Information-tab tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest extends AppTestBase {

    @Test
    public void headerShowsTheUserFollowsTheTabAndOpensPersonalCentre() {
        ActivityController<MainActivity> main = launch();
        View header = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            header = f instanceof InformationFragment ? f.getView() : header;
        }
        waitFor(() -> SharePreferenceUtil.getBoolean(app(), "user_type_update", false));
        assertEquals("0", SharePreferenceUtil.getString(app(), "user_type"));

        ((ViewPager) header.findViewById(R.id.information_viewpager)).setCurrentItem(3);
        assertEquals(app().getString(R.string.image), ((TextView) header.findViewById(R.id.tv_head)).getText().toString());
        header.findViewById(R.id.iv_my).performClick();
        assertEquals(PerInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the same device as a phone user: its picture is fetched into the image folder and shown
        Store s = FansServer.state();
        synchronized (s) {
            s.users.get(FansApplication.usrId).phone = "13800000009";
        }
        main.pause().stop().restart().start().resume();
        waitFor(() -> SharePreferenceUtil.getString(app(), "user_head_url").startsWith("file:"));
        assertEquals("1", SharePreferenceUtil.getString(app(), "user_type"));
        assertTrue(new File(Uri.parse(SharePreferenceUtil.getString(app(), "user_head_url")).getPath()).isFile());
    }

    // ---- steps the Information-tab tests share ----

    /** From the launcher to MainActivity, nothing else left on the list of started activities. */
    public static MainActivity main() {
        return launch().get();
    }

    /** As launchToMain, keeping MainActivity's controller to take it through its lifecycle. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<? extends Activity> splash =
                controller(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        Intent next = followSplash(splash);
        splash.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        splash.stop();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drains what else was started, the splash's permission request among it
        }
        return main;
    }

    /** How many times the server was asked for that action. */
    public static int calls(String action) {
        Store s = FansServer.state();
        int n = 0;
        synchronized (s) {
            for (String line : s.log) {
                n += line.startsWith(action + " ") ? 1 : 0;
            }
        }
        return n;
    }

    /** Selects page {@code index} of the Information tab and waits until its list holds {@code rows} items. */
    public static RecyclerView page(MainActivity main, int index, int listId, int rows) {
        ((ViewPager) main.findViewById(R.id.information_viewpager)).setCurrentItem(index);
        final RecyclerView list = (RecyclerView) main.findViewById(listId);
        until(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Runs the looper and its clock on until cond holds (replies and the lists' 1-2 s delayed messages). */
    public static void until(Callable<Boolean> cond) {
        waitFor(() -> {
            idleFor(250);
            return cond.call();
        });
    }

    /** After the last page has settled, scrolls to the end of the list and lets it come to rest: the next page is asked for. */
    public static void loadMore(RecyclerView list) {
        idleFor(2100);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** After the last refresh has settled, drags the list down from its top and lets go: it refreshes. */
    public static void pullDown(RecyclerView list) {
        idleFor(1100);
        list.scrollToPosition(0);
        idleFor(100);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** Waits for the code's "no more content" toast after a load-more past the end. */
    public static void untilNoMoreToast(RecyclerView list) {
        int shown = ShadowToast.shownToastCount();
        loadMore(list);
        until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(app().getString(R.string.no_more_content), ShadowToast.getTextOfLatestToast());
    }

    /** The row view at adapter position {@code position} of the wrapped list (its header is position 0). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Asserts the started intent opens DetailActivity with that type and id, as the lists build it. */
    public static void assertDetail(Intent started, String type, String id) {
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getBundleExtra("bundle_name").getString("type"));
        assertEquals(id, started.getBundleExtra("bundle_name").getString("detail_id"));
    }
}
