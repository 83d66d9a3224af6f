/*
 * Hosts two child pages, singles and albums, in one FrameLayout and switches between them with a
 * two-tab TabLayout, above a search box. onCreate builds the titles and the two page instances.
 * onCreateView binds the views, registers with EventBus, shows the singles page and adds the tabs.
 * The search button sends the typed text as a ConditionEvent, switching to the singles page first
 * if another page is showing. A ClearSearchEvent empties the box, and hiding the fragment stops
 * the singles page's music.
 */
package com.selmeren.zerog.fragment.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmeren.zerog.R;
import com.selmeren.zerog.event.ClearSearchEvent;
import com.selmeren.zerog.event.ConditionEvent;
import com.selmeren.zerog.fragment.information.music.AlbumFragment;
import com.selmeren.zerog.fragment.information.music.SingleFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页 music 碎片
 */
public class MusicFragment extends InfoBaseFragment {
    private static final String TAG = "MusicFragment";

    @Bind(R.id.music_tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.music_fragment)
    FrameLayout mfragment;
    @Bind(R.id.music_search_img)
    ImageView mSearchImg;
    @Bind(R.id.music_search_content)
    EditText mSearchContent;
    @Bind(R.id.music_search_btn)
    Button mSearchBtn;

    private View mView;
    /**
     * Index order matches tab order, 0 for singles and 1 for albums, because onTabSelected uses
     * the tab position as the index.
     */
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private SingleFragment mSingleFragment;
    private AlbumFragment mAlbumFragment;
    /**
     * Position of the last selected tab; 0 until a tab is selected.
     */
    private int currentPage;
    private FragmentManager mManager;

    private TabLayout.OnTabSelectedListener mListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            currentPage = tab.getPosition();
            // Each selection replaces the visible page and adds a back stack entry named by the
            // position, so switching between tabs adds one entry per switch.
            mManager.beginTransaction().replace(R.id.music_fragment, mFragmentList.get(tab.getPosition())).addToBackStack("" + currentPage).commit();

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    @OnClick(R.id.music_search_btn)
    public void onClick(View view) {
        // Only a default branch exists, so every click that reaches here is handled as a search.
        switch (view.getId()) {
            default:
                switch (currentPage) {
                    case 0:
                        // The singles page is already showing, so a plain post reaches it
                        // directly.
                        EventBus.getDefault().post(new ConditionEvent(mSearchContent.getText().toString()));
                        break;
                    default:
                        // From any other page, singles is shown again and tab 0 is selected before
                        // the search is sent.
                        mManager.beginTransaction().replace(R.id.music_fragment, mSingleFragment).commit();
                        mTabLayout.setScrollPosition(0,0,true);
                        mTabLayout.getTabAt(0).select();
                        // The singles page starts first, so its onStart does not reset the search state.
                        mManager.executePendingTransactions();
                        // Sticky, so the latest search stays available to a subscriber that
                        // registers after the post.
                        EventBus.getDefault().postSticky(new ConditionEvent(mSearchContent.getText().toString()));

                        break;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initFragment();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_music, container, false);
        ButterKnife.bind(this, mView);
        // The check avoids registering twice if the view is created again for the same instance;
        // onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        mTabLayout.setOnTabSelectedListener(mListener);
        // mManager is set before the tabs are added, because the tab listener set above uses it.
        mManager = getChildFragmentManager();
        // The singles page is shown first, with back stack name "0", matching the starting
        // currentPage.
        mManager.beginTransaction().replace(R.id.music_fragment, mSingleFragment).addToBackStack("0").commit();
        initTab();
    }

    /**
     * The same two instances are reused on every tab switch and search.
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mSingleFragment = new SingleFragment();
        mAlbumFragment = new AlbumFragment();

        mFragmentList.add(mSingleFragment);
        mFragmentList.add(mAlbumFragment);
    }

    private void initTitle() {
        mTitleList = new ArrayList<>();
        mTitleList.add(getContext().getString(R.string.singles));
        mTitleList.add(getContext().getString(R.string.albums));
    }

    private void initTab() {
        TabLayout.Tab single_tab = mTabLayout.newTab();
        single_tab.setText(getContext().getString(R.string.singles));
        TabLayout.Tab album_tab = mTabLayout.newTab();
        album_tab.setText(getContext().getString(R.string.albums));

        mTabLayout.addTab(single_tab);
        mTabLayout.addTab(album_tab);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the fragment stops being visible to the user, singles playback stops. The null
        // check covers a call that arrives before onCreate has built the pages.
        if (!isVisibleToUser) {

            if (mSingleFragment != null) {

                mSingleFragment.stopMusic();
            }
        }
    }

    @Subscribe
    public void onEvent(ClearSearchEvent event) {
        // Empties the search box whenever a ClearSearchEvent is posted.
        mSearchContent.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so no events reach a
        // fragment whose views have been released.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
