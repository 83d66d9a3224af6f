/*
 * Shows the installed version and, when the user taps the update button, asks the server for
 * version entries and compares them with it. The reply's VERSION_ANDROID entry gives the server
 * number and its ANDROID_DOWNLOAD_URL entry gives the download location. If the server number is
 * larger, a confirm dialog appears. Confirming shows a progress dialog through msgHandler and
 * starts the DownloadNewVersion service with that URL. The progress dialog is hidden again
 * whenever the screen resumes.
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.VersionModel;
import com.selmeren.zerog.model.net.VersionResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.service.DownloadNewVersion;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.utils.TitleBarUtils;

import java.util.List;

public class UpdateActivity extends BaseActivity{
    private NetWorkCallBack mNetWorkCallBack;

    private TextView validation;
    private String loadurl;

    //当前版本号
    private double nowVersion;
    //服务器端版本号
    private double newversion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initview();
        init();
    }
    public void initview(){
        TitleBarUtils.setTitleText(this,getString(R.string.about_version_update));
        ImageView btn_back = (ImageView) findViewById(R.id.bar_left_btn);
        btn_back.setVisibility(View.VISIBLE);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        validation = (TextView) findViewById(R.id.update_validation);

    }
    private void init(){
        mNetWorkCallBack = new NetWorkCallBack();
        // The version text saved by SplashActivity is parsed as a double, so "1.2" becomes 1.2 and
        // versions compare as plain numbers.
        nowVersion=Double.parseDouble(SharePreferenceUtil.getString(this,"version"));
        validation.setText(getString(R.string.current_version)+nowVersion+getString(R.string.version));
    }
    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {

        }

        @Override
        public void onResponse(Object object) {
            if(object != null && object instanceof VersionResponse){
                VersionResponse versionResponse = (VersionResponse)object;

                List<VersionModel>versionModels = versionResponse.lstCodeMst;
                // Entries with other codeType values are ignored. If no VERSION_ANDROID entry
                // arrives, newversion keeps its earlier value (0.0 on the first check) and the
                // no-update message is shown.
                if(versionModels.size()>0){
                    for(int i = 0; i <versionModels.size(); i++) {
                        VersionModel versionModel = versionModels.get(i);
                        if(versionModel.codeType.equals("VERSION_ANDROID")){
                            newversion = Double.parseDouble(versionModel.content2);
                        }else if(versionModel.codeType.equals("ANDROID_DOWNLOAD_URL")){
                            loadurl = versionModel.content2;
                        }

                    }
                }
                // The update prompt is shown only when the server version is newer.
                if(newversion <= nowVersion){
                    showMessage(getString(R.string.get_version_info_success));
                }else{
                    showPromptDialog(getResources().getString(R.string.update_confirm), getResources().getString(R.string.version_title), 0, 3, positive, negative);
                }

            }
        }

        @Override
        public void onFailure(Object message) {
            showMessage(getString(R.string.get_version_info_fail));
        }
    }
    /**
     * Only the btn_update view triggers a request; its reply is handled by NetWorkCallBack.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                UserAPI.getInstance().getAppVersion(mNetWorkCallBack,
                        VersionResponse.class);
                break;


        }
    }
    private void showMessage(String contentMsg) {
        showPromptDialog(contentMsg, getResources().getString(R.string.version_title), 1, 3, negative, null);
    }

    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogView.dismiss();
            // The progress dialog is shown through msgHandler as message 1, and the download
            // service receives the URL taken from the ANDROID_DOWNLOAD_URL entry.
            Message msg = new Message();
            msg.what = 1;
            msgHandler.sendMessage(msg);

            Intent i =new Intent(UpdateActivity.this, DownloadNewVersion.class);
            i.putExtra("url", loadurl);
            startService(i);
        }
    };

    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogView.dismiss();
        }
    };

    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    showProgressDialog();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the progress dialog when the user comes back to this screen.
        hideProgressDialog();
    }
}
