/*
 * Builds a title-less modal whose content is a vertical, centred ProgressBar above a white label.
 * show() makes the spinner visible each time, and clearDialogAnimation() hides it. The dialog's
 * window background is cleared, so only the layout's own backdrop shows.
 */
package com.selmeren.zerog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmeren.zerog.utils.DisplayUtil;

/**
 * 加载中对话框：转圈动画（ProgressBar）+ "加载中..."
 */
public class ZerogDialog extends Dialog {

    private final ProgressBar mProgress;

    public ZerogDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView; requesting one after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        mProgress = new ProgressBar(context);
        layout.addView(mProgress);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText("加载中...");
        layout.addView(text);
        setContentView(layout);
        // getWindow() is checked for null before the window background is replaced.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        // Restores the spinner that clearDialogAnimation set GONE, so a reused dialog spins again
        // on every show.
        mProgress.setVisibility(View.VISIBLE);
        super.show();
    }

    /**
     * 关闭前停止动画（隐藏的 ProgressBar 不再转动）
     */
    public void clearDialogAnimation() {
        mProgress.setVisibility(View.GONE);
    }
}
