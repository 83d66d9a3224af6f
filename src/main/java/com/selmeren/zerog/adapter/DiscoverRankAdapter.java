/*
 * Shows a ranking of VoteModel entries in a RecyclerView, each row with its 1-based rank number,
 * avatar, nameCn and formatted popularity count. The color and size of the rank number depend on
 * position, and the first three rows stand out. Each row carries two buttons that report clicks
 * with the row position to separate callbacks: btnVoteRank goes to ItemOnClickListener and btnVote
 * to RankButtonOnClickListener, each set by its own setter.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class DiscoverRankAdapter extends RecyclerView.Adapter<DiscoverRankAdapter.RankViewHolder> {

    private Context mContext;
    /**
     * Kept by reference and read directly by getItemCount, so it must not be null.
     */
    private List<VoteModel> mData;

    private int mSdkNum;

    public DiscoverRankAdapter(Context context, List<VoteModel> data) {
        this.mContext = context;
        this.mData = data;
    }

    public interface ItemOnClickListener {
        void OnItemClick(View view, int i);
    }

    private ItemOnClickListener mItemListener = null;

    public void setItemOnClick(ItemOnClickListener itemOnClickListener) {
        this.mItemListener = itemOnClickListener;
    }

    // 点击投票按钮的点击接口
    public interface RankButtonOnClickListener {
        void OnItemClick(View view, int i);
    }

    private RankButtonOnClickListener mButtonListener = null;

    public void setRankButtonOnClickListener(RankButtonOnClickListener rankButtonOnClickListener) {
        this.mButtonListener = rankButtonOnClickListener;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, final int position) {
        // Position 0 shows rank "1", position 1 shows "2", and so on.
        int num = position + 1;
        holder.rankNum.setText(num + "");
        // 前三名数字使用不同颜色
        if (position == 0) {
            holder.rankNum.setTextColor(Color.rgb(0xff, 0xcc, 0x00));
        } else if (position == 1) {
            holder.rankNum.setTextColor(Color.rgb(0xff, 0xa2, 0x00));
        } else if (position == 2) {
            holder.rankNum.setTextColor(Color.rgb(0x42, 0xc5, 0x02));
        } else {
            // Every rank from four onward is white.
            holder.rankNum.setTextColor(Color.rgb(0xff, 0xff, 0xff));
        }
        // 设置数字大小
        if (position >= 3) {
            // Ranks four and up use 27 and the top three use 37; setTextSize with a plain number
            // takes scaled pixels.
            holder.rankNum.setTextSize(27);
        } else {
            holder.rankNum.setTextSize(37);
        }
        // The listeners are set again on each bind, so the position they capture is the one this
        // holder was last bound to.
        holder.btnVoteRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    // Clicks on btnVoteRank go to the item listener, not to the button listener.
                    mItemListener.OnItemClick(v, position);
                }
            }
        });
        holder.nickName.setText(mData.get(position).nameCn);
        holder.popularNum.setText(MessageUtils.getPopular(mData.get(position).popularNum));
        holder.btnVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonListener != null) {
                    mButtonListener.OnItemClick(v, position);
                }
            }
        });
        // The avatar is set when a URL is present and cleared otherwise.
        if (!TextUtils.isEmpty(mData.get(position).headPortrait)) {
            holder.headImg.setImageURI(Uri.parse(mData.get(position).headPortrait));
        } else {
            holder.headImg.setImageURI((Uri) null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds its six views by id once, so later binds do not search the layout again.
     */
    public class RankViewHolder extends RecyclerView.ViewHolder {

        TextView rankNum, btnVoteRank, nickName, popularNum, btnVote;
        SimpleDraweeView headImg;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankNum = (TextView) itemView.findViewById(R.id.rank_num);
            btnVoteRank = (TextView) itemView.findViewById(R.id.btn_vote_rank);
            btnVote = (TextView) itemView.findViewById(R.id.btn_vote);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            popularNum = (TextView) itemView.findViewById(R.id.popular_num);
            headImg = (SimpleDraweeView) itemView.findViewById(R.id.rank_head_img);
        }
    }
}
