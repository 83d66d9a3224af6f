/*
 * Exercises the discover tab's live and replay list against the in-process FansServer. Rows open
 * LiveLandActivity, LiveActivity or PlayBackActivity by what the row holds, load-more past the end
 * gives a toast, and a list that lost its view comes back with only its first page. Entry gates
 * and reminders follow the times the server holds, which liveAt or direct edits change under the
 * Store's lock before launch or before a refresh. The bell schedules an AlarmManager alarm five
 * minutes before start; firing it starts RemindActivity, posts a notification and clears the
 * stored reminder.
 */
package com.selmeren.zerog.fragment;

import static com.selmeren.zerog.fragment.DiscoverFragmentTest.discover;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.page;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.popup;
import static com.selmeren.zerog.fragment.DiscoverFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.LiveActivity;
import com.selmeren.zerog.activity.LiveLandActivity;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.PlayBackActivity;
import com.selmeren.zerog.activity.RemindActivity;
import com.selmeren.zerog.db.dao.NotificationDao;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.FansServer;
import server.Store;

/** The live/replay list and its entry gates, the live-start reminder. */
@RunWith(RobolectricTestRunner.class)
public class LiveListFragmentTest extends AppTestBase {

    /** The live list with its first page (4 lives, then 6 of the 8 replays). */
    static RecyclerView liveList(MainActivity main) {
        LiveListFragment f = page(main, LiveListFragment.class);
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.scrollViewLiveRoom);
        // Waits for at least 12 adapter items, then idles a second so the list's delayed messages
        // have run before rows are read.
        waitFor(() -> list.getAdapter().getItemCount() >= 12);
        idleFor(1000);
        return list;
    }

    /**
     * Goes through row, which scrolls row i into place first, so its view exists to be clicked.
     */
    static void click(RecyclerView list, int i) {
        row(list, i).findViewById(R.id.view_live_room).performClick();
    }

    /** Moves a seeded live's times (seconds from now); the server derives its status from them. */
    static void liveAt(int index, int startIn, int length) {
        synchronized (FansServer.state()) {
            JSONObject live = FansServer.state().lives.get(index);
            // Times are seconds since the epoch; for startIn -7200 and length 3600 the live began
            // two hours ago and ended one hour ago.
            long start = System.currentTimeMillis() / 1000 + startIn;
            live.put("startDatUnix", (int) start);
            // The text start date is written from the same instant in milliseconds, so both forms
            // agree.
            live.put("startDat", Store.longDate(start * 1000));
            live.put("endDatUnix", (int) (start + length));
        }
    }

    @Test
    public void rowsOpenTheirRoomsAndLoadMoreEnds() {
        MainActivity main = discover(launchToMain());
        RecyclerView list = liveList(main);
        assertEquals("生日会直播", ((TextView) row(list, 1).findViewById(R.id.live_room_name)).getText().toString());

        click(list, 1);   // live now, orientationFlg 0
        Intent live = nextStarted();
        assertEquals(LiveLandActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("102", live.getStringExtra("live_id"));

        click(list, 4);   // first replay, portrait, URL decoded
        Intent replay = nextStarted();
        assertEquals(PlayBackActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("601", replay.getStringExtra("playback_id"));
        assertEquals(Store.FILES + "video/601.mp4", replay.getStringExtra("play_url"));

        // The same steps as InformationFragmentTest.loadMore without its leading 2.1 s wait:
        // scroll to the last item, let layout run, then report the idle scroll state that asks for
        // the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page takes the list to at least 14 items before row 11 is read.
        waitFor(() -> list.getAdapter().getItemCount() >= 14);
        idleFor(1000);
        assertEquals("综艺回放", ((TextView) row(list, 11).findViewById(R.id.live_room_name)).getText().toString());
        // A second load-more past the last page; after 2 s the latest toast must be the
        // no-more-content text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idleFor(2000);
        assertEquals(app().getString(R.string.no_more_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listComesBackAfreshAfterItsPageWasLeft() {
        MainActivity main = discover(launchToMain());
        RecyclerView list = liveList(main);
        int firstPage = list.getAdapter().getItemCount();
        // Loads a second page so the final count can tell a reload from a list that kept its
        // pages.
        InformationFragmentTest.loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        // Keeps the fragment, then jumps the find_area pager to page 2 without animation, far
        // enough away that the fragment's view is destroyed.
        LiveListFragment f = page(main, LiveListFragment.class);
        ((ViewPager) main.findViewById(R.id.find_area)).setCurrentItem(2, false);
        idleFor(100);
        assertNull(f.getView());   // two pages on, the list's view goes
        RecyclerView again = liveList(main);
        settle();
        idleFor(1000);
        // Coming back rebuilds the list from its first page only, so the count equals firstPage
        // rather than the larger loaded count.
        assertEquals(firstPage, again.getAdapter().getItemCount());
    }

    @Test
    public void entryGateUsesServerTime() {
        liveAt(1, -7200, 3600);   // ended an hour ago
        liveAt(3, 1700, 3600);    // starts within the half hour
        MainActivity main = discover(launchToMain());
        RecyclerView list = liveList(main);

        click(list, 2);           // starts in 3 h
        waitFor(() -> popup() != null);
        assertEquals(app().getString(R.string.message_404), popup());
        // Each refused row shows a popup and leaves the started-activity list empty.
        assertNull(shadowOf(app()).getNextStartedActivity());

        click(list, 1);
        waitFor(() -> "该直播已结束。".equals(popup()));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Row 3 starts 1700 s from now, under half an hour, so it is let in and opens LiveActivity
        // with id 104.
        click(list, 3);
        Intent soon = nextStarted();
        assertEquals(LiveActivity.class.getName(), soon.getComponent().getClassName());
        assertEquals("104", soon.getStringExtra("live_id"));
    }

    @Test
    public void bellSetsReminderFiveMinutesBeforeStartAndReminderClearsIt() {
        MainActivity main = discover(launchToMain());
        RecyclerView list = liveList(main);
        // The bell on row 2 stores a reminder keyed by user id, "1" and the live id 103, and shows
        // a confirmation toast.
        row(list, 2).findViewById(R.id.btn_appointment_reminder).performClick();
        assertEquals("设置成功，将会在直播开始前5分钟提醒。", ShadowToast.getTextOfLatestToast());
        assertNotNull(NotificationDao.isNotificationSave(FansApplication.usrId, "1", "103"));

        // a second reminder keeps the first one's alarm
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        row(list, 3).findViewById(R.id.btn_appointment_reminder).performClick();
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
        // A second tap on the same bell removes its own alarm, so the count drops from 2 to 1 and
        // the remaining alarm is row 2's.
        row(list, 3).findViewById(R.id.btn_appointment_reminder).performClick();
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        // Expected trigger: startDatUnix seconds times 1000, minus 5 × 60 × 1000 = 300000 ms.
        long start = FansServer.state().lives.get(2).getLongValue("startDatUnix") * 1000;
        assertEquals(start - 5 * 60 * 1000, alarm.getTriggerAtMs());

        // Firing the alarm delivers its intent, which starts RemindActivity and posts notification
        // id 3.
        shadowOf(am).fireAlarm(alarm);
        Intent remind = nextStarted();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app().getString(R.string.reserve_remind),
                shadowOf(shadowOf(nm).getNotification(3)).getContentTitle().toString());
        // The stored reminder is gone as soon as the alarm fires, yet the already-drawn bell still
        // shows the reminded colour.
        assertNull(NotificationDao.isNotificationSave(FansApplication.usrId, "1", "103"));
        View bell = row(list, 2).findViewById(R.id.btn_appointment_reminder);
        assertEquals(app().getResources().getColor(R.color.main_tab_discover), ((TextView) bell).getCurrentTextColor());

        RemindActivity screen = open(remind);
        assertEquals(app().getString(R.string.reserve_will_begin),
                ((TextView) screen.findViewById(R.id.remind_text)).getText().toString());
        idleFor(100);
        // Only after RemindActivity is built and the looper runs does row 2's bell turn white
        // again.
        bell = row(list, 2).findViewById(R.id.btn_appointment_reminder);
        assertEquals(Color.WHITE, ((TextView) bell).getCurrentTextColor());
    }

    @Test
    public void noonStartInTwelveHourTimeIsShownAndRemindedAtNoon() {
        // Tomorrow at 12:30:00.000 local time, a start whose hour reads 12 on both the twelve- and
        // twenty-four-hour clock.
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DATE, 1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        noon.set(Calendar.SECOND, 0);
        noon.set(Calendar.MILLISECOND, 0);
        // Offset in seconds from now to that noon instant, with a one-hour length.
        liveAt(2, (int) ((noon.getTimeInMillis() - System.currentTimeMillis()) / 1000), 3600);
        synchronized (FansServer.state()) {
            // "... 12:30:00 PM", as a twelve-hour clock writes it
            FansServer.state().lives.get(2).put("startDat",
                    new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH).format(noon.getTime()));
        }
        MainActivity main = discover(launchToMain());
        RecyclerView list = liveList(main);
        String shown = ((TextView) row(list, 2).findViewById(R.id.live_room_type)).getText().toString();
        // The row must show month and day followed by 12点30分, so the twelve-hour text's hour must
        // come through as 12.
        assertTrue(shown, shown.contains(new SimpleDateFormat("MM月dd日").format(noon.getTime()) + "12点30分"));

        row(list, 2).findViewById(R.id.btn_appointment_reminder).performClick();
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(noon.getTimeInMillis() - 5 * 60 * 1000, shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void reminderClearsItsOwnLiveAfterTheListChanged() {
        MainActivity main = discover(launchToMain());
        RecyclerView list = liveList(main);
        row(list, 2).findViewById(R.id.btn_appointment_reminder).performClick();
        String name;
        synchronized (FansServer.state()) {
            // Removing the first server live shifts every later live up one position; name is the
            // live that was in row 2 and will now sit in row 1.
            FansServer.state().lives.remove(0);
            name = FansServer.state().lives.get(1).getString("liveName");
        }
        InformationFragmentTest.pullDown(list);
        waitFor(() -> name.equals(((TextView) row(list, 1).findViewById(R.id.live_room_name)).getText().toString()));
        idleFor(1000);
        // The reminded colour now sits on row 1: the reminder follows the live, not the row
        // position.
        assertEquals(app().getResources().getColor(R.color.main_tab_discover),
                ((TextView) row(list, 1).findViewById(R.id.btn_appointment_reminder)).getCurrentTextColor());

        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Firing the only alarm and opening the RemindActivity it started clears that live's
        // reminder, so row 1's bell turns white.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        open(nextStarted());
        idleFor(100);
        assertEquals(Color.WHITE, ((TextView) row(list, 1).findViewById(R.id.btn_appointment_reminder)).getCurrentTextColor());
    }
}
