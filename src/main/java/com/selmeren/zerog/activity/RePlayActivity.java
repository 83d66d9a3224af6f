/*
 * Calls the BaseActivity setup only and sets no layout or content of its own.
 */
package com.selmeren.zerog.activity;

import android.os.Bundle;

import com.selmeren.zerog.base.BaseActivity;

public class RePlayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
