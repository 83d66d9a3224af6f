/*
 * Placeholder drawable whose public drawable field can be swapped, for example from a default
 * image to a downloaded one, while draw always paints the current one.
 */
package com.selmeren.zerog.utils;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 网页图片的占位 Drawable：绘制当前的 drawable（默认图或下载完成的图）
 */
public class URLDrawable extends BitmapDrawable {

    public Drawable drawable;

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing while no drawable is set.
        if (drawable != null) {
            // A drawable without bounds draws nothing, so the first time it takes this
            // placeholder's bounds.
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(getBounds());
            }
            drawable.draw(canvas);
        }
    }
}
