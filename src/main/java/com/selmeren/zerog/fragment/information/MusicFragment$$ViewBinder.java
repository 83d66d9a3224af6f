/*
 * Connects MusicFragment's five annotated view fields to the views with matching resource ids in
 * source. Each is looked up with findRequiredView, which fails with the quoted description when
 * the id is missing, and then cast to the field's type. The search button also gets a debouncing
 * click listener that calls target.onClick. unbind clears all five fields.
 */
package com.selmeren.zerog.fragment.information;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class MusicFragment$$ViewBinder<T extends com.selmeren.zerog.fragment.information.MusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.music_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.music_fragment, "field 'mfragment'");
    target.mfragment = finder.castView(view, R.id.music_fragment, "field 'mfragment'");
    view = finder.findRequiredView(source, R.id.music_search_img, "field 'mSearchImg'");
    target.mSearchImg = finder.castView(view, R.id.music_search_img, "field 'mSearchImg'");
    view = finder.findRequiredView(source, R.id.music_search_content, "field 'mSearchContent'");
    target.mSearchContent = finder.castView(view, R.id.music_search_content, "field 'mSearchContent'");
    // The description names both the field and the click method, because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.music_search_btn, "field 'mSearchBtn' and method 'onClick'");
    target.mSearchBtn = finder.castView(view, R.id.music_search_btn, "field 'mSearchBtn'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so onClick runs once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // After unbind, these fields are null and must not be used until bind runs again.
    target.mTabLayout = null;
    target.mfragment = null;
    target.mSearchImg = null;
    target.mSearchContent = null;
    target.mSearchBtn = null;
  }
}
