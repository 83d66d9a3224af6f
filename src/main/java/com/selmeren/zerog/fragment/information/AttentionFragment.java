/*
 * Shows three child fragments under a three-tab bar and swaps the one in the frame container when
 * a tab is picked. onCreate builds the fragments once, and onCreateView inflates the layout, shows
 * the actor fragment, registers the tab listener and then adds the tabs. A tab's position is its
 * index in mFragmentList, so list order and tab order must match. When this fragment stops being
 * visible to the user, music in the download fragment is stopped.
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

import com.selmeren.zerog.R;
import com.selmeren.zerog.fragment.information.attention.AttentionActorFragment;
import com.selmeren.zerog.fragment.information.attention.AttentionDownloadFragment;
import com.selmeren.zerog.fragment.information.attention.AttentionInformationFragment;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends InfoBaseFragment {

    private static final String TAG = "AttentionFragment";

    private List<Fragment> mFragmentList;
    private TabLayout mTabLayout;
    private View mView;
    private FragmentManager mManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragments are built in onCreate so they exist before onCreateView and are reused when
        // the view is created again.
        initFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      mView = inflater.inflate(R.layout.fragment_attention,container,false);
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

    private  void initFragment(){
        mFragmentList = new ArrayList<>();
        // The actor and download fragments are also kept in fields: the first for the initial
        // display, the second for stopMusic.
        attention_actorFragment = new AttentionActorFragment();
        attention_downloadFragment = new AttentionDownloadFragment();
        AttentionInformationFragment attention_informationFragment = new AttentionInformationFragment();
        // Order here is actor, download, information, matching the tabs added in initTabLayout.
        mFragmentList.add(attention_actorFragment);
        mFragmentList.add(attention_downloadFragment);
        mFragmentList.add(attention_informationFragment);
    }
    private void initView() {
        mTabLayout = (TabLayout) mView.findViewById(R.id.attention_tablayout);
        // A child fragment manager is used because these fragments are nested inside this one.
        mManager = getChildFragmentManager();

        // The listener is registered before the tabs are added; adding the first tab to an empty
        // TabLayout selects it and calls onTabSelected.
        mTabLayout.setOnTabSelectedListener(mListener);
        // Shows the actor fragment at once so the container is filled even before any tab event.
        mManager.beginTransaction().replace(R.id.attention_framelayout,attention_actorFragment).commit();
       initTabLayout();
    }

    private void initTabLayout() {
        TabLayout.Tab tab1 = mTabLayout.newTab();
        tab1.setText(getContext().getString(R.string.actor));

        TabLayout.Tab tab2 = mTabLayout.newTab();
        tab2.setText(getContext().getString(R.string.download));

        TabLayout.Tab tab3 = mTabLayout.newTab();
        tab3.setText(getContext().getString(R.string.information));

        mTabLayout.addTab(tab1);
        mTabLayout.addTab(tab2);
        mTabLayout.addTab(tab3);
    }

    private TabLayout.OnTabSelectedListener mListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab positions 0 to 2 index straight into mFragmentList; replace removes the fragment
            // that was shown before.
            mManager.beginTransaction().replace(R.id.attention_framelayout, mFragmentList.get(tab.getPosition())).commit();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers a hint that arrives before onCreate has built the child fragments.
        if(!isVisibleToUser) {
            if (attention_downloadFragment != null) {
                attention_downloadFragment.stopMusic();
            }
        }
    }
    private AttentionActorFragment attention_actorFragment;
    private AttentionDownloadFragment attention_downloadFragment;
}
