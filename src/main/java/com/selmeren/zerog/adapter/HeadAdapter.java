/*
 * Adapts a list of ArtistsModel entries into artist rows for an AdapterView, each showing an
 * avatar, a name and a popularity figure. getView inflates item_artist_head only when no view is
 * offered for reuse. It caches the child views in a ViewHolder stored as the view's tag, then
 * rebinds every field from mData. An entry whose selectFlag is 1 gets a red 3px avatar border and
 * a name overlay. Taps on the popularity text go, with the row position, to the listener given to
 * setItemOnClick.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.utils.MessageUtils;
import com.selmeren.zerog.view.ArtistTextView;

import java.util.List;

public class HeadAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as passed, not copied, so changes the caller makes to this list show up once the view
     * is refreshed.
     */
    private List<ArtistsModel> mData;

    public HeadAdapter(Context context, List<ArtistsModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_artist_head, null);

            holder.artistHead = convertView.findViewById(R.id.artist_head);
            holder.artistName = convertView.findViewById(R.id.artist_name);
            holder.artistPopularity = convertView.findViewById(R.id.artist_popularity);

            // Storing the holder as the tag lets a reused view skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.artistName.setText(mData.get(position).nameCn);
        // The cast drops the fraction, so a popularity of 12.9 reaches getPopular as "12".
        int popular = (int) mData.get(position).popularity;
        // The label is blanked only when popularity is 0.0 and artistId is "0" together. artistId
        // is dereferenced here, so it must not be null.
        if((mData.get(position).popularity == 0.0f) && (mData.get(position).artistId.equals("0"))){
            holder.artistPopularity.setText("");
        }else{
            holder.artistPopularity.setText(MessageUtils.getPopular("" + popular));
        }
        // Both branches set the border, width 3 when selected and 0 otherwise, so a reused view
        // never keeps the previous row's highlight.
        if(mData.get(position).selectFlag == 1){
            GenericDraweeHierarchy hierarchy = holder.artistHead.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            roundingParams.setBorder(mContext.getResources().getColor(R.color.red), 3.0f);
            hierarchy.setRoundingParams(roundingParams);
            holder.artistName.setOverlay(true);
        }else{
            GenericDraweeHierarchy hierarchy = holder.artistHead.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            roundingParams.setBorder(mContext.getResources().getColor(R.color.red), 0.0f);
            hierarchy.setRoundingParams(roundingParams);
            holder.artistName.setOverlay(false);
        }
        // With an empty or null headPortrait no image is set, so the view keeps whatever it
        // already displays.
        if (!TextUtils.isEmpty(mData.get(position).headPortrait)) {
            holder.artistHead.setImageURI(Uri.parse(mData.get(position).headPortrait));
        }

        // A new listener is attached on each bind so the captured position matches the row now
        // shown. mItemListener is read at click time, so a listener set later still takes effect.
        holder.artistPopularity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.OnItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    /**
     * 自定义接口，用于回调按钮点击事件
     */
    public interface ItemOnClickListener {
        public void OnItemClick(View v, int Position);
    }

    /**
     * Null until setItemOnClick is called; taps on the popularity text do nothing meanwhile.
     */
    private ItemOnClickListener mItemListener = null;

    public void setItemOnClick(ItemOnClickListener itemOnClickListener) {
        mItemListener = itemOnClickListener;
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        TextView artistPopularity;
        ArtistTextView artistName;
        SimpleDraweeView artistHead;
    }
}
