/*
 * A plain View whose touch listener returns true for every event, so touches landing on it are
 * consumed and never reach views beneath it.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class KeepOutView extends View {
    /**
     * A field initializer runs before each constructor body, so the listener already exists when
     * the constructors attach it.
     */
    View.OnTouchListener KeepOutListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    public KeepOutView(Context context) {
        super(context);
        this.setOnTouchListener(KeepOutListener);
    }

    public KeepOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(KeepOutListener);
    }

    public KeepOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(KeepOutListener);
    }


}
