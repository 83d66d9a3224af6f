/*
 * Barrage text with int size, colour, position and speed, holding its own TextView.
 */
package com.selmeren.zerog.model;

import android.widget.TextView;

public class BarrageModel {
    public String text;
    public int textSize;
    public int textColor;
    public int verticalPos;
    public int moveSpeed;
    public int textMeasuredWidth;
    public TextView textView;
}
