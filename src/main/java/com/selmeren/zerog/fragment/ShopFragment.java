/*
 * Shows the shop page in a WebView whose address carries the saved token and the current user id.
 * loadShop rebuilds that address when the view is created, on resume, and whenever the fragment is
 * shown again. It loads the address only when it differs from the last one loaded, so a user or
 * token change reloads the page and a plain return does not.
 */
package com.selmeren.zerog.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.fragment.information.InfoBaseFragment;
import com.selmeren.zerog.utils.SharePreferenceUtil;

/**
 * 商城：网页 Config.URL_SHOP + URL_SHOP_PARAM（保存的 token 与当前用户 id）
 */
public class ShopFragment extends InfoBaseFragment {

    private WebView mWebView;
    private String mLoadedUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Opens every link in this same WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Cleared because the WebView is new and has loaded nothing yet.
        mLoadedUrl = null;
        loadShop();
        return mWebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadShop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadShop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 页面地址；用户或 token 变化后重新加载
     */
    private String getShopUrl() {
        String token = SharePreferenceUtil.getString(FansApplication.context, "tokenId");
        // The token and user id are URI-encoded, formatted into Config.URL_SHOP_PARAM and appended
        // to Config.URL_SHOP.
        return Config.URL_SHOP + String.format(Config.URL_SHOP_PARAM, Uri.encode(token), Uri.encode(FansApplication.usrId));
    }

    private void loadShop() {
        // Does nothing before onCreateView or after onDestroyView, when there is no WebView.
        if (mWebView == null) {
            return;
        }
        String url = getShopUrl();
        if (!url.equals(mLoadedUrl)) {
            mLoadedUrl = url;
            mWebView.loadUrl(url);
        }
    }
}
