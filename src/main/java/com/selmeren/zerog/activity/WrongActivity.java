/*
 * Shows an error screen whose confirm button clears the stored login values and restarts the
 * launch flow at SplashActivity. On Meizu devices it also hides the navigation bar on each resume.
 */
package com.selmeren.zerog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.utils.SharePreferenceUtil;

public class WrongActivity extends Activity {
    @Bind(R.id.wrong_confirm_btn)
    ImageView wrong_confirm_btn;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wrong);
        // Binding after setContentView lets the button field be found in the inflated layout.
        ButterKnife.bind(this);

        wrong_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears usrId, signPwd, phone and tokenId so the restarted launch begins without
                // these saved values.
                SharePreferenceUtil.setValue(WrongActivity.this, "usrId", "");
                SharePreferenceUtil.setValue(WrongActivity.this, "signPwd","");
                SharePreferenceUtil.setValue(WrongActivity.this, "phone","");
                SharePreferenceUtil.setValue(WrongActivity.this, "tokenId","");

                Intent intent = new Intent(WrongActivity.this,SplashActivity.class);
                startActivity(intent);

                WrongActivity.this.finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        String phoneName = Build.BRAND;
        Log.i("NEC","phoneName = "+phoneName);
        // The navigation bar is hidden only on devices whose brand is exactly "Meizu" at API 14 or
        // later, and this is repeated each time the screen resumes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && phoneName.equals("Meizu")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
