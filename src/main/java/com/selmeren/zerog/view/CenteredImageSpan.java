/*
 * ImageSpan that centers its drawable vertically on the text line instead of on the baseline or
 * the bottom.
 */
package com.selmeren.zerog.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片在文字行内垂直居中的 ImageSpan（弹幕前的头像）
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The glyph box's middle is y + (ascent + descent) / 2, where ascent is negative; with y
        // 40, ascent -30, descent 8 and a drawable height of 20, the top is (48 + 10) / 2 - 10 =
        // 19.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        // save and restore undo the translate, so later drawing on the canvas keeps its own
        // position.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
