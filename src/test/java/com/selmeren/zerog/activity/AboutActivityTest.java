/*
 * Drives the about screen reached from the personal centre and checks each of its six rows against
 * the test server. Each test first calls openAbout, which taps the about icon and stores the
 * started screen in about; the tests then click its rows by index 0 to 5. The row test also stops
 * the server to check the failure toasts. The update test changes the served version between taps,
 * and the clean test plants an alarm, a notification record and a folder before wiping them.
 */
package com.selmeren.zerog.activity;

import static com.selmeren.zerog.activity.MyActivityTest.openPersonalCentre;
import static com.selmeren.zerog.activity.MyActivityTest.prompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.db.dao.NotificationDao;
import com.selmeren.zerog.receiver.AlarmsReceiver;
import com.selmeren.zerog.service.DownloadNewVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import server.FansServer;

/** The about menu and its pages: QR codes, score rules, company, legal, update, clean. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestBase {

    /**
     * Set by openAbout, so every test must call it before touching layoutList.
     */
    private AboutActivity about;

    /**
     * Taps the about icon of the personal centre and opens the activity that tap started; the
     * version line must read 1.0 before any row is used.
     */
    private void openAbout() {
        openPersonalCentre().get().aboutImageView.performClick();
        about = open(nextStarted());
        assertEquals("1.0", about.version_text.getText().toString());
    }

    /**
     * Waits for the TextView with this id to begin with the given text, because these pages fill
     * it after they open rather than at creation.
     */
    private static void text(final android.app.Activity page, int id, final String start) {
        final TextView view = (TextView) page.findViewById(id);
        waitFor(() -> view.getText().toString().startsWith(start));
    }

    @Test
    public void rowsOpenPagesWithServerTexts() {
        openAbout();
        about.layoutList.get(0).performClick();
        final QaCodeActivity qr = open(nextStarted());
        // Running idleFor inside the check lets queued image work run between checks, until both
        // ImageViews, read by reflection by their field names, hold a drawable.
        waitFor(() -> {
            idleFor(200);
            return ((ImageView) ReflectionHelpers.getField(qr, "androidImg")).getDrawable() != null
                    && ((ImageView) ReflectionHelpers.getField(qr, "iosImg")).getDrawable() != null;
        });
        about.layoutList.get(1).performClick();
        text(open(nextStarted()), R.id.score_explain_text, "积分规则");
        about.layoutList.get(2).performClick();
        text(open(nextStarted()), R.id.tv_recommended, "公司简介");
        about.layoutList.get(3).performClick();
        text(open(nextStarted()), R.id.tv_legal, "法律声明");
        about.layoutList.get(4).performClick();
        // The update and clean rows only start their screens here; the two tests below exercise
        // those screens.
        assertEquals(UpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
        about.layoutList.get(5).performClick();
        assertEquals(CleanActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With the server stopped, the company and legal pages must report failure by toast
        // instead of showing text; the company message is compared as a literal and the legal one
        // through its string resource.
        FansServer.stop();
        about.layoutList.get(2).performClick();
        open(nextStarted());
        waitFor(() -> "获取公司信息失败".equals(ShadowToast.getTextOfLatestToast()));
        about.layoutList.get(3).performClick();
        open(nextStarted());
        waitFor(() -> about.getString(R.string.get_legal_info_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateSaysLatestOrDownloadsServedApk() throws Exception {
        openAbout();
        about.layoutList.get(4).performClick();
        final UpdateActivity update = open(nextStarted());
        // A served version equal to the app's 1.0 must give the version-info prompt rather than an
        // update offer.
        setServerVersion("1.0");
        update.findViewById(R.id.btn_update).performClick();
        waitFor(() -> update.dialogView != null);
        assertEquals(update.getString(R.string.get_version_info_success), prompt(update));

        // The prompt text is part of the wait because dialogView still holds the previous dialog,
        // which would satisfy a null check at once.
        setServerVersion("1.2");
        update.findViewById(R.id.btn_update).performClick();
        waitFor(() -> update.dialogView != null && prompt(update).equals(update.getString(R.string.update_confirm)));
        update.dialogView.getContentView().findViewById(R.id.confirmBtn).performClick();
        Intent start;
        // Services the app started earlier sit in the same queue, so entries are drained until the
        // download service's intent; an emptied queue ends the loop with an exception and fails
        // the test.
        do {
            start = shadowOf(app()).getNextStartedService(); // the app's earlier services first
        } while (!DownloadNewVersion.class.getName().equals(start.getComponent().getClassName()));
        // The apk name in the url carries the 1.2 set on the server above.
        assertTrue(start.getStringExtra("url").endsWith("/fans-1.2.apk"));

        // Runs the download service directly with the captured intent, no flags and start id 1.
        Robolectric.buildService(DownloadNewVersion.class, start).create().startCommand(0, 1);
        Intent install;
        // Other activity starts can come first, so intents are skipped until the VIEW intent that
        // installs the package.
        do {
            install = nextStarted();
        } while (!Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path is the downloaded file, which must not be empty.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.length() > 0);
    }

    /**
     * Changes the android version that the server reports; the write holds the state's monitor, as
     * the other writes to server state in these tests do.
     */
    private static void setServerVersion(String version) {
        synchronized (FansServer.state()) {
            FansServer.state().seed.getJSONObject("version").put("android", version);
        }
    }

    @Test
    public void cleanCancelsAlarmsDeletesRecordsAndStartsGuestSession() {
        openAbout();
        // Kept so the test can check that cleaning replaces the user with a new guest.
        String oldUser = FansApplication.usrId;
        // a reminder as the itinerary sets it, and a file of the user's
        NotificationDao.saveNotification(oldUser, "0", "3001");
        // The alarm is set an hour ahead, so it is still pending when the clean runs and only the
        // clean can remove it.
        Intent alarm = new Intent(app(), AlarmsReceiver.class).setAction("stroke_broad").putExtra("itemId", "3001");
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000,
                PendingIntent.getBroadcast(app(), 1, alarm, PendingIntent.FLAG_CANCEL_CURRENT));
        // The fans folder must exist before cleaning, so that its absence afterwards shows the
        // clean deleted it.
        File fans = new File(app().getFilesDir(), "fans");
        assertTrue(fans.isDirectory());

        about.layoutList.get(5).performClick();
        final CleanActivity clean = open(nextStarted());
        clean.findViewById(R.id.btn_ckean).performClick();
        // The wait covers both the dialog and a changed user id, so the checks below do not run
        // before the session has been replaced.
        waitFor(() -> clean.dialogView != null && !FansApplication.usrId.equals(oldUser));
        assertEquals("清除成功", prompt(clean));
        // These checks cover each thing the clean touches: the scheduled alarm, the stroke
        // records, the fans folder and the session.
        assertNull(shadowOf(am).getNextScheduledAlarm());
        assertTrue(NotificationDao.selectAllStroke().isEmpty());
        assertFalse(fans.exists());
        assertTrue(FansApplication.usrId.startsWith("游客"));
        assertNotEquals(oldUser, FansApplication.usrId);
    }
}
