/*
 * Shows two downloaded images, one per tab, with the URLs taken from the about-info request.
 * onCreate binds the views, builds two ImageViews that a ViewPager displays through TabAdapter
 * under TabLayout tabs titled from titles, then sets up the title bar and back click and issues
 * the request. NetWorkCallBack shows a progress dialog while the request runs and, on success,
 * loads the returned URLs into the two ImageViews with Picasso.
 */
package com.selmeren.zerog.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.net.AboutInfoResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.DisplayUtil;
import com.selmeren.zerog.utils.TitleBarUtils;
import com.selmeren.zerog.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class QaCodeActivity extends BaseActivity {

    @Bind(R.id.back_layout)
    RelativeLayout backLayout;
    @Bind(R.id.bar_left_text)
    TextView barLeftText;
    @Bind(R.id.tv_head)
    TextView tvHead;
    @Bind(R.id.bar_right_text)
    TextView barRightText;
    @Bind(R.id.textConfirm)
    TextView textConfirm;

    @Bind(R.id.iv_my)
    RoundImageView ivMy;
    @Bind(R.id.bar_root_view)
    RelativeLayout barRootView;
    @Bind(R.id.qr_tablayout)
    TabLayout mTablayout;
    @Bind(R.id.qr_viewPager)
    ViewPager mViewPager;
    @Bind(R.id.bar_left_btn)
    ImageView btnBack;

    private ImageView androidImg;
    private ImageView iosImg;
    /**
     * Titles are indexed by page position, so their order must match imageViewList: 0 is
     * androidImg, 1 is iosImg.
     */
    private String[] titles = new String[]{"Android","IOS"};
    private List<ImageView> imageViewList;
    private TabAdapter mTabAdapter;
    private NetWorkCallBack mNetWorkCallBack;

    /**
     * The order matters: ButterKnife.bind must run before initView touches mViewPager, and init
     * creates mNetWorkCallBack before setQrCodeByUrl hands it to the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qacode);
        ButterKnife.bind(this);
        initView();
        init();
        setQrCodeByUrl();
    }

    private void initView() {
        imageViewList = new ArrayList<>();
        // Both ImageViews share this one params object; wrap_content lets each size to the bitmap
        // Picasso later loads into it.
        ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        androidImg = new ImageView(this);
        androidImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        androidImg.setLayoutParams(params);

        iosImg = new ImageView(this);
        iosImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iosImg.setLayoutParams(params);


        imageViewList.add(androidImg);
        imageViewList.add(iosImg);
        mTabAdapter = new TabAdapter();
        mViewPager.setAdapter(mTabAdapter);
        // setupWithViewPager builds the tabs from the adapter's count and getPageTitle, giving two
        // tabs.
        mTablayout.setupWithViewPager(mViewPager);

    }
    public void init() {
        mNetWorkCallBack =  new NetWorkCallBack();
        TitleBarUtils.setTitleText(this, getString(R.string.about_qr_code_share));
        // The arrow is only made visible here; the click that leaves the screen is handled by the
        // surrounding backLayout.
        btnBack.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QaCodeActivity.this.onBackPressed();
            }
        });
    }

    public void setQrCodeByUrl() {
        UserAPI.getInstance().getAboutInfo(1,mNetWorkCallBack,AboutInfoResponse.class);
    }

    private class NetWorkCallBack implements RequestListener{

        @Override
        public void onBegin() {
            showProgressDialog();
        }

        @Override
        public void onResponse(Object object) {
            closeProgressDialog();
            // Only an AboutInfoResponse is used; content1 feeds the Android page and content3 the
            // iOS page, each resized to a 250dp square in pixels, and an empty URL leaves its page
            // blank.
            if(object != null  && object instanceof AboutInfoResponse ) {
                AboutInfoResponse resp = (AboutInfoResponse) object;
                if(!TextUtils.isEmpty(resp.content1))
                    Picasso.with(QaCodeActivity.this).load(resp.content1).resize(DisplayUtil.dip2px(QaCodeActivity.this,250),DisplayUtil.dip2px(QaCodeActivity.this,250)).into(androidImg);
                if(!TextUtils.isEmpty(resp.content3))
                    Picasso.with(QaCodeActivity.this).load(resp.content3).resize(DisplayUtil.dip2px(QaCodeActivity.this,250),DisplayUtil.dip2px(QaCodeActivity.this,250)).into(iosImg);

            }
        }

        @Override
        public void onFailure(Object message) {
              // A failed request only dismisses the dialog, so both pages stay empty with no
              // message shown.
              closeProgressDialog();
        }
    }

    private class TabAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity decides the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same two views are reused for the adapter's whole life; destroyItem removes each
            // from the pager so a later instantiateItem can add it again, since a view may have
            // only one parent.
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView(imageViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
