/*
 * Copies view references from an inflated stroke list row into the holder's fields, and clears
 * them again. bind looks up each of the nine row views by id in one fixed order and casts each to
 * its field's type. unbind nulls the same nine fields, so the holder stops holding the row's
 * views.
 */
package com.selmeren.zerog.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class StrokelAdapter$StrokelItemView$$ViewBinder<T extends com.selmeren.zerog.adapter.StrokelAdapter.StrokelItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the row layout, so every id listed here must
   * exist in it. The quoted field text is used only in that failure message.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stroke_introduction_photo, "field 'introduction_photo'");
    target.introduction_photo = finder.castView(view, R.id.stroke_introduction_photo, "field 'introduction_photo'");
    view = finder.findRequiredView(source, R.id.stroke_remind, "field 'remind'");
    target.remind = finder.castView(view, R.id.stroke_remind, "field 'remind'");
    view = finder.findRequiredView(source, R.id.stroke_travel_dat, "field 'travel_dat'");
    target.travel_dat = finder.castView(view, R.id.stroke_travel_dat, "field 'travel_dat'");
    view = finder.findRequiredView(source, R.id.stroke_itinerary_type, "field 'itinerary_type'");
    target.itinerary_type = finder.castView(view, R.id.stroke_itinerary_type, "field 'itinerary_type'");
    view = finder.findRequiredView(source, R.id.stroke_title, "field 'title'");
    target.title = finder.castView(view, R.id.stroke_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.stroke_introduction, "field 'introduction'");
    target.introduction = finder.castView(view, R.id.stroke_introduction, "field 'introduction'");
    view = finder.findRequiredView(source, R.id.stroke_travel_dat_2, "field 'travel_dat_2'");
    target.travel_dat_2 = finder.castView(view, R.id.stroke_travel_dat_2, "field 'travel_dat_2'");
    view = finder.findRequiredView(source, R.id.stroke_remind_textview, "field 'remind_textview'");
    target.remind_textview = finder.castView(view, R.id.stroke_remind_textview, "field 'remind_textview'");
    view = finder.findRequiredView(source, R.id.stroke_remind_imageview, "field 'remind_imageview'");
    target.remind_imageview = finder.castView(view, R.id.stroke_remind_imageview, "field 'remind_imageview'");
  }

  /**
   * Must mirror bind: every field assigned there is cleared here, so a field added to bind needs a
   * matching line here.
   */
  @Override
  public void unbind(T target) {
    target.introduction_photo = null;
    target.remind = null;
    target.travel_dat = null;
    target.itinerary_type = null;
    target.title = null;
    target.introduction = null;
    target.travel_dat_2 = null;
    target.remind_textview = null;
    target.remind_imageview = null;
  }
}
