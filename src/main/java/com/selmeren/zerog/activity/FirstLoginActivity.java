/*
 * Welcome screen with three exits: back and skip just close it, and the nickname button opens
 * InfoEditActivity with status 0 and then closes it.
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.base.BaseActivity;

/**
 * 首次登录：欢迎新用户，可去设置昵称（InfoEditActivity）或跳过
 */
public class FirstLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);

        ((TextView) findViewById(R.id.tv_head)).setText("欢迎加入");
        // Shows the left bar button; the click listener itself is set on back_layout.
        findViewById(R.id.bar_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.first_login_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 0 = 编辑昵称
                Intent intent = new Intent(FirstLoginActivity.this, InfoEditActivity.class);
                intent.putExtra("status", 0);
                startActivity(intent);
                // Finishing after the start means that going back from InfoEditActivity does not
                // return to this welcome screen.
                finish();
            }
        });
        findViewById(R.id.first_login_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
