/*
 * Logs in through the personal centre and edits the nick, ID number, sex and birthday on the edit
 * screen. Each result is checked on both the personal centre rows and the user record on the test
 * server. edit opens the screen for one field, named by the status extra (0 nick, 1 sex, 2
 * birthday, 3 ID). save confirms and hands the finished screen's result back to the personal
 * centre so its rows update.
 */
package com.selmeren.zerog.activity;

import static com.selmeren.zerog.activity.MyActivityTest.loginFromPersonalCentre;
import static com.selmeren.zerog.activity.MyActivityTest.prompt;
import static com.selmeren.zerog.activity.PerInfoActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.R;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FansServer;
import server.Store;

/** Editing one profile field from the personal centre, with the nick and ID checks. */
@RunWith(RobolectricTestRunner.class)
public class InfoEditActivityTest extends AppTestBase {

    /**
     * The personal centre each test logs into; save delivers the edit screens' results to it.
     */
    private PerInfoActivity per;

    /** Taps a row of the personal centre and opens the edit screen it starts, its data loaded. */
    private InfoEditActivity edit(LinearLayout row, final int field) {
        row.performClick();
        Intent intent = nextStarted();
        assertEquals(field, intent.getIntExtra("status", -1));
        final InfoEditActivity edit = open(intent);
        // Waits for the nick field to fill on the nick screen or, for any other field, for genders
        // to load; && binds tighter than ||.
        waitFor(() -> edit.editObj == field && edit.evNick.getText().length() > 0 || field != 0 && edit.genders.length() > 0);
        return edit;
    }

    /** Confirms; once saved, the personal centre gets the screen's result. */
    private void save(final InfoEditActivity edit) {
        edit.textConfirm.performClick();
        waitFor(edit::isFinishing);
        // No parent activity receives the finished screen's result here, so it is passed by hand
        // with the original intent, result code and data.
        shadowOf(per).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static Store.User user() {
        return FansServer.state().userByPhone(MyActivityTest.PHONE);
    }

    @Test
    public void nickIsCheckedAndSaved() {
        per = loginFromPersonalCentre().get();
        InfoEditActivity edit = edit(per.nickLayout, 0);
        // Twenty-one characters are refused at once with nick_too_long, before the check below
        // needs any wait.
        edit.evNick.setText("一二三四五六七八九十一二三四五六七八九十一");
        edit.textConfirm.performClick();
        assertEquals(edit.getString(R.string.nick_too_long), prompt(edit));

        // Takes the nick of the last guest among the server's users, a name already in use, so the
        // server must answer nick_repeat and the stored nick must stay unchanged.
        String guestNick = null;
        for (Store.User u : FansServer.state().users.values()) {
            guestNick = u.guest() ? u.nick : guestNick;
        }
        edit.evNick.setText(guestNick);
        edit.textConfirm.performClick();
        final InfoEditActivity e = edit;
        waitFor(() -> e.dialogView != null && prompt(e).equals(e.getString(R.string.nick_repeat)));
        assertNotEquals(guestNick, SharePreferenceUtil.getString(edit, "nick"));

        edit.evNick.setText("星光粉");
        save(edit);
        assertEquals("星光粉", row(per.nickLayout));
        assertEquals("星光粉", user().nick);
    }

    @Test
    public void idSexAndBirthdayAreSaved() {
        per = loginFromPersonalCentre().get();
        InfoEditActivity edit = edit(per.identificationLayout, 3);
        // Seventeen digits fail the ID check on the screen; the eighteen-digit number that follows
        // passes and is saved.
        edit.evIdentification.setText("11010119900307123");
        edit.textConfirm.performClick();
        assertEquals(edit.getString(R.string.right_identification), prompt(edit));
        edit.evIdentification.setText("110101199003071234");
        save(edit);
        assertEquals("110101199003071234", user().identification);

        edit = edit(per.sexLayout, 1);
        // Choosing male is saved on the server as genders "1".
        edit.maleImage.performClick();
        save(edit);
        assertEquals("1", user().genders);
        assertEquals(per.getString(R.string.male_sex), row(per.sexLayout));

        edit = edit(per.birthLayout, 2);
        drag(edit.yearPv, -1); // one row up: the next year
        save(edit);
        // A result of 2001-01-01 after one row up means the picker opened on 2000.
        assertEquals("2001-01-01", user().birthday);
        assertEquals("2001-01-01", row(per.birthLayout));

        // the 31st moved into a shorter month is saved as the first, the day the picker shows
        synchronized (FansServer.state()) {
            // Set on the server so the edit screen loads 31 January; one row on the month picker
            // then gives February, which has no 31st.
            user().birthday = "2001-01-31";
        }
        edit = edit(per.birthLayout, 2);
        drag(edit.monthPv, -1);
        save(edit);
        assertEquals("2001-02-01", user().birthday);
    }

    /** Drags a picker by whole rows (5 rows show) and lets go. */
    private static void drag(View picker, int rows) {
        // Starts at mid-height and moves a fifth of the height per row; on a 500-pixel picker,
        // rows -1 goes from 250 to 150.
        float y = picker.getHeight() / 2f;
        float to = y + rows * picker.getHeight() / 5f;
        // Down, move and up share one down time and are 50 ms apart, forming a single drag.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }
}
