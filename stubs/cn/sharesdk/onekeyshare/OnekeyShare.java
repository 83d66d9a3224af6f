// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare; not served): takes the share content;
// show() posts nothing anywhere (no sharing service here) and reports onCancel to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    /** The action code reported to the callback: share. */
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener mCallback;
    private String mTitle;
    private String mTitleUrl;
    private String mUrl;
    private String mSiteUrl;
    private String mText;
    private String mImageUrl;
    private boolean mSsoDisabled;

    public void disableSSOWhenAuthorize() {
        mSsoDisabled = true;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * ShareSDK's OnekeyShare shows a share panel and sends the content to the chosen platform.
     * Here the setters above only feed the logged toString(), and the cancel is posted to the main
     * looper with a platform named none.
     */
    public void show(Context context) {
        Log.i("OnekeyShare", "not shared (no sharing service): " + this);
        final PlatformActionListener callback = mCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel(new Platform("none"), ACTION_SHARE);
            }
        });
    }

    @Override
    public String toString() {
        return "OnekeyShare{title=" + mTitle + ", titleUrl=" + mTitleUrl + ", url=" + mUrl + ", siteUrl=" + mSiteUrl
                + ", text=" + mText + ", imageUrl=" + mImageUrl + ", ssoDisabled=" + mSsoDisabled + "}";
    }
}
