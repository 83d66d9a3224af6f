/*
 * Horizontal strip of equal-width text tabs tied to a ViewPager. setTabItemTitles rebuilds the
 * tabs, and setViewPager registers a page listener and selects the start page. That listener
 * updates mPosition and mPositionOffset, from which dispatchDraw places an underline one tab wide.
 * highlight colors the selected tab's text with the underline color and the others gray.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.utils.DisplayUtil;

import java.util.List;

/**
 * ViewPager 上方的标签栏：每个标题一个等宽的标签，点击切页，下划线跟随滑动
 */
public class TabView extends LinearLayout {

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    private int mPosition;
    /**
     * Fraction from 0 to 1 of the way from mPosition to the next page during a swipe.
     */
    private float mPositionOffset;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorHeight = DisplayUtil.dip2px(context, 2);
        mIndicatorPaint.setColor(getResources().getColor(R.color.red));
    }

    /**
     * 按标题重建标签（同一个 list 重新填充后再调用也会重建）
     */
    public void setTabItemTitles(List<String> titles) {
        // Old tabs and their click listeners are dropped before rebuilding.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles.get(i));
            // index is captured per tab, so each click selects that tab's own page.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mViewPager != null) {
            // Rebuilding after setViewPager syncs the selected tab with the pager's current page.
            mPosition = mViewPager.getCurrentItem();
        }
        mPositionOffset = 0;
        highlight();
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        // Listeners are added, not replaced, so each call to setViewPager registers one more.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe position is the left page and positionOffset the fraction toward
                // the next one, e.g. 1 and 0.25 while moving from tab 1 to tab 2.
                mPosition = position;
                mPositionOffset = positionOffset;
                // Only the underline is redrawn here; text colors change in onPageSelected.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mPositionOffset = 0;
                highlight();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPosition = position;
        viewPager.setCurrentItem(position);
        highlight();
    }

    private void highlight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mPosition ? mIndicatorPaint.getColor() : Color.GRAY);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the underline lies over them.
        super.dispatchDraw(canvas);
        // With no tabs there is no width to divide, so nothing is drawn.
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) getChildCount();
        // For example, width 400 with 4 tabs gives 100 px per tab; position 1 with offset 0.25
        // puts the underline from 125 to 225.
        float left = (mPosition + mPositionOffset) * tabWidth;
        // The underline fills the bottom mIndicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + tabWidth, getHeight(), mIndicatorPaint);
    }
}
