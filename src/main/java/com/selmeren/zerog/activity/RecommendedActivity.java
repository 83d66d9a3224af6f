/*
 * Shows a block of text fetched from the server in an aligned text view, under a titled bar with a
 * back button. initview sets the title, wires the back button and binds the text view, and init
 * then starts the request. The callback writes the returned content into that view, or shows a
 * short toast if the request fails. initview must run before init, because the callback writes to
 * scrollViewCompany.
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

/**
 * 公司信息activity
 */

public class RecommendedActivity extends BaseActivity {

    private AlignTextView scrollViewCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended);
        initview();
        init();
    }

    public void initview(){
        TitleBarUtils.setTitleText(this, getString(R.string.about_company_introduction));
        ImageView btnBack = (ImageView) findViewById(R.id.bar_left_btn);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scrollViewCompany = (AlignTextView)findViewById(R.id.tv_recommended);
    }

    private void init(){
        NetWorkCallBack mNetWorkCallBack = new NetWorkCallBack();
        // The callback is created per call and passed with the response class, so results arrive
        // as AboutInfoResponse objects.
        UserAPI.getInstance().getAboutInfo(3,mNetWorkCallBack,AboutInfoResponse.class);
    }

    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {
        }

        @Override
        public void onResponse(Object object) {
            if(object!=null&&object instanceof AboutInfoResponse){
                AboutInfoResponse item = (AboutInfoResponse) object;
                // The returned content replaces whatever the view held.
                scrollViewCompany.setText(item.content);
            }
        }

        @Override
        public void onFailure(Object message) {
            Toast.makeText(RecommendedActivity.this, "获取公司信息失败", Toast.LENGTH_SHORT).show();
        }
    }
}
