/*
 * Fills the view fields of an InfoEditActivity from a layout and clears them again. bind looks up
 * each required view by its resource id in the given source, casts it to the field's declared type
 * and assigns it. unbind sets the same sixteen fields back to null. The fields can be written from
 * here because InfoEditActivity declares them without an access modifier and both classes share a
 * package. InfoEditActivity calls ButterKnife.bind(this) in onCreate before it touches any of
 * them.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;
import com.selmeren.zerog.view.PickerView;

public class InfoEditActivity$$ViewBinder<T extends InfoEditActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls reuses the single view variable. The lookup is by id, and the quoted text
   * names the target field, so a missing view or one of the wrong type is reported against that
   * field. Fields are filled in declaration order, and a failure on any id stops the rest from
   * being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.year_pv, "field 'yearPv'");
    target.yearPv = finder.castView(view, R.id.year_pv, "field 'yearPv'");
    view = finder.findRequiredView(source, R.id.month_pv, "field 'monthPv'");
    target.monthPv = finder.castView(view, R.id.month_pv, "field 'monthPv'");
    view = finder.findRequiredView(source, R.id.day_pv, "field 'dayPv'");
    target.dayPv = finder.castView(view, R.id.day_pv, "field 'dayPv'");
    view = finder.findRequiredView(source, R.id.nickLayout, "field 'nickLayout'");
    target.nickLayout = finder.castView(view, R.id.nickLayout, "field 'nickLayout'");
    view = finder.findRequiredView(source, R.id.birthLayout, "field 'birthLayout'");
    target.birthLayout = finder.castView(view, R.id.birthLayout, "field 'birthLayout'");
    view = finder.findRequiredView(source, R.id.sexLayout, "field 'sexLayout'");
    target.sexLayout = finder.castView(view, R.id.sexLayout, "field 'sexLayout'");
    view = finder.findRequiredView(source, R.id.identificationLayout, "field 'identificationLayout'");
    target.identificationLayout = finder.castView(view, R.id.identificationLayout, "field 'identificationLayout'");
    view = finder.findRequiredView(source, R.id.evNick, "field 'evNick'");
    target.evNick = finder.castView(view, R.id.evNick, "field 'evNick'");
    view = finder.findRequiredView(source, R.id.evIdentification, "field 'evIdentification'");
    target.evIdentification = finder.castView(view, R.id.evIdentification, "field 'evIdentification'");
    view = finder.findRequiredView(source, R.id.male_image, "field 'maleImage'");
    target.maleImage = finder.castView(view, R.id.male_image, "field 'maleImage'");
    view = finder.findRequiredView(source, R.id.female_image, "field 'femaleImage'");
    target.femaleImage = finder.castView(view, R.id.female_image, "field 'femaleImage'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
    // Here the field name and the id differ: the back button field maps to bar_left_btn and the
    // title field maps to tv_head.
    view = finder.findRequiredView(source, R.id.bar_left_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.bar_left_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'title'");
    target.title = finder.castView(view, R.id.tv_head, "field 'title'");
    view = finder.findRequiredView(source, R.id.bar_left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.bar_left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.textConfirm, "field 'textConfirm'");
    target.textConfirm = finder.castView(view, R.id.textConfirm, "field 'textConfirm'");
  }

  /**
   * Only the references are cleared and the views themselves are left as they are, so the activity
   * simply stops holding them. Any later use of these fields without a new bind sees null.
   */
  @Override public void unbind(T target) {
    target.yearPv = null;
    target.monthPv = null;
    target.dayPv = null;
    target.nickLayout = null;
    target.birthLayout = null;
    target.sexLayout = null;
    target.identificationLayout = null;
    target.evNick = null;
    target.evIdentification = null;
    target.maleImage = null;
    target.femaleImage = null;
    target.backLayout = null;
    target.backBtn = null;
    target.title = null;
    target.leftText = null;
    target.textConfirm = null;
  }
}
