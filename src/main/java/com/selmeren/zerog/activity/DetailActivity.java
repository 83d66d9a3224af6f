/*
 * Shows the detail page of one content item in a WebView and lets its JavaScript drive sharing and
 * full screen. onCreate reads a type code and item id from the bundle_name extra, finishing at
 * once if it is absent. getUrl turns the code and id into a page URL, and loadUrl appends user and
 * device parameters, sets the title and loads it. Navigation is intercepted so pay links go
 * through the pay SDK while other links load in place. onResume pushes new user params into the
 * page when the login state changes, and the public getters and screen methods expose page state
 * and full screen control to outside callers.
 */
package com.selmeren.zerog.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.utils.FansJsInterface;
import com.selmeren.zerog.utils.SharePreferenceUtil;

/**
 * 活动，咨询，音乐，视频，图集详情
 */
public class DetailActivity extends BaseActivity {

    private WebView mWebView;
    /**
     * Login state when the page last got user params; onResume compares it with the current state
     * to decide whether to send them again.
     */
    private boolean mIsLogin = false;
    private ImageView mBackBtn;
    /**
     * Type code whose first character selects the content kind, for example '3' for video; it must
     * be non-empty when setTitle, getUrl or getActionName read it.
     */
    private String mType = "";
    private String mId = "";
    /**
     * Last full URL built by loadUrl, parameters included; it is empty until the first load and is
     * what getShareUrl returns.
     */
    private String mUrl = "";
    private TextView mTextHead;
    /**
     * Title last chosen by setTitle; it is empty for an unlisted type code.
     */
    private String mTitle = "";
    @Bind(R.id.detail_head)
    public LinearLayout mDetailHead;
    /**
     * Looked up by hand in onCreate, unlike mDetailHead, which Butter Knife binds.
     */
    public ImageView mDetailBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getBundleExtra("bundle_name");
        if (bundle == null) {
            // Without the bundle there is no type or id to build a URL from, so the activity ends
            // before any layout is set.
            exit();
            return;
        }

        setContentView(R.layout.detail_layout);
        // Must follow setContentView, since binding looks up detail_head in the layout that was
        // just set.
        ButterKnife.bind(this);
        mType = bundle.getString("type");
        mId = bundle.getString("detail_id");
        mTextHead = (TextView) findViewById(R.id.tv_head);
        mBackBtn = (ImageView) findViewById(R.id.bar_left_btn);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        mDetailBackground = (ImageView) findViewById(R.id.detail_background);
        mDetailBackground.setVisibility(View.VISIBLE);
        // Shown and raised above the other views as the page starts loading.
        mDetailBackground.bringToFront();

