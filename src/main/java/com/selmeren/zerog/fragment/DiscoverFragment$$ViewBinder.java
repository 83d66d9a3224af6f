/*
 * Binds DiscoverFragment's three view fields to the views found by id in the source, failing
 * through the finder when any of them is missing. It also wires debounced click handlers: the head
 * image calls DiscoverOnClick and the popup button calls changeTab. unbind clears the three fields
 * but leaves the click listeners on the views.
 */
package com.selmeren.zerog.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;
import com.selmeren.zerog.view.RoundImageView;
import com.selmeren.zerog.view.TabView;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.find_tab, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.find_tab, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.find_area, "field 'findArea'");
        target.findArea = finder.castView(view, R.id.find_area, "field 'findArea'");
        // One lookup serves as both the headImg field and the click target.
        view = finder.findRequiredView(source, R.id.iv_my, "field 'headImg' and method 'DiscoverOnClick'");
        target.headImg = finder.castView(view, R.id.iv_my, "field 'headImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.DiscoverOnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_popup, "method 'changeTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.changeTab();
            }
        });
    }

    @Override public void unbind(T target) {
        target.tabLayout = null;
        target.findArea = null;
        target.headImg = null;
    }
}
