/*
 * Shows news models in a RecyclerView as item_news rows. Each row has a Picasso-loaded picture, a
 * title, a dotted publish date and a background colour taken from black_70. The rows come from
 * mList, which starts empty and is replaced by setList, extended by addList and emptied by
 * clearList. Tapping a row posts a NewsDetailEvent carrying the tapped model on the default
 * EventBus.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selmeren.zerog.R;
import com.selmeren.zerog.event.NewsDetailEvent;
import com.selmeren.zerog.model.NewsModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsOutlineAdapter extends RecyclerView.Adapter<NewsOutlineAdapter.ViewHolder> {

    private static final String TAG = "NewsOutlineAdapter";
    private Context mContext;
    private List<NewsModel> mList = new ArrayList<>();

    public NewsOutlineAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        NewsModel newsModel = mList.get(position);

        Picasso.with(mContext).load(newsModel.introduction_photo).into(holder.mImage);

        holder.mTitle.setText(newsModel.title);

        // Unlike the music adapters, there is no empty check here. publish_dat must be non-null
        // with at least eight characters; for example, 20160102 becomes 2016.01.02.
        String time = newsModel.publish_dat;
        String Y = time.substring(0, 4);
        String M = time.substring(4, 6);
        String D = time.substring(6, 8);
        holder.mTime.setText(Y + "." + M + "." + D);

        holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_70));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setList(List<NewsModel> list) {

        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<NewsModel> list) {

        if (mList != null) {

            // Inserting at mList.size() appends, the same as addAll(list). The whole view is then
            // redrawn rather than only the new range.
            mList.addAll(mList.size(), list);
            notifyDataSetChanged();
        }
    }

    public List<NewsModel> getList() {

        return mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.news_item)
        RelativeLayout mItem;
        @Bind(R.id.item_news_imageview)
        ImageView mImage;
        @Bind(R.id.item_news_title)
        TextView mTitle;
        @Bind(R.id.item_news_time)
        TextView mTime;
        @Bind(R.id.item_news_ll)
        LinearLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.news_item})
        public void onClick() {
            Log.d(TAG, "Adapter click");
            // The model is taken at layout position minus one, so a tap at layout position 2 sends
            // mList.get(1).
            EventBus.getDefault().post(new NewsDetailEvent(mList.get(getLayoutPosition() - 1)));
        }
    }

    /**
     * Empties the list without notifying, so the caller must refresh the RecyclerView afterwards.
     */
    public void clearList() {

        if (mList != null) {

            mList.clear();
        }
    }
}
