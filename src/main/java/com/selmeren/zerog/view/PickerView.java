/*
 * Wheel picker. Items are drawn around mSelected, shifted by the drag offset mOffset, and shrink
 * and fade with distance from the middle. onTouchEvent turns a vertical drag into offset and moves
 * mSelected by one item each time the offset passes half an item's height, stopping at the ends.
 * On release it snaps back to zero offset and calls onSelect only if the selection differs from
 * the one at touch down.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直拖动选择一项，松手时回调 onSelect
 */
public class PickerView extends View {

    /** 可见的行数 */
    private static final int VISIBLE_ITEMS = 5;

    private List<String> mData = new ArrayList<>();
    /**
     * Index of the centered item; setData and the drag loops keep it inside the data.
     */
    private int mSelected;
    /** 拖动中的偏移（像素），向下为正 */
    private float mOffset;
    private float mLastY;
    /**
     * The selection at touch down is compared on release, so taps and drags that end on the same
     * item do not fire onSelect.
     */
    private int mSelectedOnDown;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> data, int selected) {
        // Holds the caller's list itself, so later changes to that list show at the next draw.
        mData = data;
        // Clamps selected into range, e.g. 7 with 5 items gives 4; empty data gives 0.
        mSelected = data.isEmpty() ? 0 : Math.max(0, Math.min(selected, data.size() - 1));
        mOffset = 0;
        invalidate();
    }

    private float itemHeight() {
        // With a height of 250, each of the five rows is 50 px.
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Draws one extra row beyond each edge (i from -3 to 3), so items sliding in during a drag
        // are already painted.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            // Distance from the center in rows; scale falls linearly from 1 at the center to 0 at
            // 3 rows, e.g. a distance of 1.5 gives scale 0.5, text 0.45 of a row high and alpha
            // 167.
            float distance = Math.abs(i * itemHeight + mOffset) / itemHeight;
            float scale = Math.max(0f, 1f - distance / (VISIBLE_ITEMS / 2 + 1));
            mPaint.setTextSize(itemHeight * (0.3f + 0.3f * scale));
            mPaint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            // setColor resets the alpha, so setAlpha must come after it.
            mPaint.setAlpha((int) (80 + 175 * scale));
            float centerY = getHeight() / 2f + i * itemHeight + mOffset;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting (ascent + descent) / 2 moves the baseline so that the text's vertical
            // middle lies on centerY.
            canvas.drawText(mData.get(index), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mSelectedOnDown = mSelected;
                // Keeps parents such as scroll views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float itemHeight = itemHeight();
                // Each half row of downward drag selects the previous item and takes one row off
                // the offset, e.g. with a row of 50 an offset of 30 gives mSelected - 1 and an
                // offset of -20.
                while (mOffset > itemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= itemHeight;
                }
                while (mOffset < -itemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += itemHeight;
                }
                // At the first or last item the loops stop, so the offset is clamped to half a
                // row.
                mOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release jumps straight to the selected row without animation.
                mOffset = 0;
                invalidate();
                // The size check covers empty data, where mSelected stays 0.
                if (mSelected != mSelectedOnDown && mSelectListener != null && mSelected < mData.size()) {
                    mSelectListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, makes the view receive the rest of
        // the gesture.
        return true;
    }
}
