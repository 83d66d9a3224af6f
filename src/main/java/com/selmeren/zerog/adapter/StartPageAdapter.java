/*
 * Start-page pager that begins with no pages; setList swaps in the caller's list by reference and
 * notifies, and POSITION_NONE makes the pager rebuild every old page. The context argument is not
 * kept.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页的 PagerAdapter：setList 换上新的页面
 */
public class StartPageAdapter extends MyPageAdapter {

    public StartPageAdapter(Context context) {
        super(new ArrayList<ImageView>());
    }

    public void setList(List<ImageView> views) {
        mViews = views;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 换了页面后旧页面都要重建
        return POSITION_NONE;
    }
}
