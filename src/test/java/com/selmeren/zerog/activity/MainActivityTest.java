/*
 * Drives MainActivity under Robolectric against the in-process FansServer, whose state each test
 * changes directly to bring about a server-side condition. Each test first reaches the main screen
 * with launchToMain. Most tests then edit FansServer.state() and build a fresh MainActivity, so
 * its startup requests meet the changed state. The helpers shown and findWebView locate the
 * visible fragment of a tab and the WebView inside it.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.fragment.DiscoverFragment;
import com.selmeren.zerog.fragment.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.FansServer;
import server.Store;

/** The main shell, forced re-login, the data-error screen, the Mall tab, and a reply that does not decrypt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * Fragments of other classes, and hidden ones, can stay in the manager, so only a visible
     * instance of the class counts. Returns null when none is visible, which makes the caller's
     * assertion fail.
     */
    private static Fragment shown(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchMallCarriesSessionAndBackTwiceExits() throws Exception {
        MainActivity main = launchToMain();
        main.findViewById(R.id.tab_discover).performClick();
        idleFor(100);
        assertTrue(shown(main, DiscoverFragment.class) != null);

        // Logs in by SMS on a separate MyActivity, so the Mall tab opened next builds its URL from
        // a logged-in session rather than a guest one.
        loginWithSms(Robolectric.buildActivity(MyActivity.class).setup().get(), "13800000005");
        main.findViewById(R.id.tab_malls).performClick();
        idleFor(100);
        ShopFragment shop = (ShopFragment) shown(main, ShopFragment.class);
        // Robolectric loads no page into the WebView, so the shadow only records the requested
        // URL, and the page itself is fetched over HTTP below.
        String url = shadowOf(findWebView(shop.getView())).getLastLoadedUrl();
        Store.User user = FansServer.state().users.get(FansApplication.usrId);
        // The token and usr_id must be URI-encoded values from the server's own record of the
        // user, kept in this exact order, including the literal "?&".
        assertEquals("http://shop.example/allItems?&token=" + Uri.encode(user.token) + "&usr_id="
                + Uri.encode(FansApplication.usrId) + "&term_cat=1", url);
        String page = DetailActivityTest.fetch(url);
        assertTrue(page, page.contains("<p id=\"member\">" + user.nick + "</p>") && page.contains("应援手环 ¥39"));
        // a token that is not this user's gets the page as a guest
        assertTrue(DetailActivityTest.fetch(url.replace("token=", "token=x")).contains("<p id=\"member\">游客</p>"));

        // The same event is sent twice: the first press is consumed and only shows the toast,
        // while the second, sent straight after, finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null when the tree
     * has none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void accountUsedElsewhereStartsANewGuestSession() {
        launchToMain();
        String old = FansApplication.usrId;
        // the account signs in on another device
        Store.User user = FansServer.state().users.get(old);
        // Setting a phone and another device ID on the stored account is the condition this test
        // expects the server to report when the fresh MainActivity below starts.
        user.phone = "13800000000";
        user.deviceId = "another-device";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt arrives after an asynchronous reply, so the test waits until Robolectric
        // records a popup window.
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow prompt = shadowOf(app()).getLatestPopupWindow();
        assertTrue(prompt.getContentView().findViewById(R.id.contentText) != null);
        assertEquals("您的账号已从其他设备上登录。", ((android.widget.TextView) prompt.getContentView()
                .findViewById(R.id.contentText)).getText().toString());
        prompt.getContentView().findViewById(R.id.confirmBtn).performClick();
        // Waits for a non-empty user ID that differs from the old one, which shows that a new
        // session replaced it; the activity must stay open.
        waitFor(() -> !FansApplication.usrId.isEmpty() && !FansApplication.usrId.equals(old));
        assertTrue(FansApplication.usrId.startsWith("游客"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void unknownSessionOpensTheDataErrorScreen() {
        launchToMain();
        // With the user removed from the store, the next startup finds no record for the saved
        // session.
        FansServer.state().users.remove(FansApplication.usrId);
        Robolectric.buildActivity(MainActivity.class).setup();
        // nextStarted returns the start intent recorded for the new MainActivity; it must name
        // WrongActivity.
        assertEquals(WrongActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void replyThatDoesNotDecryptShowsGetFailed() {
        launchToMain();
        // the server no longer holds this device's key
        FansServer.state().desKeys.remove(DEVICE_ID);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The failure toast comes after an asynchronous reply, so the test polls for it instead of
        // asserting it once.
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
