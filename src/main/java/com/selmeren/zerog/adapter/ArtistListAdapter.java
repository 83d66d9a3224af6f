/*
 * Lists artists in a RecyclerView and marks one of them as selected. Each row's view carries its
 * ArtistsModel as a tag. The shared click handler passes that model to the registered listener,
 * clears selectFlag on the other artists and rebinds all rows. A selectFlag of 1 gets a red ring
 * around the head image and turns on the name overlay.
 */
package com.selmeren.zerog.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.view.ArtistTextView;

import java.util.ArrayList;
import java.util.List;

public class ArtistListAdapter extends RecyclerView.Adapter<ArtistListAdapter.ArtistsItem>
        implements View.OnClickListener {
    private Context context;
    private List<ArtistsModel> list;
    private OnItemClickListener onItemClick = null;

    public ArtistListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<ArtistsModel>();
    }

    /**
     * Keeps the caller's list object itself and rebinds every row; a null list shows no rows.
     */
    public void setList(List<ArtistsModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ArtistsItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_artist_head, viewGroup, false);
        // All rows share this adapter as their click handler, so onClick tells them apart only by
        // the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        ArtistsItem item = new ArtistsItem(view);
        return item;
    }

    @Override
    public void onBindViewHolder(ArtistsItem artistsItem, int position) {

        artistsItem.itemView.setTag(list.get(position));

        // Both branches set the border and the overlay because a recycled holder may still show a
        // previous artist's selection; a zero width hides the ring but keeps the rounding.
        if (list.get(position).selectFlag == 1) {
            GenericDraweeHierarchy hierarchy = artistsItem.artist_head.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            roundingParams.setBorder(context.getResources().getColor(R.color.red), 3f);
            hierarchy.setRoundingParams(roundingParams);
            artistsItem.artist_name.setOverlay(true);
        } else {
            GenericDraweeHierarchy hierarchy = artistsItem.artist_head.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            roundingParams.setBorder(context.getResources().getColor(R.color.red), 0f);
            hierarchy.setRoundingParams(roundingParams);
            artistsItem.artist_name.setOverlay(false);
        }
        // Empty values clear the view, so it does not keep what it showed before.
        if (!TextUtils.isEmpty(list.get(position).headPortrait)) {
            artistsItem.artist_head.setImageURI(Uri.parse(list.get(position).headPortrait));
        } else {
            artistsItem.artist_head.setImageURI((Uri) null);
        }

        if (!TextUtils.isEmpty(list.get(position).artistName)) {
            artistsItem.artist_name.setText(list.get(position).artistName);
        } else {
            artistsItem.artist_name.setText("");
        }

        if (!TextUtils.isEmpty(list.get(position).totalTicketNum)) {
            artistsItem.artist_popularity.setText(list.get(position).totalTicketNum);
        } else {
            artistsItem.artist_popularity.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return (null == list ? 0 : list.size());
    }

    @Override
    public void onClick(View view) {
        // With no listener a click does nothing, not even the reset below.
        if (onItemClick != null) {
            // The listener runs before the reset, so it still sees the old flags.
            onItemClick.onItemClick(view, (ArtistsModel) view.getTag());

            ArtistsModel model = (ArtistsModel) view.getTag();
            // Only items with a different artistId are cleared, and the clicked item's flag is
            // left alone. For example, flags A=0, B=1, C=0 and a click on A give A=0, B=0, C=0
            // unless the listener set A to 1.
            for (int i = 0; i < list.size(); i++) {
                if (!model.artistId.equals(list.get(i).artistId)) {
                    list.get(i).selectFlag = 0;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClick = onItemClickListener;
    }

    /**
     * The second argument is the clicked row's whole model, taken from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ArtistsModel id);
    }

    /**
     * ButterKnife.bind fills the annotated fields when the holder is built, before any
     * onBindViewHolder call.
     */
    public class ArtistsItem extends RecyclerView.ViewHolder {
        @Bind(R.id.artist_head)
        SimpleDraweeView artist_head;
        @Bind(R.id.artist_popularity)
        TextView artist_popularity;
        @Bind(R.id.artist_name)
        ArtistTextView artist_name;

        @TargetApi(Build.VERSION_CODES.M)
        public ArtistsItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
