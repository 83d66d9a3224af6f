/*
 * Configures a shared title bar whose views are found by fixed resource ids, either in an
 * Activity's content or under a given root View. Each helper looks up its view, makes it VISIBLE
 * and sets its text, image or click listener, and the back-button helpers route clicks to
 * Activity.onBackPressed. Passing isShow as false leaves the view untouched rather than hiding it;
 * hideBar is the only call that hides anything, by setting the bar's root view to GONE.
 */
package com.selmeren.zerog.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeren.zerog.R;

public class TitleBarUtils {
    public static void showBackButton(final Activity activity) {
        // Shorthand for the text back button with isShow true.
        showBackButton(activity, true);
    }

    public static void showBackButton(final Activity activity, boolean isShow) {
        if (activity != null && isShow) {
            // Looks for the text-style back view bar_left_text; a layout without it is skipped
            // with no error.
            View backButton = activity.findViewById(R.id.bar_left_text);
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Searches for the button under view but sends back presses to activity, which must be
     * non-null for the click to work because only view is checked.
     */
    public static void showBackButton(View view, final Activity activity, boolean isShow) {
        if (view != null && isShow) {
            View backButton = view.findViewById(R.id.bar_left_text);
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        }
    }

    public static void setBackButton(final Activity activity, boolean isShow) {
        if (activity != null && isShow) {
            // Targets the image-style back button bar_left_btn, the counterpart of the
            // bar_left_text view used by showBackButton.
            ImageView backBtn = (ImageView) activity.findViewById(R.id.bar_left_btn);
            if (backBtn != null) {
                backBtn.setVisibility(View.VISIBLE);
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        }
    }

    public static void setTitleText(Activity activity, String text) {
        if (activity != null) {
            // Unlike the back-button helpers, the lookup result is not null-checked, so the layout
            // must contain tv_head or this throws NullPointerException.
            TextView tvHead = (TextView) activity.findViewById(R.id.tv_head);
            tvHead.setVisibility(View.VISIBLE);
            tvHead.setText(text);
        }
    }

    public static void setTitleText(View view, String text) {
        if (view != null) {
            TextView tvHead = (TextView) view.findViewById(R.id.tv_head);
            tvHead.setVisibility(View.VISIBLE);
            tvHead.setText(text);
        }
    }

    public static void showRightText(View view, String text, View.OnClickListener onClickListener) {
        if (view != null) {
            TextView rightTxet = (TextView) view.findViewById(R.id.bar_right_text);
            rightTxet.setVisibility(View.VISIBLE);
            rightTxet.setText(text);
            // A null listener keeps whatever listener the view already had, so the text can change
            // without the click being rewired.
            if (onClickListener != null) {
                rightTxet.setOnClickListener(onClickListener);
            }
        }
    }

    public static void showRightText(Activity activity, String text, View.OnClickListener onClickListener) {
        if (activity != null) {
            TextView rightTxet = (TextView) activity.findViewById(R.id.bar_right_text);
            rightTxet.setVisibility(View.VISIBLE);
            rightTxet.setText(text);
            if (onClickListener != null) {
                rightTxet.setOnClickListener(onClickListener);
            }
        }
    }

    public static void showRightImg(View view, int imgId, View.OnClickListener onClickListener) {
        if (view != null) {
            // The right-hand image is the iv_my view, and imgId must be a drawable resource id.
            ImageView rightImg = (ImageView) view.findViewById(R.id.iv_my);
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(imgId);
            if (onClickListener != null) {
                rightImg.setOnClickListener(onClickListener);
            }
        }
    }

    public static void showRightImg(Activity activity, int imgId, View.OnClickListener onClickListener) {
        if (activity != null) {
            ImageView rightImg = (ImageView) activity.findViewById(R.id.iv_my);
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(imgId);
            if (onClickListener != null) {
                rightImg.setOnClickListener(onClickListener);
            }
        }
    }

    public static void hideBar(Activity activity) {
        // activity is not null-checked here, but a missing bar_root_view is ignored. GONE also
        // frees the bar's layout space, unlike INVISIBLE.
        View titleBar = activity.findViewById(R.id.bar_root_view);
        if (titleBar != null)
            titleBar.setVisibility(View.GONE);
    }
}
