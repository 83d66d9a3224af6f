/*
 * Binds InteractionModel entries to cards in a RecyclerView, one item_interaction_room layout per
 * holder. onBindViewHolder loads the entry's picture through Fresco and fills in the subject and
 * summary. It then restyles the card's colours, badge background and badge text from the status
 * code. Taps on the card root are passed, with the bound position, to the listener set through
 * setItemOnClick. All colour lookups go through getColors, which picks the call suited to the
 * device's API level.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selmeren.zerog.R;
import com.selmeren.zerog.model.InteractionModel;
import com.selmeren.zerog.utils.AppUtil;

import java.util.List;

public class InteractionListAdapter extends RecyclerView.Adapter<InteractionListAdapter.LiveRoomViewHolder> {
    private Context mContext;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it live, so the caller must notify
     * the adapter after changing it.
     */
    private List<InteractionModel> mData;
    private int mSdkNum;

    public InteractionListAdapter(Context context, List<InteractionModel> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public LiveRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params, while RecyclerView attaches the view itself.
        return new LiveRoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_interaction_room, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveRoomViewHolder holder, final int position) {
        // ResizeOptions makes Fresco decode the picture downsampled toward 720x400 rather than at
        // full size. Auto-rotate applies the image's EXIF orientation.
        ImageRequest requestFull = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mData.get(position).picture))
                .setResizeOptions(new ResizeOptions(720, 400))
                .setAutoRotateEnabled(true)
                .build();
        // Passing the holder's current controller lets Fresco reuse it when a recycled card is
        // rebound instead of building a new one.
        AbstractDraweeController fullController = Fresco.newDraweeControllerBuilder().setOldController(holder.imgLiveRoom.getController())
                .setImageRequest(requestFull)
                .build();
        holder.imgLiveRoom.setController(fullController);
        holder.lLiveRoomSummary.setText(mData.get(position).summary);

        // Each known status sets background, badge drawable, both text colours and the badge text,
        // so a recycled card is fully restyled. An unknown status falls to default and keeps the
        // previous binding's style.
        switch (mData.get(position).status) {
            case 0:// 已结束
                holder.summaryBg.setBackgroundColor(getColors(R.color.live_end_summary));
                holder.liveType.setBackgroundResource(R.drawable.shap_live_end);
                holder.lLiveRoomName.setTextColor(getColors(R.color.black));
                holder.lLiveRoomSummary.setTextColor(getColors(R.color.live_end_text_color));
                holder.liveType.setText(mContext.getString(R.string.live_has_been_end));
                break;
            case 1:// 直播中
                holder.summaryBg.setBackgroundColor(getColors(R.color.living_summary));
                holder.liveType.setBackgroundResource(R.drawable.shap_living);
                holder.lLiveRoomName.setTextColor(getColors(R.color.living_title));
                holder.lLiveRoomSummary.setTextColor(getColors(R.color.live_text_color));
                holder.liveType.setText(mContext.getString(R.string.now_is_living));
                break;
            case 2:// 未开始
                holder.summaryBg.setBackgroundColor(getColors(R.color.live_will_start_summary));
                holder.liveType.setBackgroundResource(R.drawable.shap_live_will);
                holder.lLiveRoomName.setTextColor(getColors(R.color.live_will_start_title));
                holder.lLiveRoomSummary.setTextColor(getColors(R.color.live_text_color));
                // Only the not-started state shows a time. startTime is formatted by AppUtil and
                // inserted into will_be_start_in, so that string needs one string placeholder.
                String dateString = AppUtil.getDateToString(mData.get(position).startTime);
                holder.liveType.setText(String.format(mContext.getString(R.string.will_be_start_in), dateString));
                break;
            case 3:// 往期回看
                holder.summaryBg.setBackgroundColor(getColors(R.color.live_restart_summary));
                holder.liveType.setBackgroundResource(R.drawable.shap_live_replay);
                holder.lLiveRoomName.setTextColor(getColors(R.color.live_restart_title));
                holder.lLiveRoomSummary.setTextColor(getColors(R.color.live_text_color));
                holder.liveType.setText(mContext.getString(R.string.live_replay));
                break;
            default:
                break;
        }

        holder.lLiveRoomName.setText(mData.get(position).subject);
        // The listener is replaced on every bind, capturing this call's position, and
        // mItemListener is looked up only when the card is tapped.
        holder.viewLiveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.OnItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 自定义接口，用于回调按钮点击事件
     */
    public interface ItemOnClickListener {
        /**
         * Receives the tapped view and the adapter position captured when the card was bound.
         */
        public void OnItemClick(View v, int Position);
    }

    /**
     * 直播列表预约提醒点击接口
     */
    public interface RemindOnClickListener {
        public void OnItemClick(View v, int Position);
    }

    /**
     * Both listeners start as null; while the item listener is null, card taps do nothing.
     */
    private ItemOnClickListener mItemListener = null;
    private RemindOnClickListener mRemindListener = null;

    public void setItemOnClick(ItemOnClickListener mItemListener) {
        this.mItemListener = mItemListener;
    }
    public void setRemindOnClick(RemindOnClickListener mRemindListener) {
        this.mRemindListener = mRemindListener;
    }
    /**
     * ViewHolder
     */
    public class LiveRoomViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout viewLiveRoom;
        private TextView lLiveRoomName; // 直播间的名字
        private TextView lLiveRoomSummary; //直播的内容简介
        private TextView liveType;
        private SimpleDraweeView imgLiveRoom;
        private LinearLayout summaryBg;

        /**
         * Looks up the card's child views once per holder so each bind only sets values.
         */
        public LiveRoomViewHolder(View itemView) {
            super(itemView);
            viewLiveRoom = (RelativeLayout) itemView.findViewById(R.id.view_live_room);
            imgLiveRoom = (SimpleDraweeView) itemView.findViewById(R.id.img_live_room);
            lLiveRoomName = (TextView) itemView.findViewById(R.id.live_room_name);
            lLiveRoomSummary = (TextView) itemView.findViewById(R.id.live_room_summary);
            liveType = (TextView) itemView.findViewById(R.id.live_room_type);
            summaryBg = (LinearLayout) itemView.findViewById(R.id.live_room_summary_bg);

        }
    }


    /**
     * Context.getColor exists from API 23; older devices fall back to Resources.getColor with the
     * same resource id.
     */
    private int getColors(int id){
        if(Build.VERSION.SDK_INT >= 23){
            return mContext.getColor(id);
        }else{
            return mContext.getResources().getColor(id);
        }
    }
}
