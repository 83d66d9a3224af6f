/*
 * Runs the launch screen: it shows a pager of stored start-page images with dot indicators and
 * asks for storage, phone-state and camera permissions. Once they are granted it records the
 * device id and starts a network chain through one shared callback. The chain fetches an RSA
 * public key, sends it back, then logs in with FansApplication.usrId and
 * FansApplication.verifyCode, and each reply triggers the next request. Only after login are the
 * skip button and the images enabled, a three-second auto-advance to MainActivity armed and gift
 * downloads started. The mStopped flag, set by each path that opens MainActivity early, keeps the
 * delayed runnable from opening it a second time.
 */
package com.selmeren.zerog.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.StartPageAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.api.SystemAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.db.dao.StartPageDao;
import com.selmeren.zerog.db.table.StartPage;
import com.selmeren.zerog.event.AdvertisementEvent;
import com.selmeren.zerog.event.JumpEvent;
import com.selmeren.zerog.model.GiftModel;
import com.selmeren.zerog.model.XiaoMiModel;
import com.selmeren.zerog.model.net.BasicResponse;
import com.selmeren.zerog.model.net.LoginByStartResponse;
import com.selmeren.zerog.model.net.PublicKeyResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.service.StartPageDownload;
import com.selmeren.zerog.utils.GiftDownlandUtil;
import com.selmeren.zerog.utils.NetUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {

    public static final String TAG = "SplashActivity";

    private String version;
    /**
     * Read only after phone-state permission is granted, and also persisted under "deviceId".
     */
    private String diviceId;

    private static final int REQUEST_PERMISSION_STORAGE = 102;
    private static final int REQUEST_PERMISSION_PHONE = 101;

    private boolean phonePermission;

    private NetWorkCallBack mNetWorkCallBack;

    private StartPageAdapter mAdapter;
    private List<ImageView> mImageViews;
    private ImageView[] circles;
    private LinearLayout splash_circle;
    private TextView take;

    /**
     * Set by the skip button, a banner tap and a push launch, so the delayed runnable sees it and
     * does not start a second MainActivity.
     */
    private volatile boolean mStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set first so the splash layout is inflated into a fullscreen
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();

        // Records under "appStart" that the launch screen has run.
        SharePreferenceUtil.setValue(this,"appStart",true);

        mNetWorkCallBack = new NetWorkCallBack();
        // The network chain does not start here; it begins only from onPermissionsGranted, so a
        // failed request ends the screen without any login traffic.
        requestPermisition();
        initConfig();
        init();
    }

    private void requestPermisition() {
        // All three permissions share request code 100, which is the code the @PermissionSuccess
        // and @PermissionFail handlers below are keyed on.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE ,
                        Manifest.permission.CAMERA
                )
                .request();
    }

    private void initConfig() {
        getVersion();
    }

    /**
     * 获取当前版本号
     */
    public void getVersion(){
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //当前应用的版本名称
        version = info.versionName ;
        // Stored under "version", where UpdateActivity later reads it and parses it as a number.
        SharePreferenceUtil.setValue(this, "version", version);
    }

    /**
     *获取手机设备号
     */
    public void saveDeviceIdAndRefresh() {
        // Reading the device id needs READ_PHONE_STATE, which is why this runs only from the
        // permission success handler.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        diviceId = tm.getDeviceId();
        SharePreferenceUtil.setValue(this, "deviceId", diviceId);
        refreshUserAndKey();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to PermissionGen, which dispatches to the annotated method for
        // request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    @PermissionSuccess(requestCode = 100)
    public void onPermissionsGranted() {
        saveDeviceIdAndRefresh();
    }
    @PermissionFail(requestCode = 100)
    public void onPermissionsDenied() {
        Toast.makeText(this, "权限请求失败", Toast.LENGTH_SHORT).show();
        // Without the permissions the startup chain never begins, so the screen closes instead of
        // waiting.
        finish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch carrying FLAG_ACTIVITY_CLEAR_TOP closes this splash instance rather than
        // running its flow again.
        final int intentFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        if ((intent.getFlags() & intentFlags) != 0) {
            finish();
        }
    }

    private void initView(){
        initViewPager();

        splash_circle = (LinearLayout)findViewById(R.id.splash_circle_root);
        take = (TextView)findViewById(R.id.splash_take);
        take.setBackgroundResource(R.drawable.shape_gray_text);
        // The skip button stays gray and disabled until the login chain succeeds; the
        // LoginByStartResponse branch turns it green and enables it.
        take.setEnabled(false);
    }
    /**
     * Fetches the gift list. When the reply has a non-empty giftList it starts downloading those
     * gifts and records the fetch time under "update_time" in whole seconds, for example 12345678
     * ms becomes "12345".
     */
    private void getGift(){
        DiscoverAPI.getGifts(new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {

                Log.i("NEC gift", "success");

                long time = System.currentTimeMillis();
                String updateTime = String.valueOf(time/1000);

                if (null != jsonObj && ((JSONObject) jsonObj).containsKey("giftList")) {
                    List<GiftModel> giftData = JSON.parseArray(((JSONObject) jsonObj).getJSONArray("giftList").toString(), GiftModel.class);
                    if(null != giftData && giftData.size()>0){
                        GiftDownlandUtil.starServer(SplashActivity.this,giftData);
                        SharePreferenceUtil.setValue(FansApplication.context,"update_time",updateTime);
                    }


                }

            }

            @Override
            public void onFailure(String message, int code) {
                Log.i("NEC gift", "failure");
            }
        });
    }

    private void initViewPager(){
        ViewPager mViewPager = (ViewPager)findViewById(R.id.splash_viewpager);
        mAdapter = new StartPageAdapter(this);
        mViewPager.setAdapter(mAdapter);
        // Keeps the dot indicators in step with the visible page.
        mViewPager.addOnPageChangeListener(mchangeListener);
    }

    /**
     * Builds the pager pages from the stored StartPage rows plus a matching row of dot indicators,
     * and wires the skip button.
     */
    private void init() {
        mImageViews = new ArrayList<>();

        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopped = true;
                Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                Intent thisintent = getIntent();
                if(thisintent != null){
                    // A push launch carries its XiaoMiModel under "param"; it is passed on to
                    // MainActivity with the action "SplashActivity" and the same extra key.
                    XiaoMiModel xiaoMiModel = thisintent.getParcelableExtra("param");
                    if(xiaoMiModel != null){
                        intent.setAction("SplashActivity");
                        intent.putExtra("param",xiaoMiModel);
                    }

                }
                startActivity(intent);
                startService(new Intent(SplashActivity.this, StartPageDownload.class));
            }
        });

        List<StartPage> startPageList = StartPageDao.selectAll();
        // With no stored rows a single bundled image is shown, so in this case the pager and the
        // dot row have exactly one page.
        if(startPageList == null || startPageList.size() == 0){
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.splash_image);
            mImageViews.add(imageView);
        }else{
            for (int i = 0;i < startPageList.size();i++){
                // Rows without a saved file are skipped, so the page count can be smaller than the
                // row count; 3 rows with one empty savePath give 2 pages and 2 dots.
                if(startPageList.get(i).savePath.isEmpty()){
                    continue;
                }
                ImageView imageview = new ImageView(this);
                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The row is kept as the view's tag so the click handler can recover its banner
                // data.
                imageview.setTag(startPageList.get(i));

                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartPage startPage = (StartPage) v.getTag();
                        // Only type "1" rows with a non-empty bannerUrl react to a tap. The URL is
                        // posted as a sticky AdvertisementEvent, which EventBus keeps for a
                        // subscriber that registers later, and then MainActivity is opened.
                        if(startPage.type.equals("1")){
                            if(!startPage.bannerUrl.isEmpty()){
                                EventBus.getDefault().postSticky(new AdvertisementEvent(startPage.bannerUrl));
                                mStopped = true;
                                Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });

                Picasso.with(this).load(new File(startPageList.get(i).savePath)).into(imageview);

                // Images stay untappable until login completes; the LoginByStartResponse branch
                // enables them.
                imageview.setEnabled(false);
                mImageViews.add(imageview);
            }

        }
        mAdapter.setList(mImageViews);

        // One dot per page; the first starts selected to match the pager's initial page.
        circles = new ImageView[mImageViews.size()];
        for (int i = 0; i < circles.length; i++) {
            ImageView imageview = new ImageView(this);
            imageview.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
            circles[i] = imageview;
            if (i == 0) {
                circles[i].setBackgroundResource(R.drawable.splash_spot);
            } else {
                circles[i].setBackgroundResource(R.drawable.splash_circle);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            // The 10 by 10 pixel params with 5 pixel side margins passed here are the ones the dot
            // is laid out with.
            splash_circle.addView(imageview, layoutParams);
        }

    }
    /**
     * First link of the startup chain: without a connection the screen closes, otherwise it
     * requests the RSA public key, whose reply arrives in NetWorkCallBack.
     */
    public void refreshUserAndKey() {
        if (!NetUtil.isConnected(this)) {
            Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        SystemAPI.getInstance().getRSAKey("getRSAKey", mNetWorkCallBack,
                PublicKeyResponse.class);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending auto-advance so it cannot open MainActivity after this screen is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private OnPageChangeListener mchangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The modulo maps a pager position back into the image list; with 3 images, position 4
            // selects dot 1.
            setImageBackground(position % mImageViews.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Marks the dot at selectItems as current and resets every other dot.
     */
    private void setImageBackground(int selectItems){
        for(int i=0; i<circles.length; i++){
            if(i == selectItems){
                circles[i].setBackgroundResource(R.drawable.splash_spot);
            }else{
                circles[i].setBackgroundResource(R.drawable.splash_circle);
            }
        }
    }

    /**
     * Receives every reply of the startup chain and picks the next step by the response type.
     */
    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {

        }

        @Override
        public void onResponse(Object object) {

            if (object != null && object instanceof PublicKeyResponse) {
                PublicKeyResponse publicKeyResponse = (PublicKeyResponse) object;
                // Status 0 with a non-empty key sends the key back, and status 0 with an empty key
                // sends nothing further. Any other status closes the screen.
                if (publicKeyResponse.status == 0) {
                    String publicKey = publicKeyResponse.publicKey;
                    if (!TextUtils.isEmpty(publicKey)) {
                        SystemAPI.getInstance().sendKey("sendKey", publicKey, mNetWorkCallBack,
                                BasicResponse.class);
                    }

                } else {
                    finish();
                }

            } else if (object != null && object instanceof BasicResponse) {
                // Once the key is accepted, user data is reloaded and the login request goes out
                // with the current FansApplication.usrId and verifyCode.
                Log.d(TAG, "sendKey onSuccess");
                ((FansApplication) getApplication()).refreshUser();
                SystemAPI.getInstance().loginByStart(FansApplication.usrId, FansApplication.verifyCode,
                        mNetWorkCallBack,
                        LoginByStartResponse.class);

            } else if (object != null && object instanceof LoginByStartResponse) {
                LoginByStartResponse loginByStartResponse = (LoginByStartResponse) object;
                // Persists the login result: the user id, the token as "rongTokenId", and either
                // the sign password or, when none is returned, an empty "phone" value.
                SharePreferenceUtil.setValue(SplashActivity.this,"usrId",loginByStartResponse.usr_id);
                SharePreferenceUtil.setValue(SplashActivity.this.getContext(), "rongTokenId", loginByStartResponse.rongToken);
                if(TextUtils.isEmpty(loginByStartResponse.sign_pwd)){
                    SharePreferenceUtil.setValue(SplashActivity.this,"phone","");
                }else{
                    SharePreferenceUtil.setValue(SplashActivity.this,"signPwd",loginByStartResponse.sign_pwd);
                }
                ((FansApplication) getApplication()).refreshUser();
                try {
                    // Registers the user id as the push alias; a failure is only logged, so
                    // startup still finishes.
                    MiPushClient.setAlias(SplashActivity.this.getContext(), loginByStartResponse.usr_id, null);
                    Log.d("SplashActivity", "xiaomi MiPushClient.setAlias=" +FansApplication.usrId);
                } catch (Exception e) {
                    Log.e("SplashActivity", "xiaomi MiPushClient.setAlias failed!");
                }


                Intent thisintent = getIntent();

                // A launch from a push notification carries a XiaoMiModel in "param". MainActivity
                // is opened at once, the model follows as a sticky JumpEvent, and no timer is
                // armed.
                boolean isPush = false;
                if(thisintent != null){
                    XiaoMiModel xiaoMiModel = thisintent.getParcelableExtra("param");
                    if(xiaoMiModel != null){
                        isPush = true;
                        mStopped = true;
                        startActivity(new Intent(SplashActivity.this,
                                MainActivity.class));
                        EventBus.getDefault().postSticky(new JumpEvent(xiaoMiModel));
                    }
                }

                if(!isPush) {
                    take.setBackgroundResource(R.drawable.shape_green_text);
                    take.setEnabled(true);
                    // Auto-advances after 3000 ms. The runnable is removed in onDestroy, and
                    // mStopped guards it while the screen is alive.
                    handler.postDelayed(runnable, 3000);
                }
                // Login is done, so the start-page images become tappable.
                for(int i = 0;i<mImageViews.size();i++){
                    mImageViews.get(i).setEnabled(true);
                }

                // Gift downloads start only after a successful login.
                getGift();
            }
        }

        @Override
        public void onFailure(Object message) {

            // Any network failure in the chain closes the launch screen.
            Toast.makeText(SplashActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            finish();

        }

    }

    private Handler handler = new Handler();
    /**
     * Opens MainActivity after the 3000 ms delay unless an earlier path has already set mStopped.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(!mStopped)
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
    };



    /**
     * 根据进程id获取进程名
     *
     * @param context
     * @return 进程名称
     */
    public static String getCurProcessName(Context context) {
        // Scans the running processes for this process id and returns its name, or null when no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                String processName = appProcess.processName;
                return processName;
            }
        }
        return null;
    }
}
