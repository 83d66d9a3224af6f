/*
 * Keeps no state and overrides nothing, so it adds no offsets and draws nothing, and both
 * constructor arguments are ignored.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * 列表分隔线，orientation 为 LinearLayoutManager.VERTICAL 或 HORIZONTAL；调用处只创建它，不加入列表，故不画线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
    }
}
