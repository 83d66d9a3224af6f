/*
 * Binds VoteModel entries to fan-ranking rows showing a head picture, a Chinese name and a
 * contribution value. The isLive flag is fixed at construction and picks the count shown: diaNum
 * while live, voteTicketNum otherwise. Both counts are formatted by MessageUtils.getPopular.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.VoteModel;
import com.selmeren.zerog.utils.MessageUtils;

import java.util.List;

/*
* 排行榜-粉丝榜
* */
public class RankFansAdapter extends RecyclerView.Adapter<RankFansAdapter.RankViewHolder> {

    private ItemOnClickListener mItemListener = null;

    public interface ItemOnClickListener {
        public void OnItemClick(View v, int position);
    }

    private Context mContext;
    private List<VoteModel> mData;
    private boolean isLive;

    public RankFansAdapter(Context context, List<VoteModel> data, boolean isLive) {
        mContext = context;
        mData = data;
        this.isLive=isLive;
    }

    /**
     * Replaces the list reference only; the caller must trigger a refresh for rows to redraw.
     */
    public void setList(List<VoteModel> mLists) {
        this.mData=mLists;
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {
        private  SimpleDraweeView imageArtistHead;
        private  TextView label;
        private  TextView lfancontribution;

        public RankViewHolder(View itemView) {
            super(itemView);
            imageArtistHead=(SimpleDraweeView) itemView.findViewById(R.id.rank_fans_imageartisthead);
            label=(TextView)itemView.findViewById(R.id.rank_fans_label);
            lfancontribution=(TextView)itemView.findViewById(R.id.rank_fans_lfancontribution);
        }
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rank_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, final int position) {
        // Each field gets either its value or a fallback, so a recycled holder never keeps the
        // previous row's picture or text.
        if (!TextUtils.isEmpty(mData.get(position).headPortrait)) {
            holder.imageArtistHead.setImageURI(Uri.parse(mData.get(position).headPortrait));
        } else {
            holder.imageArtistHead.setImageResource(R.drawable.default_head);
        }
        if (!TextUtils.isEmpty(mData.get(position).nameCn)) {
            holder.label.setText(mData.get(position).nameCn);
        } else {
            holder.label.setText("");
        }
        // Only one count is consulted: with isLive true and diaNum empty, the text is blank even
        // when voteTicketNum has a value.
        if(isLive){
            //直播中贡献值
            if (!TextUtils.isEmpty(mData.get(position).diaNum)) {
                holder.lfancontribution.setText(MessageUtils.getPopular(mData.get(position).diaNum));
            } else {
                holder.lfancontribution.setText("");
            }
        }else{ //其他情况下贡献值
            if (!TextUtils.isEmpty(mData.get(position).voteTicketNum)) {
                holder.lfancontribution.setText(MessageUtils.getPopular(mData.get(position).voteTicketNum));
            } else {
                holder.lfancontribution.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        // size() is never negative, so this returns size() for every list, including 0 for an
        // empty one.
        return mData.size()>0?mData.size():0;
    }

    public void setItemOnClick(ItemOnClickListener itemListener) {
        this.mItemListener = itemListener;
    }

}
