/*
 * Full-width popup that slides in from the bottom with three buttons. The two choice buttons
 * report to the caller's listener, which tells them apart by view id; the window stays open unless
 * that listener dismisses it, while cancel only dismisses.
 */
package com.selmeren.zerog.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selmeren.zerog.R;

/**
 * 底部弹出的选择头像来源窗口：拍照 / 从相册选择 / 取消。
 * 拍照和相册两个按钮的点击交给调用方的 listener（按 R.id.btn_take_photo / btn_pick_photo 区分）。
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflated with a null parent, so the layout root's own size parameters are ignored and
        // the sizes are set below.
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key events such as back while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // 有背景时点到窗口外即关闭
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
