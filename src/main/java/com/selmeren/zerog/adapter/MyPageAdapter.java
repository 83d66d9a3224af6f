/*
 * Pager adapter whose pages are the given ImageViews themselves: each view is added to and removed
 * from the container and serves as its own key, so isViewFromObject matches by identity.
 */
package com.selmeren.zerog.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的 PagerAdapter：每页一个 ImageView
 */
public class MyPageAdapter extends PagerAdapter {

    protected List<ImageView> mViews;

    public MyPageAdapter(List<ImageView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can be added only while it has no parent, so the same view should not appear at
        // two positions.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
