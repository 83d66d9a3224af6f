/*
 * Binds the five views that InformationFragment marks with @Bind, looking each one up by its id in
 * the inflated layout and casting it to the field's type. ButterKnife.bind calls bind once the
 * layout exists, and unbind clears the same fields.
 */
package com.selmeren.zerog.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class InformationFragment$$ViewBinder<T extends InformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text when the id is not in the layout, so every
    // id here must exist in it.
    view = finder.findRequiredView(source, R.id.information_tablayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.information_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.information_viewpager, "field 'mViewpager'");
    target.mViewpager = (ViewPager) finder.castView(view, R.id.information_viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.iv_my, "field 'rightImg'");
    target.rightImg = (ImageView) finder.castView(view, R.id.iv_my, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.information_left, "field 'mLeftImg'");
    target.mLeftImg = (ImageView) finder.castView(view, R.id.information_left, "field 'mLeftImg'");
    view = finder.findRequiredView(source, R.id.information_right, "field 'mRightImg'");
    target.mRightImg = (ImageView) finder.castView(view, R.id.information_right, "field 'mRightImg'");
  }

  /**
   * Nulls every bound field so the fragment stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewpager = null;
    target.rightImg = null;
    target.mLeftImg = null;
    target.mRightImg = null;
  }
}
