/*
 * Serves a fixed list of views as ViewPager pages, using each view as its own page key: it is
 * added to the pager when its page is built and removed when the page is destroyed.
 */
package com.selmeren.zerog.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager over a fixed list of views (moved here from view/HeadLayout, which uses it too).
 */
public class ArtistAdapter extends PagerAdapter {
    private List<? extends View> views;

    public ArtistAdapter(List<? extends View> views) {
        this.views = views;
    }

    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison is enough because instantiateItem returns the page's view itself as
        // its key.
        return arg0 == arg1;
    }

    /**
     * The container is cast to ViewPager, so this adapter only works when set on one.
     */
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(views.get(arg1));
        return views.get(arg1);
    }

    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));
    }
}
