/*
 * Pager adapter over caller-owned fragment and title lists that match by position; it keeps no
 * copies, so callers edit the lists themselves and then call notifyDataSetChanged.
 */
package com.selmeren.zerog.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 发现页的 FragmentPagerAdapter：页面和标题是调用方的 list，清空重填后 notifyDataSetChanged 即换页
 */
public class DiscoverAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    public DiscoverAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }

    /**
     * FragmentPagerAdapter keys each fragment by this id, so a new instance at an old position
     * gets a new key instead of the old fragment being reused.
     */
    @Override
    public long getItemId(int position) {
        // 页面换了以后同一位置是另一个 fragment，用实例区分
        return System.identityHashCode(mFragmentList.get(position));
    }

    /**
     * POSITION_NONE makes the pager drop and re-request every page after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
