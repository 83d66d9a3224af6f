/*
 * Opens WrongActivity on its own, without the shared test base. It stores a user id and sign
 * password, taps confirm, and checks that both are blanked, SplashActivity is started and the
 * screen finishes.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selmeren.zerog.R;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The data-error screen blanks the stored session and restarts from SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class WrongActivityTest {

    @Test
    public void confirmClearsSessionAndRestartsSplash() {
        WrongActivity activity = Robolectric.buildActivity(WrongActivity.class).setup().get();
        // The session is written after setup, so only the click, not the screen's creation, can
        // have cleared it.
        SharePreferenceUtil.setValue(activity, "usrId", "u1");
        SharePreferenceUtil.setValue(activity, "signPwd", "p1");

        activity.findViewById(R.id.wrong_confirm_btn).performClick();

        // Both keys read back as empty strings, not their old values.
        assertEquals("", SharePreferenceUtil.getString(activity, "usrId"));
        assertEquals("", SharePreferenceUtil.getString(activity, "signPwd"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }
}
