/*
 * Shows album models in a RecyclerView as inflated item_music_special rows. Each row shows the
 * name, the introduction, a dotted publish date and a cover loaded through Picasso. The rows come
 * from mList: setList replaces it, addList appends to it and clearList empties it. The row holder
 * reads the same list when tapped and posts an AlbumEvent on the default EventBus with an index
 * and the model, leaving the response to whoever subscribes.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.event.AlbumEvent;
import com.selmeren.zerog.model.AlbumModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicAlbumAdapter extends RecyclerView.Adapter<MusicAlbumAdapter.ViewHolder> {

    private Context mContext;
    private List<AlbumModel> mList;

    public MusicAlbumAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_special, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final AlbumModel albumModel = mList.get(position);

        if (!TextUtils.isEmpty(albumModel.introduction)) {

            holder.mIntroduction.setText(albumModel.introduction);
        } else {
            holder.mIntroduction.setText("");
        }

        if (!TextUtils.isEmpty(albumModel.name)) {

            holder.mName.setText(albumModel.name);
        } else {
            holder.mName.setText("");
        }

        // publish_dat needs at least eight characters laid out as year, month and day. For
        // 20160315 the substrings are 2016, 03 and 15, shown as 2016.03.15.
        if (!TextUtils.isEmpty(albumModel.publish_dat)) {
            String time = albumModel.publish_dat;
            String Y = time.substring(0, 4);
            String M = time.substring(4, 6);
            String D = time.substring(6, 8);
            holder.mTime.setText(Y + "." + M + "." + D);
        } else {
            holder.mTime.setText("");
        }

        if (!TextUtils.isEmpty(albumModel.front_cover_photo)) {

            Picasso.with(mContext).load(albumModel.front_cover_photo).into(holder.mHead);
        } else {
            // With no cover URL, any pending Picasso load aimed at this recycled view is cancelled
            // first, so an image meant for an earlier row cannot land here later. The old picture
            // is then cleared.
            Picasso.with(mContext).cancelRequest(holder.mHead);
            holder.mHead.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list itself, so later addList and clearList calls change that same list.
     * Passing null makes the count zero and turns addList into a no-op.
     */
    public void setList(List<AlbumModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<AlbumModel> list) {

        if (mList != null) {

            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<AlbumModel> getList() {

        return mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.special_item)
        FrameLayout mItem;
        @Bind(R.id.item_special_head)
        ImageView mHead;
        @Bind(R.id.item_special_name)
        TextView mName;
        @Bind(R.id.item_special_introduction)
        TextView mIntroduction;
        @Bind(R.id.item_special_time)
        TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.special_item})
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.special_item:

                    // The index sent is the layout position minus one: a row at layout position 3
                    // posts index 2 with mList.get(2). The list is read at tap time, not at bind
                    // time.
                    EventBus.getDefault().post(new AlbumEvent(getLayoutPosition() - 1, mList.get(getLayoutPosition() - 1)));
                    break;
            }
        }
    }

    /**
     * Only empties the list and calls no notify method, so the caller must refresh the
     * RecyclerView itself.
     */
    public void clearList() {

        if (mList != null) {
            mList.clear();
        }
    }
}
