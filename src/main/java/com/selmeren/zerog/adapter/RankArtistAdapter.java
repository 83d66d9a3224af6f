/*
 * Binds a ranked list of VoteModel entries to RecyclerView rows, each showing its place, head
 * picture, nickname and vote count. Rank text and styling come only from the adapter position, so
 * the list must already be in rank order. Clicks on a row's contribution area go to the listener
 * set through setItemOnClick, along with the bound position. Two static helpers convert strings
 * between half-width and full-width characters.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.VoteModel;
import com.selmeren.zerog.utils.MessageUtils;

import java.util.List;

/*
* 排行榜-明星榜
* */
public class RankArtistAdapter extends RecyclerView.Adapter<RankArtistAdapter.RankViewHolder> {

    private ItemOnClickListener mItemListener = null;

    public interface ItemOnClickListener {
        public void OnItemClick(View v, int position);
    }

    private Context mContext;
    private List<VoteModel> mData;
    private int mSdkNum;

    public RankArtistAdapter(Context context, List<VoteModel> data) {
        mContext = context;
        mData = data;
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {
        TextView rankNum; //排名
        RelativeLayout vContribution; //贡献值背景
        SimpleDraweeView headImg; //头像
        TextView nickName; //昵称
        TextView popularNum;//人气值
        public RankViewHolder(View itemView) {
            super(itemView);
            rankNum = (TextView) itemView.findViewById(R.id.rank_num);
            vContribution = (RelativeLayout) itemView.findViewById(R.id.v_contribution);
            headImg = (SimpleDraweeView) itemView.findViewById(R.id.rank_head_img);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            popularNum = (TextView) itemView.findViewById(R.id.popular_num);
        }
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rank_artist, parent, false));
    }

    /**
     * Only the reference is replaced; the caller must notify the adapter before rows reflect the
     * new list.
     */
    public void setList(List<VoteModel> list) {
        this.mData=list;
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, final int position) {
        // The shown rank is the zero-based position plus one, so position 0 shows "1". The first
        // three places each get their own colour and size 34; every later place is white at size
        // 27.
        holder.rankNum.setText((position + 1) + "");
        if(position==0){
            holder.rankNum.setTextColor(Color.rgb(255, 204, 0));
        }else if(position==1){
            holder.rankNum.setTextColor(Color.rgb(255, 162, 0));
        }else if(position==2){
            holder.rankNum.setTextColor(Color.rgb(66, 197, 2));
        }else{
            holder.rankNum.setTextColor(Color.rgb(255, 255, 255));
        }

        if(position >= 3) {
            holder.rankNum.setTextSize(27);
        } else {
            holder.rankNum.setTextSize(34);
        }
        holder.vContribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemListener != null) {
                    // The position is captured when the row is bound, so it is the value the
                    // listener receives until the row is rebound.
                    mItemListener.OnItemClick(view, position);
                }
            }
        });
        if (!TextUtils.isEmpty(mData.get(position).picture)) {
            holder.headImg.setImageURI(Uri.parse(mData.get(position).picture));
        } else {
            holder.headImg.setImageURI(Uri.parse("res:///2130838067"));
        }
        if (!TextUtils.isEmpty(mData.get(position).nick)) {
            // Nicknames longer than 11 chars are cut to their first 11, so a 13-character name
            // loses its last two.
            if(mData.get(position).nick.length()>11){
                holder.nickName.setText(mData.get(position).nick.substring(0,11));
            }else {
                holder.nickName.setText(mData.get(position).nick);
            }
        } else {
            holder.nickName.setText("");
        }
        // Empty values set blank text, which also clears text left over on a recycled row.
        if (!TextUtils.isEmpty(mData.get(position).voteTicketNum)) {
            holder.popularNum.setText(MessageUtils.getPopular(mData.get(position).voteTicketNum));
        } else {
            holder.popularNum.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setItemOnClick(ItemOnClickListener itemListener) {
        this.mItemListener = itemListener;
    }

    // 半角转全角
    public static String ToSBC(String input) {
        // Space (32) becomes 12288, and every other char below 127 is shifted up by 65248, so 'A'
        // (65) becomes 65313. Chars of 127 and above are kept.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    // 全角转半角
    public static String ToDBC(String input) {
        // Reverses ToSBC for its range. 12288 becomes a space, and chars strictly between 65280
        // and 65375 move down by 65248, so 65313 becomes 'A' (65). All others pass through
        // unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
