/*
 * Pages cover images in a ViewPager, one full-size ImageView per path. Each image is loaded with
 * Picasso when its page is instantiated and removed from the pager when its page is destroyed.
 * setCoverPaths pads the path list at both ends and then creates one ImageView per entry, so views
 * and paths share indexes.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CoverPagerAdapter extends PagerAdapter {

    private static final String TAG = "CoverPagerAdapter";

    private Context mContext;

    private ViewPager.LayoutParams mParams;

    private List<String> mCoverPaths;

    private List<ImageView> mImageViews;

    public CoverPagerAdapter(Context context) {
        mContext = context;
        mImageViews = new ArrayList<>();
        mParams = new ViewPager.LayoutParams();
        mParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        mParams.height = ViewPager.LayoutParams.MATCH_PARENT;
    }

    public void setCoverPaths(List<String> coverPaths) {
        mCoverPaths = coverPaths;
        // Changes the caller's list in place: the last path goes to the front and the entry now at
        // index 1 (the first original path) goes to the end, so [A,B,C] becomes [C,A,B,C,A]. An
        // empty list throws.
        mCoverPaths.add(0, coverPaths.get(coverPaths.size() - 1));
        mCoverPaths.add(coverPaths.size(), coverPaths.get(1));
        // Views are added without clearing mImageViews, so their indexes match mCoverPaths only on
        // the first call.
        for (int i = 0; i < mCoverPaths.size(); i++) {
            ImageView cover = new ImageView(mContext);
            cover.setLayoutParams(mParams);
            mImageViews.add(cover);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCoverPaths == null ? 0 : mCoverPaths.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The ImageView returned by instantiateItem is both the page and its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Log.d(TAG, "instantiateItem" + position);
        Picasso.with(mContext).load(mCoverPaths.get(position)).into(mImageViews.get(position));
        ((ViewPager) container).addView(mImageViews.get(position));
        return mImageViews.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Log.d(TAG, "destroyItem" + position);
        ((ViewPager) container).removeView((View) object);
    }
}
