/*
 * Shows a web page whose address comes from the "url" extra of the launching Intent. Links are
 * opened inside the same WebView. The title bar has a title and a right-side image that closes the
 * screen.
 */
package com.selmeren.zerog.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selmeren.zerog.R;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.utils.TitleBarUtils;

public class ActiveActivity extends BaseActivity {
    @Bind(R.id.iv_my)
    ImageView quit;
    @Bind(R.id.activeWebView)
    WebView activeWebView;

    String mStrURL;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Fresco is initialized before setContentView, so it is ready before the layout is
        // inflated.
        Fresco.initialize(this);//初始化fresco
        setContentView(R.layout.activity_active);
        ButterKnife.bind(this);

        // If there are no extras or no "url" entry, the WebView is left unconfigured and loads
        // nothing. The title bar is still set up.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            mStrURL = b.getString("url");
            if (mStrURL != null) {
                activeWebView.getSettings().setJavaScriptEnabled(true);// 支持javascript
                // 设置Web视图
                activeWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                activeWebView.loadUrl(mStrURL);
            }
        }

        //退出当前活动
        TitleBarUtils.showRightImg(this,R.drawable.login_cha, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TitleBarUtils.setTitleText(this,getString(R.string.active_detail));
    }


}
