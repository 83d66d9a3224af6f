/*
 * Splits a gift list into pages of six for a ViewPager. Each page is a RecyclerView with a
 * three-column grid, which gives two rows of three, and its own GiftAdapter over a subList view of
 * the shared list. refresh toggles one gift's selection, clears every other gift, and redraws each
 * page. setGiftList must run before refresh, which reads the stored list. Page views are created
 * only in setGiftList and are re-added as the pager needs them.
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

public class GiftPagerAdapter extends PagerAdapter {

    private Context mContext;

    private List<RecyclerView> mRecyclerViews;

    private List<GiftModel> mGiftModels;

    private List<GiftAdapter> mGiftAdapters;

    /**
     * Page count, zero until setGiftList runs.
     */
    private int size;

    public GiftPagerAdapter(Context context) {
        mContext = context;
        mRecyclerViews = new ArrayList<>();
        mGiftAdapters = new ArrayList<>();
    }

    public void setGiftList(List<GiftModel> giftList) {
        mGiftModels = giftList;
        mRecyclerViews.clear();
        mGiftAdapters.clear();
        // The page count is the ceiling of size / 6: 14 gifts give 14 / 6 + 1 = 3 pages, 12 gifts
        // give 2, and an empty list gives 0.
        if (mGiftModels.size() % 6 == 0) {
            size = mGiftModels.size() / 6;
        }
        else {
            size = mGiftModels.size() / 6 + 1;
        }
        for (int i = 0; i < size; i++) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            RecyclerView.LayoutManager mManager = new GridLayoutManager(mContext, 3);
            GiftAdapter adapter = new GiftAdapter(mContext);
            recyclerView.setLayoutManager(mManager);
            // Every page except the last holds six gifts; with 14 gifts, page 2 holds indices 12
            // and 13.
            if ((i + 1) * 6 < mGiftModels.size()) {
                // subList returns a view, so selection flags that refresh sets in the full list
                // show on these pages.
                adapter.setGiftModels(mGiftModels.subList(i * 6, (i + 1) * 6));
            }
            else {
                adapter.setGiftModels(mGiftModels.subList(i * 6, mGiftModels.size()));
            }
            recyclerView.setAdapter(adapter);
            mRecyclerViews.add(recyclerView);
            mGiftAdapters.add(adapter);
        }
    }

    /**
     * The flat index is page * 6 + position, so page 1, position 2 is index 8. A second tap on the
     * selected gift clears it.
     */
    public void refresh(int page, int position) {
        for (int i = 0; i < mGiftModels.size(); i++) {
            if (i == page * 6 + position) {
                mGiftModels.get(i).isSelect = !mGiftModels.get(i).isSelect;
            }
            else {
                mGiftModels.get(i).isSelect = false;
            }
        }
        // All pages are notified because the gift that lost its selection may be on a different
        // page.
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
        // The page's key object is its RecyclerView, so identity comparison matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(mRecyclerViews.get(position));
        // Returning the view makes it the page's key object for isViewFromObject.
        return mRecyclerViews.get(position);
    }

    /**
     * The view stays in mRecyclerViews after removal, so the same instance is added back when the
     * page returns.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(mRecyclerViews.get(position));
    }

}
