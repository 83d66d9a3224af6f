/*
 * Measures every child against this layout's own specs, then takes its size from those same specs.
 * onLayout is empty, so each child keeps the bounds its caller set with layout().
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 播放时间标签的容器：子 View 的位置由调用方 layout() 决定，这里不重新摆放
 */
public class TextMoveLayout extends ViewGroup {

    public TextMoveLayout(Context context) {
        super(context);
    }

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured before this layout sizes itself, so a caller can read their
        // measured sizes when placing them. measureChildren skips GONE children.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Left empty: a layout pass leaves each child at its last caller-set bounds, and a child never
     * given bounds stays zero-sized.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
