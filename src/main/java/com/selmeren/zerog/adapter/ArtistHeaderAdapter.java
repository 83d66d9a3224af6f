/*
 * Shows a list of artist heads where exactly one item at a time is marked as selected. The
 * selection is kept twice: as selectFlag on the models and as the index selectNum. Tapping a row
 * moves the mark and redraws the old and new rows. Tapping the popularity text calls the
 * registered ItemOnClickListener instead. resetSelect swaps in new data and keeps the same artist
 * selected by id.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.utils.MessageUtils;
import com.selmeren.zerog.view.ArtistTextView;

import java.util.List;

public class ArtistHeaderAdapter extends RecyclerView.Adapter<ArtistHeaderAdapter.ViewHolder> {
    private Context mContext;
    private List<ArtistsModel> mData;
    /**
     * Index of the selected item, kept equal to the position whose selectFlag is 1; it starts at
     * 0.
     */
    private int selectNum = 0;
    private ItemOnClickListener mItemListener = null;

    /**
     * Called with the tapped view and its position when a row's popularity text is clicked.
     */
    public interface ItemOnClickListener {
        void OnItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView artistHead;
        ArtistTextView artistName;
        TextView artistPopularity;
        RelativeLayout rootView;


        public ViewHolder(View itemView) {
            super(itemView);
            artistHead = (SimpleDraweeView) itemView.findViewById(R.id.artist_head);
            artistName = (ArtistTextView) itemView.findViewById(R.id.artist_name);
            artistPopularity = (TextView) itemView.findViewById(R.id.artist_popularity);
            rootView = (RelativeLayout) itemView.findViewById(R.id.artist_root);
        }
    }

    public ArtistHeaderAdapter(Context context, List<ArtistsModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_artist_head, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.artistName.setText(mData.get(position).nameCn);
        // The popularity is truncated to an int before it is formatted.
        int number = (int) mData.get(position).popularity;
        // Popularity 0 together with artistId "0" shows blank popularity text; every other item
        // gets MessageUtils.getPopular's formatting.
        if ((mData.get(position).popularity == 0) && (mData.get(position).artistId.equals("0"))) {
            holder.artistPopularity.setText("");
        } else {
            holder.artistPopularity.setText(MessageUtils.getPopular(number + ""));
        }

        // A selected item gets a 3-pixel red ring and an overlay on its name; others get a
        // zero-width ring and no overlay, which also resets recycled holders.
        if (mData.get(position).selectFlag == 1) {
            GenericDraweeHierarchy hierarchy = holder.artistHead.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            roundingParams.setBorder(mContext.getResources().getColor(R.color.red), 3);
            hierarchy.setRoundingParams(roundingParams);
            holder.artistName.setOverlay(true);
        } else {
            GenericDraweeHierarchy hierarchy = holder.artistHead.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            roundingParams.setBorder(mContext.getResources().getColor(R.color.red), 0);
            hierarchy.setRoundingParams(roundingParams);
            holder.artistName.setOverlay(false);
        }

        if (!TextUtils.isEmpty(mData.get(position).headPortrait)) {
            holder.artistHead.setImageURI(Uri.parse(mData.get(position).headPortrait));
        } else {
            // fallback to the bundled default head image
            holder.artistHead.setImageURI(Uri.parse("res:///2130838068"));
        }

        // The listener receives the position captured at bind time; nothing is done if no listener
        // is set.
        holder.artistPopularity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.OnItemClick(v, position);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item that is already selected does nothing. Otherwise both flags are
                // updated and both rows redrawn; selecting 3 after 0 clears item 0, marks item 3
                // and refreshes rows 0 and 3.
                if (position != selectNum) {
                    mData.get(selectNum).selectFlag = 0;
                    mData.get(position).selectFlag = 1;
                    notifyItemChanged(selectNum);
                    selectNum = position;
                    notifyItemChanged(selectNum);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must not be null, because there is no null check here.
        return mData.size();
    }

    public void setItemOnClick(ItemOnClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Returns the model at selectNum, so the list must not be empty.
     */
    public ArtistsModel getSelectItem() {
        return mData.get(selectNum);
    }

    /**
     * The selected model is read before the clear, so its artistId can be found again among the
     * new items.
     */
    public void resetSelect(List<ArtistsModel> data) {
        ArtistsModel m = mData.get(selectNum);
        mData.clear();
        mData.addAll(data);
        boolean isFind = false;
        for (int i = 0; i < mData.size(); i++) {
            // The first item with a matching artistId becomes selected.
            if (mData.get(i).artistId.equals(m.artistId)) {
                mData.get(i).selectFlag = 1;
                selectNum = i;
                isFind = true;
                break;
            }
        }
        // If the artist is no longer present, the first item is selected, so the new data must
        // hold at least one item.
        if (!isFind) {
            selectNum = 0;
            mData.get(0).selectFlag = 1;
        }

        // A full refresh, because every position may have changed.
        notifyDataSetChanged();
    }

}
