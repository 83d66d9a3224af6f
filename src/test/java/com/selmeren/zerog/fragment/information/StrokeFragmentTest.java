/*
 * Tests the itinerary page, opened as page 2, and its reminder alarms against the fake server's
 * itinerary rows. ids splits those rows into upcoming and past by their yyyyMMdd travel date and
 * sorts each part, giving the order the list is expected to show. The first test checks today's
 * and tomorrow's row colours and reminder buttons, loads all upcoming rows, then pulls down twice
 * to bring in the past rows and opens the earliest one. The second test sets reminders, inspects
 * the scheduled alarms, and sends the alarm's intent first with the app running and then with it
 * marked as not running.
 */
package com.selmeren.zerog.fragment.information;

import static com.selmeren.zerog.fragment.InformationFragmentTest.assertDetail;
import static com.selmeren.zerog.fragment.InformationFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.fragment.InformationFragmentTest;
import com.selmeren.zerog.activity.MainActivity;
import com.selmeren.zerog.activity.RemindActivity;
import com.selmeren.zerog.activity.SplashActivity;
import com.selmeren.zerog.db.dao.NotificationDao;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.FansServer;
import server.Store;

/** The itinerary list and its reminder alarm, with the list's dedupe and date order. */
@RunWith(RobolectricTestRunner.class)
public class StrokeFragmentTest extends AppTestBase {

    /** Ids of the server's itinerary rows from today on (or before today), in date order. */
    private static List<String> ids(boolean upcoming) {
        List<com.alibaba.fastjson.JSONObject> rows = new ArrayList<>();
        // Dates are compared as yyyyMMdd strings, whose lexical order matches calendar order, and
        // a row dated today counts as upcoming.
        String today = Store.day(0, "yyyyMMdd");
        for (com.alibaba.fastjson.JSONObject t : FansServer.state().itinerary) {
            if ((t.getString("travel_dat").compareTo(today) >= 0) == upcoming) {
                rows.add(t);
            }
        }
        // Sorting by the same string puts the oldest trip first within each part.
        rows.sort((a, b) -> a.getString("travel_dat").compareTo(b.getString("travel_dat")));
        List<String> ids = new ArrayList<>();
        for (com.alibaba.fastjson.JSONObject t : rows) {
            ids.add(t.getString("travel_id"));
        }
        return ids;
    }

    /**
     * The date label's text colour shows a row's state, and the tests below expect green, blue or
     * gray.
     */
    private static int colour(View row) {
        return ((TextView) row.findViewById(R.id.stroke_travel_dat)).getCurrentTextColor();
    }

    private static RecyclerView itinerary(MainActivity main) {
        // Waits until the adapter holds ten rows plus two extra items.
        return InformationFragmentTest.page(main, 2, R.id.stroke_refresrecyclerview, 10 + 2);
    }

    @Test
    public void itineraryShowsUpcomingDaysThenPastOnPullAndOpensDetail() {
        List<String> up = ids(true);
        List<String> past = ids(false);
        RecyclerView list = itinerary(InformationFragmentTest.main());
        // Row 1 is expected to be today's trip, shown green with no reminder button, and row 2
        // tomorrow's, shown blue with the button visible.
        View today = InformationFragmentTest.row(list, 1);
        assertEquals(app().getResources().getColor(R.color.stroke_green), colour(today));
        assertEquals(View.GONE, today.findViewById(R.id.stroke_remind).getVisibility());
        View tomorrow = InformationFragmentTest.row(list, 2);
        assertEquals(app().getResources().getColor(R.color.stroke_blue), colour(tomorrow));
        assertEquals(View.VISIBLE, tomorrow.findViewById(R.id.stroke_remind).getVisibility());
        InformationFragmentTest.loadMore(list);
        until(() -> list.getAdapter().getItemCount() == up.size() + 2);

        // Each pull-down adds past rows: the first adds ten, and the second adds the rest of the
        // past trips.
        InformationFragmentTest.pullDown(list);
        until(() -> list.getAdapter().getItemCount() == up.size() + 10 + 2);
        InformationFragmentTest.pullDown(list);
        until(() -> list.getAdapter().getItemCount() == up.size() + past.size() + 2);
        // After both pulls, the top row is the earliest past trip, gray and without a reminder;
        // itinerary details are expected with type "1".
        View first = InformationFragmentTest.row(list, 1);
        assertEquals(app().getResources().getColor(R.color.stroke_gray), colour(first));
        assertEquals(View.GONE, first.findViewById(R.id.stroke_remind).getVisibility());
        InformationFragmentTest.untilNoMoreToast(list);

        InformationFragmentTest.row(list, 1).performClick();
        assertDetail(nextStarted(), "1", past.get(0));
    }

