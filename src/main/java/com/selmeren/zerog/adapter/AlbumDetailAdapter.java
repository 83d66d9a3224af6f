/*
 * Shows a RecyclerView list of album tracks, each with a head image, name, duration, play control
 * and download indicator. Rows are built from MusicDetail objects in an internal list that setList
 * replaces and addList extends. Taps do not change the data here; they post EventBus events that
 * carry the row position and its MusicDetail, so subscribers handle playing, downloading and
 * opening the track.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.event.AlbumDetailEvent;
import com.selmeren.zerog.event.AlbumMusicEvent;
import com.selmeren.zerog.model.net.MusicDetail;
import com.selmeren.zerog.utils.CircleTransform;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class AlbumDetailAdapter extends RecyclerView.Adapter<AlbumDetailAdapter.ViewHolder> {
    private Context mContext;
    private List<MusicDetail> mList;

    /**
     * Starting with an empty list lets addList work before any setList call.
     */
    public AlbumDetailAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_single, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicDetail musicdetail = mList.get(position);
        // The default head icon is loaded first, and the cover below replaces it when the track
        // has one.
        Picasso.with(mContext)
                .load(R.drawable.icon_music_single_head)
                .into(holder.mHead);
        if (!TextUtils.isEmpty(musicdetail.name)) {
            holder.mName.setText(musicdetail.name);
        } else {
            holder.mName.setText("");
        }
        // The duration is shown only when publish_dat is non-empty, as two-digit minutes and
        // seconds; a time of 125 gives 2 and 5, shown as "02:05", while 6000 gives "100:00".
        if (!TextUtils.isEmpty(musicdetail.publish_dat)) {
            long min = musicdetail.time / 60;
            String minute = "";
            long second = musicdetail.time % 60;
            String second_str = "";
            if (min < 10)
                minute = "0" + min;
            else
                minute = min + "";
            if (second < 10)
                second_str = "0" + second;
            else
                second_str = second + "";
            holder.mTime.setText(minute + ":" + second_str);
        } else {
            holder.mTime.setText("");
        }
        if (!TextUtils.isEmpty(musicdetail.front_cover_path)) {
            Picasso.with(mContext)
                    .load(musicdetail.front_cover_path)
                    .transform(new CircleTransform())
                    .into(holder.mHead);
        }
        // playState values other than 0 or 1 change nothing, so the row keeps whatever the
        // recycled holder showed before.
        if (musicdetail.playState == 1) {
            Picasso.with(mContext).load(R.drawable.icon_music_stop).into(holder.mControl);
            holder.mState.setVisibility(View.VISIBLE);
        } else if (musicdetail.playState == 0) {
            Picasso.with(mContext).load(R.drawable.icon_music_play).into(holder.mControl);
            holder.mState.setVisibility(View.GONE);
        }
        // downloadState 0 shows the download icon, 1 the finished icon and 2 the animated
        // in-progress GIF; other values leave the image unchanged.
        if (musicdetail.downloadState == 1) {
            holder.mDownload.setImageResource(R.drawable.icon_music_download_sucess);
        } else if (musicdetail.downloadState == 0) {
            holder.mDownload.setImageResource(R.drawable.icon_music_download);
        } else if (musicdetail.downloadState == 2) {
            holder.mDownload.setImageResource(R.drawable.gif_music_download);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The given list is kept by reference, not copied. A null list shows no rows and turns later
     * addList calls into no-ops.
     */
    public void setList(List<MusicDetail> data) {
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which may be the one the caller passed to setList.
     */
    public void addList(List<MusicDetail> data) {
        if(mList != null) {
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's live list, so changes to it show on the next notify.
     */
    public List<MusicDetail> getList(){
        return mList;
    }

    /**
     * An inner class, so the click handler can read the outer mList.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_single_head)
        ImageView mHead;
        @Bind(R.id.item_single_state)
        GifImageView mState;
        @Bind(R.id.item_single_control)
        ImageView mControl;
        @Bind(R.id.item_single_download)
        GifImageView mDownload;
        @Bind(R.id.item_sigle_name)
        TextView mName;
        @Bind(R.id.item_sigle_time)
        TextView mTime;
        @Bind(R.id.item_single)
        LinearLayout mSingleItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The position is read when the tap happens, so it matches the row's current place in the
         * list.
         */
        @OnClick({R.id.item_single_control, R.id.item_single_download, R.id.item_single})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_single_control:
                    // Type 0 means the play control; the event carries the position and the track.
                    EventBus.getDefault().post(new AlbumDetailEvent(0, getLayoutPosition(), mList.get(getLayoutPosition())));
                    break;
                case R.id.item_single_download:
                    // A download event (type 1) is posted only when the track is not downloaded or
                    // downloading, which is state 0.
                    if (mList.get(getLayoutPosition()).downloadState == 0) {
                        EventBus.getDefault().post(new AlbumDetailEvent(1, getLayoutPosition(), mList.get(getLayoutPosition())));
                    }
                    break;
                case R.id.item_single:
                    EventBus.getDefault().post(new AlbumMusicEvent(mList.get(getLayoutPosition())));
                    break;
            }
        }
    }
}
