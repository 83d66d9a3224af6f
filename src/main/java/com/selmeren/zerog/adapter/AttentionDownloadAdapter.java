/*
 * Lists downloaded audio items from AudioDownload records in a RecyclerView and turns row clicks
 * into EventBus events rather than calling a listener. Each row shows a round cover, a name, a
 * publish date reformatted with dots, and play-state controls. The holder finds the clicked record
 * by reading the adapter's list directly at its layout position. The list stays null until setList
 * is called.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.selmeren.zerog.db.table.AudioDownload;
import com.selmeren.zerog.event.AudioDownloadEvent;
import com.selmeren.zerog.event.MusicDownloadEvent;
import com.selmeren.zerog.utils.CircleTransform;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class AttentionDownloadAdapter extends RecyclerView.Adapter<AttentionDownloadAdapter.DownloadItem> {
    private List<AudioDownload> mList;
    private final Context mContext;

    public AttentionDownloadAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<AudioDownload> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<AudioDownload> getList() {
        return mList;
    }

    /**
     * Removes from the very list passed to setList, so the caller's list shrinks as well. A
     * position outside the list throws IndexOutOfBoundsException. With no list set, it only
     * notifies.
     */
    public void removeItem(int position) {
        if (null != mList) {
            mList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Not static, so onClick can reach the adapter's mList; getLayoutPosition gives the row's
     * index as currently laid out.
     */
    class DownloadItem extends RecyclerView.ViewHolder {
        @Bind(R.id.attention_download_ll)
        LinearLayout ll;//整个布局
        @Bind(R.id.attention_download_head)
        ImageView head;//头像
        @Bind(R.id.attention_download_sigle_name)
        TextView name;//名称
        @Bind(R.id.attention_download_publish_dat)
        TextView publish_dat; //发布时间
        @Bind(R.id.attention_download_single_state)
        GifImageView single_state;//状态
        @Bind(R.id.attention_download_single_control)
        ImageButton single_control;//开始与暂停
        @Bind(R.id.attention_download_single_delete)
        ImageButton single_delete;//删除


        public DownloadItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick({R.id.attention_download_ll, R.id.attention_download_single_control,
                R.id.attention_download_single_delete})
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.attention_download_ll:
                    // A tap on the row body posts only the record; the buttons below also send
                    // their position.
                    EventBus.getDefault().post(new AudioDownloadEvent(mList.get(getLayoutPosition())));
                    break;
                case R.id.attention_download_single_delete:
                    // Delete and play/pause both post a MusicDownloadEvent and differ only by the
                    // first argument: 2 for delete and 0 for the control.
                    EventBus.getDefault().post(new MusicDownloadEvent(2, mList.get(getLayoutPosition()),getLayoutPosition()));
                    break;

                case R.id.attention_download_single_control:
                    EventBus.getDefault().post(new MusicDownloadEvent(0, mList.get(getLayoutPosition()),getLayoutPosition()));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public AttentionDownloadAdapter.DownloadItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attention_download_item, viewGroup, false);
        AttentionDownloadAdapter.DownloadItem downloadItem = new AttentionDownloadAdapter.DownloadItem(view);
        return downloadItem;
    }

    @Override
    public void onBindViewHolder(AttentionDownloadAdapter.DownloadItem downloadItem, int i) {
        AudioDownload audioDownload = mList.get(i);
        // coverPath must not be null. An empty path loads the layout's default head image, so the
        // previous cover is not left in place.
        if (!audioDownload.coverPath.isEmpty()){
            Picasso.with(mContext).load(audioDownload.coverPath).transform(new CircleTransform()).into(downloadItem.head);
        }else{
            // No transform is applied here, so the default head is drawn as the drawable is, not
            // cropped round.
            Picasso.with(mContext).load(R.drawable.icon_music_single_head).into(downloadItem.head);
        }
        // Only states 1 and 0 change the button and the animation; any other value leaves whatever
        // a recycled row showed before.
        if (audioDownload.playState == 1){//正在播放
            downloadItem.single_control.setImageResource(R.drawable.icon_music_stop);
            downloadItem.single_state.setVisibility(View.VISIBLE);
        }else if (audioDownload.playState == 0){
            downloadItem.single_control.setImageResource(R.drawable.icon_music_play);
            downloadItem.single_state.setVisibility(View.GONE);
        }

        downloadItem.name.setText(mList.get(i).name);
        //发布时间设置
        String publishDate = audioDownload.publishDate;
        // publishDate must be at least eight characters, with year, month and day packed together.
        // For example, 12345678 becomes 1234.56.78, and any characters after the eighth are
        // dropped. A shorter string throws StringIndexOutOfBoundsException.
        String year = publishDate.substring(0, 4);
        String month = publishDate.substring(4, 6);
        String day = publishDate.substring(6, 8);
        downloadItem.publish_dat.setText(year+"."+month+"."+day);
    }

    @Override
    public int getItemCount() {
        // Covers the time before setList is called, while mList is still null.
        return (null == mList ? 0 : mList.size());
    }
}
