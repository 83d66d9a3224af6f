/*
 * Shows the legal explanation text, fetched from the server, under a title bar whose back button
 * closes the screen. onCreate sets up the views first, so legal exists before the request in init
 * can complete and fill it.
 */
package com.selmeren.zerog.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selmeren.zerog.R;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.net.AboutInfoResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.TitleBarUtils;

import me.codeboy.android.aligntextview.AlignTextView;

public class LegalexplanationActivity extends BaseActivity {
    private AlignTextView legal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legalexplanation);
        initview();
        init();
    }

    public void initview() {
        TitleBarUtils.setTitleText(LegalexplanationActivity.this, getString(R.string.about_legal_explain));
        ImageView btnBack = (ImageView) findViewById(R.id.bar_left_btn);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        legal = (AlignTextView) findViewById(R.id.tv_legal);

    }

    private void init() {
        NetWorkCallBack mNetWorkCallBack = new NetWorkCallBack();
        // The result arrives in NetWorkCallBack. No progress dialog is shown, since onBegin does
        // nothing.
        UserAPI.getInstance().getAboutInfo(4, mNetWorkCallBack, AboutInfoResponse.class);
    }

    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {

        }

        @Override
        public void onResponse(Object object) {
            if (object != null && object instanceof AboutInfoResponse) {
                AboutInfoResponse response = (AboutInfoResponse) object;
                // Only an AboutInfoResponse is shown, and its content gets a trailing line break.
                // A null or any other reply leaves the view as it was.
                legal.setText(response.content + "\n");
            }
        }

        @Override
        public void onFailure(Object message) {
            // Any failure gives the same local message, and the content of the failure object is
            // not used.
            Toast.makeText(LegalexplanationActivity.this, getString(R.string.get_legal_info_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
