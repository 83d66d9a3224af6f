/*
 * Connects PerInfoActivity's view fields to the views of its inflated layout, and later releases
 * them. bind looks up each of twenty-three layout ids in source through the ButterKnife finder,
 * casts each view to its field's declared type and stores it on the target. unbind sets the same
 * twenty-three fields back to null. bind must run after the layout is in place, and the ids and
 * field names here must match the @Bind fields declared in the activity.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;

/**
 * The bound T extends PerInfoActivity, so the binder can assign the activity's fields directly;
 * those fields have no access modifier, so this class has to be in the same package.
 */
public class PerInfoActivity$$ViewBinder<T extends PerInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife.bind(this) in the activity's onCreate passes the activity as both target and
     * source, so every lookup searches the activity's own content view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is not in source, and it
        // puts the quoted field text in the error. A layout without one of these ids therefore
        // fails here at bind time, not later as a null field.
        view = finder.findRequiredView(source, R.id.bar_left_btn, "field 'backBtn'");
        // castView casts the found view to the field's type, ImageView for backBtn; a layout
        // element of another class raises an error naming this field and id.
        target.backBtn = finder.castView(view, R.id.bar_left_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.bar_left_text, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.bar_left_text, "field 'mTextView'");
        view = finder.findRequiredView(source, R.id.tv_head, "field 'title'");
        target.title = finder.castView(view, R.id.tv_head, "field 'title'");
        view = finder.findRequiredView(source, R.id.headerImageView, "field 'headerImageView'");
        target.headerImageView = finder.castView(view, R.id.headerImageView, "field 'headerImageView'");
        view = finder.findRequiredView(source, R.id.diamondNumText, "field 'diamondNumText'");
        target.diamondNumText = finder.castView(view, R.id.diamondNumText, "field 'diamondNumText'");
        view = finder.findRequiredView(source, R.id.scoreTextView, "field 'scoreTextView'");
        target.scoreTextView = finder.castView(view, R.id.scoreTextView, "field 'scoreTextView'");
        view = finder.findRequiredView(source, R.id.collectImageView, "field 'collectImageView'");
        target.collectImageView = finder.castView(view, R.id.collectImageView, "field 'collectImageView'");
        view = finder.findRequiredView(source, R.id.rechargeImageView, "field 'rechargeImageView'");
        target.rechargeImageView = finder.castView(view, R.id.rechargeImageView, "field 'rechargeImageView'");
        view = finder.findRequiredView(source, R.id.aboutImageView, "field 'aboutImageView'");
        target.aboutImageView = finder.castView(view, R.id.aboutImageView, "field 'aboutImageView'");
        view = finder.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn'");
        target.logoutBtn = finder.castView(view, R.id.logoutBtn, "field 'logoutBtn'");
        view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn'");
        target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
        // Only the scroll view itself is bound; the activity adds its badge content at run time.
        view = finder.findRequiredView(source, R.id.medalScrollView, "field 'medalScrollView'");
        target.medalScrollView = finder.castView(view, R.id.medalScrollView, "field 'medalScrollView'");
        view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
        target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
        view = finder.findRequiredView(source, R.id.leftIconLayout, "field 'leftIconLayout'");
        target.leftIconLayout = finder.castView(view, R.id.leftIconLayout, "field 'leftIconLayout'");
        view = finder.findRequiredView(source, R.id.rightIconLayout, "field 'rightIconLayout'");
        target.rightIconLayout = finder.castView(view, R.id.rightIconLayout, "field 'rightIconLayout'");
        view = finder.findRequiredView(source, R.id.experienceProgressBar, "field 'experienceProgressBar'");
        target.experienceProgressBar = finder.castView(view, R.id.experienceProgressBar, "field 'experienceProgressBar'");
        view = finder.findRequiredView(source, R.id.point_now_text, "field 'pointNowText'");
        target.pointNowText = finder.castView(view, R.id.point_now_text, "field 'pointNowText'");
        view = finder.findRequiredView(source, R.id.point_next_text, "field 'pointNextText'");
        target.pointNextText = finder.castView(view, R.id.point_next_text, "field 'pointNextText'");
        view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
        target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
        view = finder.findRequiredView(source, R.id.nickLayout, "field 'nickLayout'");
        target.nickLayout = finder.castView(view, R.id.nickLayout, "field 'nickLayout'");
        view = finder.findRequiredView(source, R.id.sexLayout, "field 'sexLayout'");
        target.sexLayout = finder.castView(view, R.id.sexLayout, "field 'sexLayout'");
        view = finder.findRequiredView(source, R.id.birthLayout, "field 'birthLayout'");
        target.birthLayout = finder.castView(view, R.id.birthLayout, "field 'birthLayout'");
        view = finder.findRequiredView(source, R.id.identificationLayout, "field 'identificationLayout'");
        target.identificationLayout = finder.castView(view, R.id.identificationLayout, "field 'identificationLayout'");
    }

    /**
     * Clears every field that bind assigned, so the activity stops holding its views. The fields
     * stay null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.backBtn = null;
        target.mTextView = null;
        target.title = null;
        target.headerImageView = null;
        target.diamondNumText = null;
        target.scoreTextView = null;
        target.collectImageView = null;
        target.rechargeImageView = null;
        target.aboutImageView = null;
        target.logoutBtn = null;
        target.loginBtn = null;
        target.medalScrollView = null;
        target.relativeLayout = null;
        target.leftIconLayout = null;
        target.rightIconLayout = null;
        target.experienceProgressBar = null;
        target.pointNowText = null;
        target.pointNextText = null;
        target.backLayout = null;
        target.nickLayout = null;
        target.sexLayout = null;
        target.birthLayout = null;
        target.identificationLayout = null;
    }
}
