/*
 * Checks only that the package manager resolves RePlayActivity and that opening it does not finish
 * it at once.
 */
package com.selmeren.zerog.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.selmeren.zerog.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RePlayActivity is registered and opens (an empty screen, as written). */
@RunWith(RobolectricTestRunner.class)
public class RePlayActivityTest extends AppTestBase {

    @Test
    public void registeredAndOpens() {
        Intent intent = new Intent(app(), RePlayActivity.class);
        // A non-null resolution means the manifest declares the activity.
        assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
        assertFalse(open(intent).isFinishing());
    }
}
