/*
 * Non-scrolling GridView that measures at full content height and exposes isOnMeasure, which
 * onMeasure sets to true and onLayout sets back to false. An adapter can read it to tell getView
 * calls made only for measuring from calls made for display.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 微博图片表格：不滚动，测量时 isOnMeasure 为 true（adapter 此时不加载图片）
 */
public class SquareWeiBoGridView extends GridView {

    public boolean isOnMeasure;

    public SquareWeiBoGridView(Context context) {
        super(context);
    }

    public SquareWeiBoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // An AT_MOST spec with a size of Integer.MAX_VALUE >> 2 fits MeasureSpec's 30-bit size
        // field and asks for the full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