    @Test
    public void remindSetsTheAlarmTheDayBeforeAndItFires() throws Exception {
        MainActivity main = InformationFragmentTest.main();
        RecyclerView list = itinerary(main);
        // The third upcoming trip, at adapter row 3, is the one two days ahead.
        String inTwoDays = ids(true).get(2);
        InformationFragmentTest.row(list, 3).findViewById(R.id.stroke_remind).performClick();
        assertEquals(app().getString(R.string.alarm_clock_set_success), ShadowToast.getTextOfLatestToast());
        // After setting the reminder, the label turns to "取消" and a reminder is stored under the
        // user id, "0" and the trip id.
        assertEquals("取消", ((TextView) InformationFragmentTest.row(list, 3).findViewById(R.id.stroke_remind_textview)).getText().toString());
        assertNotNull(NotificationDao.isNotificationSave(FansApplication.usrId, "0", inTwoDays));

        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // An alarm for a trip two days ahead is expected at 08:00 the day before; Store.day(1,
        // ...) gives tomorrow's date string, the same way Store.day(0, ...) gives today's.
        Calendar at = Calendar.getInstance();
        at.setTime(new SimpleDateFormat("yyyyMMdd").parse(Store.day(1, "yyyyMMdd")));
        at.set(Calendar.HOUR_OF_DAY, 8);
        assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("stroke_broad", fired.getAction());
        // The pending intent's request code is the travel id's last three characters read as an
        // integer, so an id ending in "042" gives 42.
        assertEquals(Integer.parseInt(inTwoDays.substring(inTwoDays.length() - 3)), shadowOf(alarm.operation).getRequestCode());

        // tomorrow's trip: 07:00 tomorrow
        InformationFragmentTest.row(list, 2).findViewById(R.id.stroke_remind).performClick();
        // A trip tomorrow gets its own toast, and its 07:00 alarm is now the earliest scheduled
        // one; only the hour is changed because the calendar already holds tomorrow's date.
        assertEquals(app().getString(R.string.alarm_clock_set_success_tomorrow), ShadowToast.getTextOfLatestToast());
        at.set(Calendar.HOUR_OF_DAY, 7);
        assertEquals(at.getTimeInMillis(), shadowOf(am).getNextScheduledAlarm().triggerAtTime);

        // fires while the app runs: the reminder screen, and the stored reminder is gone
        app().sendBroadcast(fired);
        // While the app runs, the broadcast starts RemindActivity with "from" set to
        // AlarmsReceiver and deletes the stored reminder for that trip.
        Intent remind = nextStarted();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals("AlarmsReceiver", remind.getStringExtra("from"));
        assertNull(NotificationDao.isNotificationSave(FansApplication.usrId, "0", inTwoDays));
        RemindActivity screen = open(remind);
        assertEquals(app().getString(R.string.prepare_for_your_care_day),
                ((TextView) screen.findViewById(R.id.remind_text)).getText().toString());

        // fires with the app closed: the notification with the alarm sound, leading to the splash
        SharePreferenceUtil.setValue(app(), "appStart", false);
        // With appStart false, the same broadcast posts notification 1 instead, and waitFor polls
        // until it appears.
        app().sendBroadcast(fired);
        waitFor(() -> shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1) != null);
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("android.resource://com.selmeren.zerog/raw/alarm", n.sound.toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
