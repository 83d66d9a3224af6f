/*
 * Checks the Discover tab strip against the order in the user's "finds" field on the server, and
 * the tab editor dialog that saves a new set. It also covers a failed save and a live-only set.
 * The public static helpers serve other tests: member() seeds a phone account and follows the
 * launch to MainActivity, discover() opens the tab, page() selects a pager fragment, row() binds a
 * list row, and popup() and popupText() read popup text.
 */
package com.selmeren.zerog.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.FansServer;
import server.Store;

/** The Discover tabs in the server's order and the tab editor; helpers for the Discover tests. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest extends AppTestBase {

    public static final String PHONE = "13800000001";

    /**
     * Launches with this device's session a phone account (as a past SMS login leaves it) and follows
     * the app to MainActivity.
     */
    public static MainActivity member() {
        Store s = FansServer.state();
        synchronized (s) {
            // newGuest makes a user for this device; it is moved from its guest key to the phone
            // key, so the launch finds the account under the stored usrId.
            Store.User u = s.newGuest(DEVICE_ID);
            s.users.remove(u.usrId);
            u.usrId = PHONE;
            u.phone = PHONE;
            u.signPwd = "123456";
            s.users.put(PHONE, u);
        }
        // These preferences match the store entry, so the splash signs in as this account instead
        // of creating a guest.
        SharePreferenceUtil.setValue(app(), "usrId", PHONE);
        SharePreferenceUtil.setValue(app(), "signPwd", "123456");
        SharePreferenceUtil.setValue(app(), "phone", PHONE);
        grantRequestedPermissions(open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
        // A stored IM token marks the login as finished.
        waitFor(() -> !SharePreferenceUtil.getString(app(), "rongTokenId").isEmpty());
        idleFor(3000);
        Intent next;
        // Started intents without a component are skipped until one names an activity to open.
        do {
            next = nextStarted();
        } while (next.getComponent() == null);
        return open(next);
    }

    /** From the launcher to MainActivity's Discover tab with its pages built. */
    public static MainActivity discover(MainActivity main) {
        main.findViewById(R.id.tab_discover).performClick();
        waitFor(() -> {
            ViewPager pager = (ViewPager) main.findViewById(R.id.find_area);
            return pager != null && pager.getAdapter().getCount() > 0;
        });
        // Empties the queue of started activities, so later nextStarted calls see only what the
        // test itself triggers.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the splash's second MainActivity start
        }
        return main;
    }

    /** The Discover page of that class, after selecting it in the pager. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.find_area);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // The first page of the requested class is selected; no match fails the test.
            if (cls.isInstance(f)) {
                pager.setCurrentItem(i);
                // The fragment's view exists only once the pager has laid out the selected page.
                waitFor(() -> f.getView() != null);
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    /** Row i of a list, bound by the list's own adapter. */
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        // Row i is bound at adapter position i + 1, so position 0 is never returned by this
        // helper.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i + 1));
        a.bindViewHolder(h, i + 1);
        return h.itemView;
    }

    /** The text of the prompt shown last, or null when none is showing. */
    public static String popup() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        // Null both when no popup was ever shown and when the latest one has been dismissed.
        return p == null || !p.isShowing() ? null : popupText(p);
    }

    /** The text of a prompt or floating-text popup. */
    public static String popupText(PopupWindow p) {
        // contentText is tried before score_up_text, and the first view found wins; null if the
        // popup has neither.
        for (int id : new int[]{R.id.contentText, R.id.score_up_text}) {
            View t = p.getContentView().findViewById(id);
            if (t != null) {
                return ((TextView) t).getText().toString();
            }
        }
        return null;
    }

    static String tabs(MainActivity main) {
        TabView tabs = (TabView) main.findViewById(R.id.find_tab);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            b.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        // trim drops the trailing space, so no tabs gives "" and two tabs give "排行 互动".
        return b.toString().trim();
    }

    @Test
    public void tabsFollowTheServerAndTheEditorSavesANewSet() {
        MainActivity main = launchToMain();
        Store.User user = FansServer.state().users.get(FansApplication.usrId);
        synchronized (FansServer.state()) {
            // Tab indices map 0 to live, 1 to rank and 2 to interaction, so "1,2" shows rank and
            // interaction.
            user.finds = "1,2";
        }
        main.findViewById(R.id.tab_discover).performClick();
        waitFor(() -> main.findViewById(R.id.find_tab) != null && !tabs(main).isEmpty());
        assertEquals("排行 互动", tabs(main));
        assertEquals("投票后，数据稍后更新。", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn_popup).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        CheckBox live = (CheckBox) dialog.getWindow().findViewById(R.id.live_btn);
        CheckBox rank = (CheckBox) dialog.getWindow().findViewById(R.id.rank_btn);
        CheckBox interaction = (CheckBox) dialog.getWindow().findViewById(R.id.interaction_btn);
        // The editor's boxes mirror "1,2": live unchecked, rank and interaction checked.
        assertEquals("false true true", live.isChecked() + " " + rank.isChecked() + " " + interaction.isChecked());
        rank.setChecked(false);
        interaction.setChecked(false);
        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        // Confirming with nothing checked shows a toast and saves nothing.
        assertEquals(app().getString(R.string.msg_add_tab_null), ShadowToast.getTextOfLatestToast());

        live.setChecked(true);
        interaction.setChecked(true);
        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !dialog.isShowing());
        // Live plus interaction is saved as "0,2" on the server.
        assertEquals("0,2", user.finds);
        assertEquals("直播 互动", tabs(main));
        assertNotNull(page(main, InteractionFragment.class).getView());
    }

    @Test
    public void tabsThatFailToSaveAreStillShownAndTheEditorStaysOpen() {
        MainActivity main = discover(launchToMain());
        main.findViewById(R.id.btn_popup).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) dialog.getWindow().findViewById(R.id.rank_btn)).setChecked(false);
        FansServer.stop();
        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "直播 互动".equals(tabs(main)));
        assertNotNull(page(main, InteractionFragment.class).getView());
        // With the server stopped, the new tabs are still shown, but the dialog stays open because
        // the save failed.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void liveOnlyTabsDoNotKeepTheSpinner() {
        MainActivity main = launchToMain();
        synchronized (FansServer.state()) {
            // "0" leaves the live tab alone.
            FansServer.state().users.get(FansApplication.usrId).finds = "0";
        }
        discover(main);
        idleFor(2000);
        assertEquals("直播", tabs(main));
        // The loading dialog must be hidden once the live-only tabs are built.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
