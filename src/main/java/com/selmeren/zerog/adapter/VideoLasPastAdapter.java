/*
 * Shows past VideoModel entries as items in a strip, each with a cover image and introduction
 * text. Every item view uses this adapter as its click listener. On a click, the adapter reads the
 * model tagged on the item during binding and passes the view and model to the registered
 * listener. VideoAdapter creates one instance for each strip it binds and hands over its own
 * past-video listener.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.VideoModel;

import java.util.List;

public class VideoLasPastAdapter extends RecyclerView.Adapter<VideoLasPastAdapter.VideoLasPastItem>
        implements View.OnClickListener {

    private Context context;
    /**
     * Expected to be non-null, since getItemCount reads its size directly.
     */
    private List<VideoModel> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public VideoLasPastAdapter(Context context, List<VideoModel> list) {
        this.context = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Only swaps the reference; the shown items change once the RecyclerView rebinds them.
     */
    public void setList(List<VideoModel> list) {
        this.list = list;
    }

    @Override
    public VideoLasPastItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_lstpast, viewGroup, false);
        // The same listener serves every item; the tag set in onBindViewHolder identifies which
        // model was clicked.
        view.setOnClickListener(this);
        return new VideoLasPastItem(view);
    }

    @Override
    public void onBindViewHolder(VideoLasPastItem videoLasPastItem, int i) {
        videoLasPastItem.itemView.setTag(list.get(i)); // item点击回传
        // With an empty cover path, the pending Picasso load for this ImageView is cancelled
        // before the placeholder is set, so a late load for a recycled item cannot overwrite it.
        if (!TextUtils.isEmpty(list.get(i).front_cover_path)) { // 加载封面
            Picasso.with(context)
                    .load(list.get(i).front_cover_path)
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .into(videoLasPastItem.front_cover_path);
        } else {
            Picasso.with(context).cancelRequest(videoLasPastItem.front_cover_path);
            videoLasPastItem.front_cover_path.setImageResource(R.drawable.default_pic);
        }
        // An empty introduction is written as an empty string, clearing text left over from a
        // recycled item.
        if (!TextUtils.isEmpty(list.get(i).introduction)) { // 加载简介
            videoLasPastItem.introduction.setText(list.get(i).introduction);
        } else {
            videoLasPastItem.introduction.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (VideoModel) v.getTag());
        }
    }

    /**
     * The fields stay package-visible so the generated binder can assign them directly.
     */
    public class VideoLasPastItem extends RecyclerView.ViewHolder {

        @Bind(R.id.video_item_front_cover_path)
        ImageView front_cover_path;// 封面
        @Bind(R.id.video_item_introduction)
        TextView introduction;  // 简介
        @Bind(R.id.video_item_play)
        ImageView playOrPause; // 播放暂停键

        public VideoLasPastItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 自定义接口，用于实现RecyclerView的点击事件
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, VideoModel data);
    }

    //点击事件接口
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
