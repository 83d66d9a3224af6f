/*
 * Splits a gift list into pages of five and hands them to a ViewPager. Each page is a RecyclerView
 * with a five-column grid and its own GiftLandAdapter over a subList view of the shared list.
 * refresh toggles one gift's selection, clears every other gift across all pages, then redraws
 * each page. setGiftList must be called before refresh, which reads the stored list. Pages are
 * built only in setGiftList and are reused as the pager moves.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selmeren.zerog.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

public class GiftLandPagerAdapter extends PagerAdapter {

    private Context mContext;

    private List<RecyclerView> mRecyclerViews;

    private List<GiftModel> mGiftModels;

    private List<GiftLandAdapter> mGiftAdapters;

    /**
     * Number of pages, which is zero until setGiftList runs.
     */
    private int size;

    public GiftLandPagerAdapter(Context context) {
        mContext = context;
        mRecyclerViews = new ArrayList<>();
        mGiftAdapters = new ArrayList<>();
    }

    public void setGiftList(List<GiftModel> giftList) {
        mGiftModels = giftList;
        mRecyclerViews.clear();
        mGiftAdapters.clear();
        // The page count is the ceiling of size / 5: 12 gifts give 12 / 5 + 1 = 3 pages, 10 gifts
        // give 2, and an empty list gives 0.
        if (mGiftModels.size() % 5 == 0) {
            size = mGiftModels.size() / 5;
        }
        else {
            size = mGiftModels.size() / 5 + 1;
        }
        for (int i = 0; i < size; i++) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            RecyclerView.LayoutManager mManager = new GridLayoutManager(mContext, 5);
            GiftLandAdapter adapter = new GiftLandAdapter(mContext);
            recyclerView.setLayoutManager(mManager);
            // Full pages take five items and the last page takes the rest; with 12 gifts, page 2
            // covers indices 10 and 11.
            if ((i + 1) * 5 < mGiftModels.size()) {
                // subList is a view, so flag changes that refresh makes through mGiftModels are
                // seen by the page adapters.
                adapter.setGiftModels(mGiftModels.subList(i * 5, (i + 1) * 5));
            }
            else {
                adapter.setGiftModels(mGiftModels.subList(i * 5, mGiftModels.size()));
            }
            recyclerView.setAdapter(adapter);
            mRecyclerViews.add(recyclerView);
            mGiftAdapters.add(adapter);
        }
    }

    /**
     * page and position map to the flat index page * 5 + position, so page 1, position 2 is index
     * 7. Tapping the selected gift again deselects it.
     */
    public void refresh(int page, int position) {
        for (int i = 0; i < mGiftModels.size(); i++) {
            if (i == page * 5 + position) {
                mGiftModels.get(i).isSelect = !mGiftModels.get(i).isSelect;
            }
            else {
                mGiftModels.get(i).isSelect = false;
            }
        }
        // Every page is redrawn because the previously selected gift may sit on another page.
        for (int i = 0; i < mGiftAdapters.size(); i++) {
            mGiftAdapters.get(i).notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its RecyclerView itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(mRecyclerViews.get(position));
        // The returned view becomes the page's key object for isViewFromObject.
        return mRecyclerViews.get(position);
    }

    /**
     * The page leaves the pager but stays in mRecyclerViews, so instantiateItem can add the same
     * view back later.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(mRecyclerViews.get(position));
    }

}
