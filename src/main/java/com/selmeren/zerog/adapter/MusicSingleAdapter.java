/*
 * Shows single tracks in a RecyclerView as inflated item_music_single rows. Each row shows the
 * name, a dotted publish date, a round cover, a play or stop button with a playing indicator, and
 * a download icon. Each model carries a playState and a downloadState, and binding maps those
 * numbers to images and visibility. Taps are not acted on here: the holder posts events on the
 * default EventBus. It posts a MusicDetailEvent for the row, and a SingleEvent tagged 0 for the
 * play control or 1 for download.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.event.MusicDetailEvent;
import com.selmeren.zerog.event.SingleEvent;
import com.selmeren.zerog.model.MusicOutLineModel;
import com.selmeren.zerog.utils.CircleTransform;
import com.selmeren.zerog.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class MusicSingleAdapter extends RecyclerView.Adapter<MusicSingleAdapter.ViewHolder> {

    private static final String TAG = "MusicSingleAdapter";
    private Context mContext;
    private List<MusicOutLineModel> mList;

    public MusicSingleAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_single, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final MusicOutLineModel musicOutLineModel = mList.get(position);

        // The default head icon is loaded on every bind, so a recycled row does not keep an
        // earlier row's cover. A non-empty cover path then replaces it below with a circular crop.
        Picasso.with(mContext).load(R.drawable.icon_music_single_head).into(holder.mHead);

        if (!TextUtils.isEmpty(musicOutLineModel.name)) {

            holder.mName.setText(musicOutLineModel.name);
        } else {
            holder.mName.setText("");
        }

        // publish_dat needs at least eight characters as year, month and day; for example,
        // 20151201 is shown as 2015.12.01.
        if (!TextUtils.isEmpty(musicOutLineModel.publish_dat)) {
            String time = musicOutLineModel.publish_dat;
            String Y = time.substring(0, 4);
            String M = time.substring(4, 6);
            String D = time.substring(6, 8);
            holder.mTime.setText(Y + "." + M + "." + D);
        } else {
            holder.mTime.setText("");
        }
        if (!TextUtils.isEmpty(musicOutLineModel.front_cover_path)) {

            Picasso.with(mContext).load(musicOutLineModel.front_cover_path).transform(new CircleTransform()).into(holder.mHead);
        }
        // playState 1 shows the stop icon and the animated state view, and 0 shows the play icon
        // and hides that view. Any other value leaves whatever an earlier bind set on this
        // recycled holder.
        if (musicOutLineModel.playState == 1) {
            Picasso.with(mContext).load(R.drawable.icon_music_stop).into(holder.mControl);
            holder.mState.setVisibility(View.VISIBLE);
        } else if (musicOutLineModel.playState == 0) {
            Picasso.with(mContext).load(R.drawable.icon_music_play).into(holder.mControl);
            holder.mState.setVisibility(View.GONE);
        }

        // downloadState: 0 not downloaded, 1 downloaded, 2 downloading
        if (musicOutLineModel.downloadState == 1) {

            holder.mDownload.setImageResource(R.drawable.icon_music_download_sucess);
        } else if (musicOutLineModel.downloadState == 0) {

            holder.mDownload.setImageResource(R.drawable.icon_music_download);
        } else if (musicOutLineModel.downloadState == 2) {

            holder.mDownload.setImageResource(R.drawable.gif_music_download);
        }
    }

    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list rather than a copy, so addList later appends into it. Passing null
     * makes the count zero and turns addList into a no-op.
     */
    public void setList(List<MusicOutLineModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<MusicOutLineModel> list) {

        if (mList != null) {

            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<MusicOutLineModel> getList() {

        return mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_single)
        LinearLayout mItem;
        @Bind(R.id.item_single_head)
        ImageView mHead;
        @Bind(R.id.item_single_state)
        GifImageView mState;
        @Bind(R.id.item_single_control)
        ImageButton mControl;
        @Bind(R.id.item_single_download)
        GifImageView mDownload;
        @Bind(R.id.item_sigle_name)
        TextView mName;
        @Bind(R.id.item_sigle_time)
        TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * One handler serves three views, chosen by id. In every branch the list index is the
         * layout position minus one: layout position 4 maps to mList.get(3), and the event carries
         * index 3.
         */
        @OnClick({R.id.item_single, R.id.item_single_control, R.id.item_single_download})
        public void onClick(View v) {
            LogUtil.d(TAG, "view click");
            switch (v.getId()) {

                case R.id.item_single:

                    EventBus.getDefault().post(new MusicDetailEvent(mList.get(getLayoutPosition() - 1)));
                    break;

                case R.id.item_single_control:

                    EventBus.getDefault().post(new SingleEvent(0, getLayoutPosition() - 1, mList.get(getLayoutPosition() - 1)));
                    break;

                case R.id.item_single_download:

                    // A download event is posted only when downloadState is 0. Taps on a row that
                    // is downloaded (1) or downloading (2) post nothing, so repeated taps during a
                    // download send no further requests.
                    MusicOutLineModel musicOutLineModel = mList.get(getLayoutPosition() - 1);

                    if (musicOutLineModel.downloadState == 0) {

                        EventBus.getDefault().post(new SingleEvent(1, getLayoutPosition() - 1, mList.get(getLayoutPosition() - 1)));
                    }
                    break;
            }
        }
    }
}
