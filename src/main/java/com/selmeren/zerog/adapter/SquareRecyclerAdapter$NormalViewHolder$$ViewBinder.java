/*
 * Binds a NormalViewHolder's four widgets from its item view into the holder's fields, casting
 * each one to its widget class. A click on the square layout is routed to the holder's onClick
 * through a debouncing listener. bind must run before the holder reads any field, and unbind
 * clears the same four fields afterwards.
 */
package com.selmeren.zerog.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmeren.zerog.R;

public class SquareRecyclerAdapter$NormalViewHolder$$ViewBinder<T extends SquareRecyclerAdapter.NormalViewHolder>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind( ButterKnife.Finder finder, final T target, Object source )
    {

        View view;
        // Each description string names the field, and for this view also the click method, so
        // that ButterKnife can report which binding failed if the id is absent from the inflated
        // layout.
        view = (View) finder.findRequiredView( source, R.id.square_layout, "field 'mSquareLayout' and method 'onClick'" );
        target.mSquareLayout = (FrameLayout) finder.castView( view, R.id.square_layout, "field 'mSquareLayout'" );
        // ButterKnife's debouncing listener drops a repeat click that arrives in the same frame,
        // so a quick double tap calls onClick only once.
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View p0 )
            {
                target.onClick( p0 );
            }
        } );
        view = (View) finder.findRequiredView( source, R.id.square_image_view, "field 'mSquareImageView'" );
        target.mSquareImageView = (ImageView) finder.castView( view, R.id.square_image_view, "field 'mSquareImageView'" );
        view = (View) finder.findRequiredView( source, R.id.square_star_image, "field 'mSquareStar'" );
        target.mSquareStar = (ImageView) finder.castView( view, R.id.square_star_image, "field 'mSquareStar'" );
        view = (View) finder.findRequiredView( source, R.id.square_image_text, "field 'mSquareImageText'" );
        target.mSquareImageText = (TextView) finder.castView( view, R.id.square_image_text, "field 'mSquareImageText'" );
    }

    @Override
    public void unbind( T target )
    {
        // Only the field references are cleared here; the click listener set in bind stays
        // attached to the view.
        target.mSquareLayout = null;
        target.mSquareImageView = null;
        target.mSquareStar = null;
        target.mSquareImageText = null;
    }
}
