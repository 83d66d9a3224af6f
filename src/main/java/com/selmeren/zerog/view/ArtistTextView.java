/*
 * TextView that can paint a pill-shaped background behind its text: setOverlay stores the color
 * and the flag and invalidates, and onDraw paints the shape before the text.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可加底色的 TextView：setOverlay(true) 时在文字下面画一个圆角底色（选中的艺人、人气、在线人数）
 */
public class ArtistTextView extends TextView {

    private static final int DEFAULT_OVERLAY = 0x66000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOverlay;

    public ArtistTextView(Context context) {
        super(context);
    }

    public ArtistTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlay(boolean overlay) {
        mPaint.setColor(DEFAULT_OVERLAY);
        mOverlay = overlay;
        invalidate();
    }

    public void setOverlay(int colorRes, boolean overlay) {
        // colorRes is a color resource id, not a color value.
        mPaint.setColor(getResources().getColor(colorRes));
        mOverlay = overlay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mOverlay) {
            mRect.set(0, 0, getWidth(), getHeight());
            // A corner radius of half the height makes both ends full semicircles.
            canvas.drawRoundRect(mRect, getHeight() / 2f, getHeight() / 2f, mPaint);
        }
        // The text is drawn after the fill so it sits on top.
        super.onDraw(canvas);
    }
}
