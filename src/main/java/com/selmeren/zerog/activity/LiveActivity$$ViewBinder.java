/*
 * Binds the four annotated view fields of LiveActivity to views in its layout and clears them
 * again. bind finds each id with findRequiredView, which throws with the given field description
 * when the view is absent, and then casts the view to the field's type.
 */
package com.selmeren.zerog.activity;

import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;

public class LiveActivity$$ViewBinder<T extends LiveActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_live, "field 'viewLive'");
        target.viewLive = finder.castView(view, R.id.view_live, "field 'viewLive'");
        view = finder.findRequiredView(source, R.id.image_keep_out, "field 'imgKeepOut'");
        target.imgKeepOut = finder.castView(view, R.id.image_keep_out, "field 'imgKeepOut'");
        view = finder.findRequiredView(source, R.id.scroll_view_page, "field 'scrollPage'");
        target.scrollPage = finder.castView(view, R.id.scroll_view_page, "field 'scrollPage'");
        view = finder.findRequiredView(source, R.id.face_bg, "field 'faceBg'");
        target.faceBg = finder.castView(view, R.id.face_bg, "field 'faceBg'");
    }

    /**
     * This must null the same fields that bind sets, so a field added to one method also has to be
     * added to the other.
     */
    @Override
    public void unbind(T target) {
        target.viewLive = null;
        target.imgKeepOut = null;
        target.scrollPage = null;
        target.faceBg = null;
    }
}
