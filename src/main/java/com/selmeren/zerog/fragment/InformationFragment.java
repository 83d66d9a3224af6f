/*
 * Hosts eight tabbed pages in a ViewPager under a scrollable TabLayout, and shows the signed-in
 * user's avatar in the title bar. onViewCreated builds the title bar, then the page list, then the
 * title list, then the adapter, which reads both lists. onStart and setGoalFragment request the
 * user data, and NetWorkCallBack passes the response to setHeaderImage. That method stores user
 * fields in preferences and loads either a drawable or an image URI fetched in the background into
 * rightImg. Page changes and tab touches call showTip, which switches between the left and right
 * arrow based on the tab strip's scroll offset.
 */
package com.selmeren.zerog.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.PerInfoActivity;
import com.selmeren.zerog.api.CommonUtil;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseFragment;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.fragment.information.ActorFragment;
import com.selmeren.zerog.fragment.information.AttentionFragment;
import com.selmeren.zerog.fragment.information.GalleryFragment;
import com.selmeren.zerog.fragment.information.MusicFragment;
import com.selmeren.zerog.fragment.information.NewsFragment;
import com.selmeren.zerog.fragment.information.SquareFragment;
import com.selmeren.zerog.fragment.information.StrokeFragment;
import com.selmeren.zerog.fragment.information.VideoFragment;
import com.selmeren.zerog.model.net.FansDataResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.LoadImages.FileUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.utils.TitleBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationFragment extends BaseFragment {
    private static final String TAG = "InformationFragment";
    @Bind(R.id.information_tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.information_viewpager)
    ViewPager mViewpager;
    @Bind(R.id.iv_my)
    ImageView rightImg;
    @Bind(R.id.information_left)
    ImageView mLeftImg;
    @Bind(R.id.information_right)
    ImageView mRightImg;
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    private TabAdapter mTabAdapter;
    private ActorFragment mActorFragment;
    private AttentionFragment mAttentionFragment;
    private MusicFragment mMusicFragment;
    private GalleryFragment mGalleryFragment;
    private NewsFragment mNewsFragment;
    private SquareFragment mSquareFragment;
    private StrokeFragment mStrokeFragment;
    private VideoFragment mVedioFragment;
    private ViewPager viewPager;
    private NetWorkCallBack mNetWorkCallBack;
    String mCurrentScreenId;
    File file;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, and the fragment manager adds the
        // returned view to container.
        mView = inflater.inflate(R.layout.fragment_information, container, false);
        ButterKnife.bind(this, mView);

        // The "image" directory is passed to CommonUtil.getImageURI when the avatar is fetched, so
        // it is created here before any fetch can run.
        file = FileUtil.getFile(getContext(), "image");
        if (!file.exists()) {
            file.mkdirs();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initAdapter reads mFragmentList and mTitleList through the adapter, so
        // both lists must be built first.
        initTitle(view);
        initFragment();
        initTitleList();
        initAdapter();
    }


    private void initAdapter() {
        // Created here, before onStart can call setInitInfo, which hands this callback to the
        // request.
        mNetWorkCallBack = new NetWorkCallBack();
        mTabAdapter = new TabAdapter(getChildFragmentManager());
        mViewpager.addOnPageChangeListener(new PageChangeListener());
        // The adapter is set before setupWithViewPager so the TabLayout builds its tabs from
        // getPageTitle.
        mViewpager.setAdapter(mTabAdapter);
        mCurrentScreenId = "1.1";
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Returning false leaves the touch to the TabLayout, so tapping and scrolling still work;
        // each finger lift makes showTip re-evaluate the arrows.
        mTabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        showTip();
                        break;

                }
                return false;
            }
        });
    }


    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mActorFragment = new ActorFragment();
        mAttentionFragment = new AttentionFragment();
        mMusicFragment = new MusicFragment();
        mGalleryFragment = new GalleryFragment();
        mNewsFragment = new NewsFragment();
        mSquareFragment = new SquareFragment();
        mStrokeFragment = new StrokeFragment();
        mVedioFragment = new VideoFragment();

        // This order fixes page positions 0 to 7 and must match the title order in initTitleList.
        mFragmentList.add(mSquareFragment);
        mFragmentList.add(mNewsFragment);
        mFragmentList.add(mStrokeFragment);
        mFragmentList.add(mGalleryFragment);
        mFragmentList.add(mMusicFragment);
        mFragmentList.add(mVedioFragment);
        mFragmentList.add(mActorFragment);
        mFragmentList.add(mAttentionFragment);
    }


    private void initTitleList() {
        mTitleList = new ArrayList<>();
        mTitleList.add(getString(R.string.square));
        mTitleList.add(getString(R.string.news));
        mTitleList.add(getString(R.string.stroke));
        mTitleList.add(getString(R.string.image));
        mTitleList.add(getString(R.string.audio));
        mTitleList.add(getString(R.string.video));
        mTitleList.add(getString(R.string.actor));
        mTitleList.add(getString(R.string.attention));
    }


    /**
     * Sets the title bar text to the first page's title, and makes the right image open
     * PerInfoActivity.
     */
    public void initTitle(View view) {
        TitleBarUtils.setTitleText(view, getString(R.string.square));
        TitleBarUtils.showRightImg(view, R.drawable.bar_user, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PerInfoActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Refreshes the user data, then jumps to the page at position and moves the tab indicator
     * there; position must lie in 0..7.
     */
    public void setGoalFragment(int position) {
        setInitInfo();
        mViewpager.setCurrentItem(position);
        mTabLayout.setScrollPosition(position, 0, true);
    }

    private class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for that position, so the pager never creates pages
            // itself.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages while the list has not been built.
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and pages have the same count, so the modulo leaves the index unchanged; for
            // example, position 3 with 8 titles gives 3.
            return mTitleList.get(position % mTitleList.size());
        }
    }

    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {

        }

        @Override
        public void onResponse(Object object) {
            // Any other object, or null, leaves the header as it is.
            if (object != null && object instanceof FansDataResponse) {
                FansDataResponse fansDataResponse = (FansDataResponse) object;
                SharePreferenceUtil.setValue(getContext(), "user_type_update", true);
                setHeaderImage(fansDataResponse);
            }
        }

        @Override
        public void onFailure(Object failureMsg) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start requests the user data again, and the response redraws the avatar.
        setInitInfo();
    }

    //初始化界面数据
    public void setInitInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("usrId", FansApplication.usrId);
        map.put("signPwd", FansApplication.verifyCode);
        map.put("frmId", "1.1");
        map.put("termCat", Config.TERMINATED_TYPE);
        map.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
        map.put("deviceId", FansApplication.deviceId);
        // The response arrives in mNetWorkCallBack, which must already exist, so this works only
        // after initAdapter has run.
        UserAPI.getInstance().getFansData(mNetWorkCallBack, FansDataResponse.class);
    }

    /**
     * Only usr_type "1" and "0" change the image; any other value just makes rightImg visible and
     * stores the fields.
     */
    public void setHeaderImage(FansDataResponse fansInfo) {
        rightImg.setVisibility(View.VISIBLE);
        final String picture = fansInfo.picture;
        final String usr_type = fansInfo.usr_type;
        final String genders = fansInfo.genders;
        // These preferences are written for every usr_type, before the branches below.
        SharePreferenceUtil.setValue(getActivity(), "user_type", usr_type);
        SharePreferenceUtil.setValue(getActivity(), "user_genders", genders);
        if (usr_type.equals("1")) {
            if (TextUtils.isEmpty(picture)) {
                // Genders "0", "2" and empty pick the female default head; every other value picks
                // the male one.
                if (genders.equals("0") || genders.equals("2") || genders.equals("")) {
                    Picasso.with(getContext()).load(R.drawable.default_head_female).into(rightImg);
                } else {
                    Picasso.with(getContext()).load(R.drawable.default_head_male).into(rightImg);
                }
            } else {
                // getImageURI runs off the main thread, and the result is applied in onPostExecute
                // on the main thread. If it throws, the result is null, and nothing is stored or
                // loaded; nor is it once the fragment has left its activity.
                AsyncTask asyncTask = new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object[] params) {
                        Uri imageuri = null;
                        try {
                            imageuri = CommonUtil.getImageURI(String.valueOf(params[0]), file, "");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return imageuri;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        if (o == null || getActivity() == null) {
                            return;
                        }
                        SharePreferenceUtil.setValue(getActivity(), "user_head_url", String.valueOf(o));
                        Uri uri = Uri.parse(String.valueOf(o));
                        Picasso.with(getContext()).load(uri).into(rightImg);

                    }
                };
                // The picture URL reaches doInBackground as params[0].
                asyncTask.execute(picture);

            }
        }

        // Type "0" always shows the generic user icon, whatever the picture field holds.
        if (usr_type.equals("0")) {
            Picasso.with(getContext()).load(R.drawable.bar_user).into(rightImg);
        }

    }

    /**
     * Passes the hint on to the child pages. When this fragment becomes visible, only the page at
     * the current item is marked visible; when it is hidden, all pages are. This relies on
     * mFragmentList and mViewpager already being set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            if (fragment != null) {
                if (isVisibleToUser) {
                    if (mViewpager.getCurrentItem() == i) {
                        fragment.setUserVisibleHint(true);
                    } else {
                        fragment.setUserVisibleHint(false);
                    }
                } else {
                    fragment.setUserVisibleHint(false);
                }
            }

        }

    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d(TAG, "onPageScrolled");
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected");
            // Re-evaluates the arrows each time a page is selected, whether by swipe or by tab
            // tap.
            showTip();
            TitleBarUtils.setTitleText(mView, mTitleList.get(position % mTitleList.size()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d(TAG, "onPageScrollStateChanged");
        }
    }

    //获取屏幕宽度
    public int getDefaultWidth() {
        // Returns the default display's width in pixels; getActivity() must be non-null, so this
        // works only while the fragment is attached.
        WindowManager wm = getActivity().getWindowManager();
        Log.i("InformationFragment", "width" + wm.getDefaultDisplay().getWidth());
        return wm.getDefaultDisplay().getWidth();
    }

    //根据左右滑动情况 调整 左右箭头的显示方向
    private void showTip() {

        Log.d(TAG, "scrollX" + mTabLayout.getScrollX() + "     measuredWidth" + mTabLayout.getChildAt(0).getMeasuredWidth()

                + "     width" + mTabLayout.getWidth() + "screan width" + getDefaultWidth() / 8
        );
        // Child 0 is the strip that holds the tabs, and an eighth of the screen width serves as a
        // margin. With screen 1080 the margin is 135; with strip 1600 and width 1080 at scrollX
        // 400, 1465 <= 1480 holds, so the right end is near and only the left arrow shows. At
        // scrollX 100 the first test fails and 100 < 135 holds, so only the right arrow shows. At
        // scrollX 300 neither holds, and the arrows stay as they were.
        if (mTabLayout.getChildAt(0) != null && mTabLayout.getChildAt(0).getMeasuredWidth() - getDefaultWidth() / 8 <= mTabLayout.getScrollX() + mTabLayout.getWidth()) {

            mLeftImg.setVisibility(View.VISIBLE);
            mRightImg.setVisibility(View.INVISIBLE);

        } else if (mTabLayout.getScrollX() < getDefaultWidth() / 8) {

            mLeftImg.setVisibility(View.INVISIBLE);
            mRightImg.setVisibility(View.VISIBLE);
        }
    }

}
