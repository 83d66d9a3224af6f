/*
 * Full-screen reminder screen that can appear over the lock screen and wake the display, closed by
 * a confirm button. The "from" extra in the launching intent picks the behaviour. Launched with
 * "AlarmsReceiver", it shows the care-day preparation text. Any other launch sends a broadcast
 * carrying the intent's live_id.
 */
package com.selmeren.zerog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selmeren.zerog.R;

/**
 * 体检提醒Activity
 */

public class RemindActivity extends Activity {


    TextView confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("NEC ", " RemindActivity onCreate");

        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags let the window appear above the keyguard and switch the screen on when it
        // opens.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        setContentView(R.layout.activity_remind);

        confirmBtn = (TextView) findViewById(R.id.remind_confirm);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemindActivity.this.finish();
            }
        });

        //判断是由体检提醒的时间启动还是由第三方启动
        String first = getIntent().getStringExtra("from");

        // Calling equals on the literal keeps a missing extra, which comes back as null, in the
        // else branch.
        if ("AlarmsReceiver".equals(first)) {
            TextView textView = (TextView) findViewById(R.id.remind_text);
            textView.setText(getString(R.string.prepare_for_your_care_day));
        } else {
            // Any other launcher gets a "remind_close" broadcast for its live.
            Intent closeIntent = new Intent("remind_close");
            // If the intent has no live_id extra, the broadcast carries null under that key.
            closeIntent.putExtra("live_id", getIntent().getStringExtra("live_id"));
            sendBroadcast(closeIntent);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