        mWebView = (WebView) findViewById(R.id.detail_web_view);
        mWebView.setBackgroundColor(Color.BLACK);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Uses a cached copy whenever one exists, even an expired one, and goes to the network
        // only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // The pay SDK checks whether the URL is an H5 pay link; a non-empty orderInfo
                // means it is one.
                final PayTask task = new PayTask(DetailActivity.this);
                String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(orderInfo)) {
                    // h5Pay runs on its own thread; its return URL, if any, is loaded through
                    // runOnUiThread because WebView calls belong on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final H5PayResultModel result = task.h5Pay(orderInfo, true);
                            if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(result.getReturnUrl());
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // Links that are not pay links load in this same WebView.
                    view.loadUrl(url);
                }
                // Returning true means the WebView never navigates by itself; every load happens
                // through one of the two branches above.
                return true;
            }
        });
        // Page scripts reach the FansJsInterface object under the name shareSdk.
        mWebView.addJavascriptInterface(new FansJsInterface(DetailActivity.this), "shareSdk");
        //加载活动详情
        mIsLogin = FansApplication.isUserLogin();
        loadUrl(getUrl(mType, mId), mType, true);
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a change since the last load or push triggers the script call, so resuming with the
        // same state sends nothing.
        if (mIsLogin != FansApplication.isUserLogin()) {
            // 登录状态变化时，通过js把新的用户参数传给页面
            if (mWebView != null) {
                mIsLogin = FansApplication.isUserLogin();
                // Calls the page's own setParams function, with each value placed inside single
                // quotes as it stands.
                mWebView.loadUrl(String.format("javascript:window.setParams('%s', '%s', '%s');",
                        FansApplication.usrId, FansApplication.phone, FansApplication.verifyCode));
            }
        }
        // Records the visit under the same action name that getUrl puts in the URL path.
        String className = getActionName(mType);
        Log.i("NEC", "className = " + className);
        saveUserAction(className);
    }

    public void loadUrl(String url, String types, boolean isUiTread) {

        String usrId = FansApplication.usrId;
        String phone = FansApplication.phone;

        String signPwd = FansApplication.verifyCode;
        String version = SharePreferenceUtil.getString(FansApplication.context, "version");
        String termCat = Config.TERMINATED_TYPE;
        String deviceId = FansApplication.deviceId;
        // Each parameter starts with &, relying on the query that getUrl already put in url; for
        // example "...?videoId=12" becomes
        // "...?videoId=12&usrId=...&phone=...&signPwd=...&version=...&deviceId=...&termCat=...".
        final String loadUrl = url + "&usrId=" + usrId + "&phone=" + phone + "&signPwd=" + signPwd + "&version=" + version + "&deviceId=" + deviceId + "&termCat=" + termCat;
        mUrl = loadUrl;
        if (mWebView != null) {
            // isUiTread false means the caller is off the UI thread: mType is updated here, and
            // the title change and the load are posted with runOnUiThread.
            if (isUiTread) {
                setTitle(types);
                mWebView.loadUrl(loadUrl);
            } else {
                final String type = types;
                mType = type;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle(type);
                        mWebView.loadUrl(loadUrl);

                    }
                });
            }
        }
    }

    /**
     * 设置显示详情的标题
     */
    private void setTitle(String type) {
        String name = "";
        // The first character of type chooses the title, and any other character leaves it empty;
        // an empty type throws here.
        switch (type.charAt(0)) {
            case '0':
                // 资讯详情
                name = getString(R.string.title_news_detail);
                break;
            case '1':
                // 行程详情
                name = getString(R.string.title_itinerary_detail);
                break;
            case '2':
                // 图集详情
                name = getString(R.string.title_photo_detail);
                break;
            case '3':
                // 视频详情
                name = getString(R.string.title_video_detail);
                break;
            case '4':
                // 音乐详情
                name = getString(R.string.title_music_detail);
                break;
            case '7':
                // 艺人详情
                name = getString(R.string.title_artist_detail);
                break;
            default:
                break;
        }
        if (mTextHead != null) {
            mTextHead.setText(name);
        }
        mTitle = name;
    }

    /**
     * 给URL拼接查询条件
     */
    private String getUrl(String type, String id) {
        // Joins the base, the action name, a query key and the id; for type "3" and id 12 this
        // gives base + video action + "?videoId=12". An unlisted type adds no key, so the URL ends
        // in "=" followed by the id.
        StringBuffer url = new StringBuffer("https://info.app.example/fansinfo/");
        url.append(getActionName(type));
        switch (type.charAt(0)) {
            case '0':
                url.append("?newsId");
                // 咨询详情
                break;
            case '1':
                // 行程详情
                url.append("?travelId");
                break;
            case '2':
                // 图集详情
                url.append("?photoGroupId");
                break;
            case '3':
                // 视频详情
                url.append("?videoId");
                break;
            case '4':
                // 音乐详情
                url.append("?musicId");
                break;
            case '7':

                // 艺人详情
                url.append("?artistId");
                break;

            default:
                break;
        }
        url.append("=" + id);
        return url.toString();
    }

    /**
     * 根据类型获取对应的action名称
     *
     * @param type 资源标识
     * @return action名称
     */
    private String getActionName(String type) {
        String name = "";
        // Uses the same first-character codes as setTitle and getUrl, and returns an empty name
        // for any other code.
        switch (type.charAt(0)) {
            case '0':
                name = getString(R.string.action_news_detail);
                break;
            case '1':
                name = getString(R.string.action_itinerary_detail);
                // 行程详情
                break;
            case '2':
                name = getString(R.string.action_photo_detail);
                // 图集详情
                break;
            case '3':
                name = getString(R.string.action_video_detail);
                // 视频详情
                break;
            case '4':
                name = getString(R.string.action_music_detail);
                // 音乐详情
                break;
            case '7':
                name = getString(R.string.action_artist_detail);
                // 艺人详情
                break;

            default:
                break;
        }
        return name;
    }

    /**
     * 退出此页面
     */
    private void exit() {
        DetailActivity.this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears mDetailHead through the generated unbind.
        ButterKnife.unbind(this);
        if (mWebView != null) {
            // Lets the page run its closeWindow script as the activity goes away; mWebView is null
            // when onCreate finished early.
            mWebView.loadUrl("javascript:window.closeWindow();");
        }
    }

    public String getShareUrl() {
        return mUrl;
    }

    public String getShareTitle() {
        return mTitle;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 设置全屏播放
     */
    public void setFullScreen() {
        // Posted to the UI thread so it can be called from any thread; it hides the header and
        // keeps the screen on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mDetailHead.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 取消全屏播放
     */
    public void setDefaultScreen() {
        // Clears both flags that setFullScreen adds and shows the header again, also through the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mDetailHead.setVisibility(View.VISIBLE);
            }
        });
    }
}
