/*
 * Renders one page of gifts for the landscape grid. Each cell shows the gift picture scaled to 200
 * x 200 pixels, a marker whose icon follows giftType and whose visibility follows isSelect, and
 * the diamond count. Models come from setGiftModels, which replaces the list and redraws. Each
 * bind reads the current entry, so selection changes made elsewhere appear after a notify. A tap
 * on the picture posts a GiftSendEvent carrying the model and its position in this list to the
 * default EventBus.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.event.GiftSendEvent;
import com.selmeren.zerog.model.GiftModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftLandAdapter extends RecyclerView.Adapter<GiftLandAdapter.ViewHolder> {

    private static final String TAG = "GiftLandAdapter";

    private Context mContext;

    /**
     * Stays null until setGiftModels runs; getItemCount then reports zero.
     */
    private List<GiftModel> mGiftModels;

    public GiftLandAdapter(Context context) {
        mContext = context;
    }

    public void setGiftModels(List<GiftModel> giftModels) {
        Log.d(TAG, "setGiftModels");
        mGiftModels = giftModels;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, layout parameters declared on the item's root are ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_gift, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder");
        GiftModel giftModel = mGiftModels.get(position);
        if (!TextUtils.isEmpty(giftModel.giftPicture)) {
            // Fixed 200 x 200 resize regardless of the cell's size on screen.
            Picasso.with(mContext).load(giftModel.giftPicture).resize(200, 200).into(holder.mGiftArticle);
        }
        else {
            // Cancelling first keeps a pending request for this view from loading a picture into a
            // cell that should be blank.
            Picasso.with(mContext).cancelRequest(holder.mGiftArticle);
            holder.mGiftArticle.setImageDrawable(null);
        }
        // giftType 0 selects the continuous icon; every other value selects the select icon.
        if (giftModel.giftType == 0) {
            holder.mGiftSelect.setImageResource(R.drawable.icon_gift_continuous);
        }
        else {
            holder.mGiftSelect.setImageResource(R.drawable.icon_gift_select);
        }

        // INVISIBLE keeps the marker's space, so selection does not shift the cell's layout.
        if (giftModel.isSelect) {
            holder.mGiftSelect.setVisibility(View.VISIBLE);
        }
        else {
            holder.mGiftSelect.setVisibility(View.INVISIBLE);
        }
        // An empty diaNum clears the text.
        if (!TextUtils.isEmpty(giftModel.diaNum)) {
            holder.mGiftDiamond.setText(giftModel.diaNum);
        }
        else {
            holder.mGiftDiamond.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mGiftModels == null ? 0 : mGiftModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.back_gift_select)
        ImageView mGiftSelect;
        @Bind(R.id.back_gift_article)
        ImageView mGiftArticle;
        @Bind(R.id.back_gift_diamond)
        TextView mGiftDiamond;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.back_gift_article)
        public void onClick(View view) {
            // The posted position is an index within this adapter's list, not within the complete
            // gift list.
            EventBus.getDefault().post(new GiftSendEvent(mGiftModels.get(getLayoutPosition()), getLayoutPosition()));
        }
    }
}
