package com.selmeren.zerog.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmeren.zerog.AppTestBase;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01: launch, permissions, key exchange and guest session, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void launchGivesGuestSessionAndMainActivity() {
        MainActivity main = launchToMain();
        assertNotNull(main.findViewById(R.id.main_tab));
        assertTrue(FansApplication.usrId.startsWith("游客"));
        assertFalse(SharePreferenceUtil.getString(app(), "DESKey").isEmpty());
        assertTrue(DEVICE_ID.equals(SharePreferenceUtil.getString(app(), "deviceId")));
    }
}
