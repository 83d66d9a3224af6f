/*
 * Connects AlbumDetailAdapter.ViewHolder to its layout by ButterKnife id. bind looks up each
 * required view, casts it to the field's type and assigns it. It also sends clicks on the control,
 * download and whole-row views to the holder's onClick through debouncing listeners. unbind clears
 * the same fields.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

import pl.droidsonroids.gif.GifImageView;

public class AlbumDetailAdapter$ViewHolder$$ViewBinder<T extends AlbumDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is not found in the layout; the description string
        // names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.item_single_head, "field 'mHead'");
        target.mHead = (ImageView) finder.castView(view, R.id.item_single_head, "field 'mHead'");
        view = (View) finder.findRequiredView(source, R.id.item_single_state, "field 'mState'");
        target.mState = (GifImageView) finder.castView(view, R.id.item_single_state, "field 'mState'");
        view = (View) finder.findRequiredView(source, R.id.item_single_control, "field 'mControl' and method 'onClick'");
        target.mControl = (ImageView) finder.castView(view, R.id.item_single_control, "field 'mControl'");
        // The debouncing listener lets rapid repeated taps through only once before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.item_single_download, "field 'mDownload' and method 'onClick'");
        target.mDownload = (GifImageView) finder.castView(view, R.id.item_single_download, "field 'mDownload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.item_sigle_name, "field 'mName'");
        target.mName = (TextView) finder.castView(view, R.id.item_sigle_name, "field 'mName'");
        view = (View) finder.findRequiredView(source, R.id.item_sigle_time, "field 'mTime'");
        target.mTime = (TextView) finder.castView(view, R.id.item_sigle_time, "field 'mTime'");
        // The row view gets the third click route, so the holder's switch on view id tells the
        // three sources apart.
        view = (View) finder.findRequiredView(source, R.id.item_single, "field 'mSingleItem' and method 'onClick'");
        target.mSingleItem = (LinearLayout) finder.castView(view, R.id.item_single, "field 'mSingleItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field releases the views held by the holder.
        target.mHead = null;
        target.mState = null;
        target.mControl = null;
        target.mDownload = null;
        target.mName = null;
        target.mTime = null;
        target.mSingleItem = null;

    }

}
