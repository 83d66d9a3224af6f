/*
 * Fills HeaderViewHolder's two view fields for ButterKnife. bind finds the banner ViewPager and
 * the dot LinearLayout by id in the source and casts each into the target's field. It fails if
 * either view is missing. unbind sets both fields back to null.
 */
package com.selmeren.zerog.viewHolder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vpInfoBanner, "field 'mBanner'");
        target.mBanner = finder.castView(view, R.id.vpInfoBanner, "field 'mBanner'");
        view = finder.findRequiredView(source, R.id.dotLayout, "field 'mDotLayout'");
        target.mDotLayout = finder.castView(view, R.id.dotLayout, "field 'mDotLayout'");
    }

    @Override public void unbind(T target) {
        target.mBanner = null;
        target.mDotLayout = null;
    }
}
