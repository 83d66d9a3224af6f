/*
 * Holds six child views of one list row, looked up by id once when the holder is built, so binding
 * code can fill them without searching the row again. The context and list arguments are accepted
 * but not read here.
 */
package com.selmeren.zerog.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.model.BlogModel;

import java.util.List;

/**
 * Function: 广场列表中的微博行（item_comment_square）
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public ImageView mHearImage;
    public TextView mContent;
    public TextView mTimeSend;
    public TextView mFromText;
    public TextView mSummaryTitle;
    public GridView mPicture;

    public FooterViewHolder(View itemView, Context context, List<BlogModel> blogList) {
        super(itemView);
        // Each cast assumes the view with that id has the named type. An id absent from the row
        // leaves the field null.
        mHearImage = (ImageView) itemView.findViewById(R.id.hearImage);
        mContent = (TextView) itemView.findViewById(R.id.contentTextView);
        mTimeSend = (TextView) itemView.findViewById(R.id.sendTimeTextView);
        mFromText = (TextView) itemView.findViewById(R.id.fromTextView);
        mSummaryTitle = (TextView) itemView.findViewById(R.id.titleSummaryText);
        mPicture = (GridView) itemView.findViewById(R.id.pictureGridView);
    }
}
