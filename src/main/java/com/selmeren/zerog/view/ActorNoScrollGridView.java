/*
 * GridView that reports the full height of all its rows, so it can sit inside a scrolling parent
 * or a list row without scrolling itself.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度为全部内容的高度，可放在列表的行里
 */
public class ActorNoScrollGridView extends GridView {

    public ActorNoScrollGridView(Context context) {
        super(context);
    }

    public ActorNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size asks for the full content height; the value is
        // shifted right by 2 because MeasureSpec keeps only 30 bits for the size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
