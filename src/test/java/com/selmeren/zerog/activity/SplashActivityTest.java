/*
 * Covers the launcher activity. A normal launch ends in MainActivity with a guest session and a
 * synced gift catalogue. The skip button starts MainActivity and the start-page download service,
 * whose downloads are checked on disk. Two failure paths, a denied permission and no network, each
 * finish the splash with a toast. splash() opens the package's launch intent, so every test enters
 * the way the launcher does.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.content.Context;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.db.dao.GiftMstDao;
import com.selmeren.zerog.db.dao.StartPageDao;
import com.selmeren.zerog.db.table.StartPage;
import com.selmeren.zerog.service.StartPageDownload;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.FansServer;

/** Launch and guest session, start-page refresh, gift sync, and the launch's error paths. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    private Activity splash() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @Test
    public void launchGivesGuestSessionAndMainActivity() {
        MainActivity main = launchToMain();
        assertTrue(main.findViewById(R.id.main_tab) != null);
        // Guest sessions get a user id beginning with "游客".
        assertTrue(FansApplication.usrId.startsWith("游客"));
        assertFalse(SharePreferenceUtil.getString(app(), "DESKey").isEmpty());
        // The stored device id must equal the DEVICE_ID the test base supplies.
        assertEquals(DEVICE_ID, SharePreferenceUtil.getString(app(), "deviceId"));
        // the gift catalogue is synced into GiftMst after the login
        waitFor(() -> GiftMstDao.getAllGiftFile().size() == FansServer.state().gifts.size());
    }

    @Test
    public void skipOpensMainAndRefreshesStartPages() {
        Activity splash = splash();
        grantRequestedPermissions(splash);
        // The skip button stays disabled until the permissions are granted and the launch work
        // allows it.
        waitFor(() -> splash.findViewById(R.id.splash_take).isEnabled());
        splash.findViewById(R.id.splash_take).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Robolectric only records a started service, so it is built and started by hand here with
        // the captured intent.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(StartPageDownload.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(StartPageDownload.class, service).create().startCommand(0, 1);
        // The page count is read before waiting, so the wait compares the database with the
        // server's full set.
        int pages = FansServer.state().startPages.size();
        waitFor(() -> StartPageDao.selectAll().size() == pages);
        for (StartPage page : StartPageDao.selectAll()) {
            // Every saved page must point at a non-empty file, not just a database row.
            assertTrue(new File(page.savePath).length() > 0);
        }
    }

    @Test
    public void deniedPermissionClosesTheSplash() {
        Activity splash = splash();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // Only the first result is set to denied; the others stay 0, which equals
        // PERMISSION_GRANTED, so a single denial is enough to close the splash.
        results[0] = PackageManager.PERMISSION_DENIED;
        // Robolectric does not deliver a permission result by itself, so the callback is invoked
        // directly.
        splash.onRequestPermissionsResult(100, asked, results);
        assertEquals("权限请求失败", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineLaunchClosesTheSplash() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = splash();
        grantRequestedPermissions(splash);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // No session may be created: either the server holds no users or the app's user id is
        // still empty.
        assertTrue(FansServer.state().users.isEmpty() || FansApplication.usrId.isEmpty());
    }
}
