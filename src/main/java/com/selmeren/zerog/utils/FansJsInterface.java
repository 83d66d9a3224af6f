/*
 * WebView page calls arrive on a background thread, so share and pageLoaded post their work to the
 * UI thread before they start the share or touch views. pageLoaded, setFullScreen and
 * setDefaultScreen act only when the host activity is a DetailActivity and otherwise do nothing.
 */
package com.selmeren.zerog.utils;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.share.ShareInfo;

/**
 * 详情网页的 JavaScript 接口（页面中的 window.shareSdk）：
 * share(title, url, text, imageUrl) 分享；setFullScreen() / setDefaultScreen() 切换全屏播放；
 * pageLoaded() 页面加载完成
 */
public class FansJsInterface {

    private static final String TAG = "FansJsInterface";
    private Activity mActivity;

    public FansJsInterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * 分享（DetailActivity 中标题和链接取自当前页面）
     */
    @JavascriptInterface
    public void share(final String title, final String url, final String text, final String imageUrl) {
        LogUtil.d(TAG, "share " + title);
        // Bridge methods run off the main thread; posting keeps AppUtil.doShare on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtil.doShare(mActivity, new ShareInfo(title, url, text, imageUrl));
            }
        });
    }

    /**
     * 页面加载完成：去掉 DetailActivity 盖在网页上的背景和进度框
     */
    @JavascriptInterface
    public void pageLoaded() {
        if (mActivity instanceof DetailActivity) {
            final DetailActivity detail = (DetailActivity) mActivity;
            detail.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cover view and the progress dialog are DetailActivity members, reached
                    // through the cast.
                    detail.mDetailBackground.setVisibility(View.GONE);
                    detail.closeProgressDialog();
                }
            });
        }
    }

    @JavascriptInterface
    public void setFullScreen() {
        // Unlike share and pageLoaded, this calls the activity directly on the bridge thread
        // without posting.
        if (mActivity instanceof DetailActivity) {
            ((DetailActivity) mActivity).setFullScreen();
        }
    }

    @JavascriptInterface
    public void setDefaultScreen() {
        if (mActivity instanceof DetailActivity) {
            ((DetailActivity) mActivity).setDefaultScreen();
        }
    }
}
