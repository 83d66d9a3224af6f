/*
 * Binds the wrong_confirm_btn view of a WrongActivity to its field when ButterKnife.bind runs,
 * failing if the layout lacks that view, and clears the field again on unbind.
 */
package com.selmeren.zerog.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selmeren.zerog.R;

public class WrongActivity$$ViewBinder<T extends WrongActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wrong_confirm_btn, "field 'wrong_confirm_btn'");
        target.wrong_confirm_btn = finder.castView(view, R.id.wrong_confirm_btn, "field 'wrong_confirm_btn'");

    }

    @Override
    public void unbind(T target) {
        target.wrong_confirm_btn = null;
    }
}
