/*
 * Shows VideoModel entries as rows, each with a cover image, name, introduction, formatted date, a
 * divider and an optional horizontal strip of past videos run by a nested VideoLasPastAdapter.
 * onCreateViewHolder inflates a row and registers the adapter itself as that row's click listener.
 * onBindViewHolder tags the row with its model and fills each view, resetting it when the data is
 * empty so that recycled rows do not show stale values. A row click reaches the outer listener
 * through that tag, while clicks inside a strip reach the listener given to
 * setOnLstPastItemListener.
 */
package com.selmeren.zerog.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.VideoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoItemView>
        implements View.OnClickListener {

    private Context context;
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never asked to index
     * into it.
     */
    private List<VideoModel> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Copied into each nested adapter when its strip is built, so it must be set before rows bind;
     * a later change does not reach strips that already exist.
     */
    private VideoLasPastAdapter.OnRecyclerViewItemClickListener mOnlstPastItemListenr = null;

    public VideoAdapter(Context context, List<VideoModel> list) {
        this.context = context;
        this.list = list;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public VideoItemView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false);
        // One listener serves every row; which model was clicked comes from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return new VideoItemView(view);
    }

    @Override
    public void onBindViewHolder(VideoItemView videoItemView, int i) {

        videoItemView.itemView.setTag(list.get(i)); // item点击回传
        // A null or empty past list hides the strip container. Otherwise a new layout manager and
        // nested adapter are attached on every bind, and the manager is stored in the model.
        if (list.get(i).lstPastVideo != null &&
                list.get(i).lstPastVideo.size() != 0) {
            list.get(i).linearLayoutManager = initlstPast_RecyclerView(videoItemView.lstPastVideo_recyclerView,
                    list.get(i).lstPastVideo); // 初始化lstPast
            videoItemView.item_lstPastVideo.setVisibility(View.VISIBLE);

        } else {
            videoItemView.item_lstPastVideo.setVisibility(View.GONE);
        }
        // With an empty path, any pending Picasso request for this ImageView is cancelled first,
        // so an older load for a recycled row cannot finish later and replace the placeholder.
        if (!TextUtils.isEmpty(list.get(i).front_cover_path)) { // 加载封面
            Picasso.with(context)
                    .load(list.get(i).front_cover_path)
                    .placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic)
                    .into(videoItemView.front_cover_path);
        } else {
            Picasso.with(context).cancelRequest(videoItemView.front_cover_path);
            videoItemView.front_cover_path.setImageResource(R.drawable.default_pic);
        }
        if (!TextUtils.isEmpty(list.get(i).name)) { // 加载名称
            videoItemView.name.setText(list.get(i).name);
        } else {
            videoItemView.name.setText("");
        }
        if (!TextUtils.isEmpty(list.get(i).introduction)) { // 加载简介
            videoItemView.introduction.setText(list.get(i).introduction);
        } else {
            videoItemView.introduction.setText("");
        }
        // Both an empty date and a date that fails to parse leave the text empty instead of
        // keeping a recycled row's old date.
        if (!TextUtils.isEmpty(list.get(i).publish_dat)) { // 加载日期 格式化日期
            try {
                videoItemView.publish_dat.setText(getDateFormat(list.get(i).publish_dat));
            } catch (ParseException e) {
                e.printStackTrace();
                videoItemView.publish_dat.setText("");
            }
        } else {
            videoItemView.publish_dat.setText("");
        }
        if (videoItemView.item_lstPastVideo.getVisibility() == View.VISIBLE) { // lsitPast显示的时候才监听
            videoItemView.lstpastvideo_leftturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            videoItemView.lstpastvideo_rightturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // With five items, position 4 hides the divider and positions 0 to 3 show it.
        if (i == list.size() - 1) { //最后一条记录 不显示分割线
            videoItemView.decoration.setVisibility(View.GONE);
        } else {
            videoItemView.decoration.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing. The tag cast relies on onBindViewHolder having
        // set this row's model.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (VideoModel) v.getTag());
        }
    }


    /**
     * The fields stay package-visible because the generated binder assigns them directly.
     */
    public class VideoItemView extends RecyclerView.ViewHolder {

        @Bind(R.id.video_front_cover_path)
        ImageView front_cover_path;// 封面
        @Bind(R.id.video_name)
        TextView name;   // 名称
        @Bind(R.id.video_introduction)
        TextView introduction;  // 简介
        @Bind(R.id.video_publish_dat)
        TextView publish_dat;   // 日期
        @Bind(R.id.video_item_lstvideo) // 小最新视频
        RelativeLayout item_lstVideo;
        @Bind(R.id.video_item_lstpastvideo)
        RelativeLayout item_lstPastVideo; // 小往期视频
        @Bind(R.id.video_item_lstpastvideo_recyclerview)
        RecyclerView lstPastVideo_recyclerView; // 小往期视频crecyclerView
        @Bind(R.id.video_item_lstpastvideo_leftturn)
        LinearLayout lstpastvideo_leftturn;  // 往期视频翻页
        @Bind(R.id.video_item_lstpastvideo_rightturn)
        LinearLayout lstpastvideo_rightturn;  // 往期视频翻页
        @Bind(R.id.video_decoration)
        View decoration;    //分割线

        @TargetApi(Build.VERSION_CODES.M)
        public VideoItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 自定义接口，用于实现RecyclerView的点击事件
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked row view together with the model tagged on it.
         */
        void onItemClick(View view, VideoModel data);
    }

    //点击事件接口
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnLstPastItemListener(VideoLasPastAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnlstPastItemListenr = listener;
    }

    /**
     * @param sourDate 源日期
     * @return 格式化信息
     * @throws ParseException
     */
    private String getDateFormat(String sourDate) throws ParseException {
        // Source dates must be in yyyyMMdd form, e.g. "20160305" becomes "2016.03.05". Otherwise
        // ParseException is thrown and the caller clears the date text.
        Date date = new SimpleDateFormat("yyyyMMdd").parse(sourDate);
        return new SimpleDateFormat("yyyy.MM.dd").format(date);

    }

    /**
     * 初始化最新往期视频 recyclerview
     *
     * @param recyclerView 列表
     * @param list         数据集合
     */
    private LinearLayoutManager initlstPast_RecyclerView(RecyclerView recyclerView, List<VideoModel> list) {

        // Each call replaces the strip's layout manager and adapter, so a recycled row shows only
        // the current model's past videos, scrolled horizontally.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        VideoLasPastAdapter video_lasPastAdapter = new VideoLasPastAdapter(context, list);
        video_lasPastAdapter.setOnItemClickListener(mOnlstPastItemListenr);
        recyclerView.setAdapter(video_lasPastAdapter);
        return mLayoutManager;
    }

}
