/*
 * Shows the user agreement. On creation it calls getAboutInfo with 5 and puts the returned content
 * into the justified text view. A failure shows a toast, and the back button finishes the screen.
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

public class UserAgreementActivity extends BaseActivity{

    private AlignTextView legal ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        initview();
        init();
    }

    public void initview(){
        TitleBarUtils.setTitleText(this,getString(R.string.about_user_agreement));
        ImageView btn_back = (ImageView)findViewById(R.id.bar_left_btn);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementActivity.this.finish();
            }
        });

        legal = (AlignTextView) findViewById(R.id.tv_user_agreement);

    }

    private void init() {
        NetWorkCallBack mNetWorkCallBack = new NetWorkCallBack();
        UserAPI.getInstance().getAboutInfo(5, mNetWorkCallBack,
                AboutInfoResponse.class);
    }

    private class NetWorkCallBack implements RequestListener{

        @Override
        public void onBegin() {

        }

        @Override
        public void onResponse(Object object) {
            // Only an AboutInfoResponse reply fills the view; any other reply leaves it unchanged.
            if(object != null && object instanceof AboutInfoResponse){
                AboutInfoResponse aboutInfoResponse = (AboutInfoResponse) object;
                legal.setText(aboutInfoResponse.content+"\n");
            }

        }

        @Override
        public void onFailure(Object message) {
            Toast.makeText(UserAgreementActivity.this,
                    getString(R.string.get_useragreement_info_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
