/*
 * Binds LiveRoomModel entries to live-room cards in a RecyclerView. onBindViewHolder loads the
 * cover image through Fresco, falling back to a bundled default, and styles the card from the
 * status code. Here 0 is live, 1 not started, 2 ended and 3 replay, an order that differs from
 * InteractionListAdapter. Not-started rooms get a reminder button whose taps go to the
 * RemindOnClickListener, and replays show publish time and counts. Taps on the whole card go to
 * the ItemOnClickListener, and both listeners are read at click time, so they may be set before or
 * after binding.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.selmeren.zerog.model.LiveRoomModel;
import com.selmeren.zerog.utils.AppUtil;

import java.util.List;

public class LiveRoomListAdapter extends RecyclerView.Adapter<LiveRoomListAdapter.LiveRoomViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, and onBindViewHolder writes back into its entries when a cover URL is
     * missing.
     */
    private List<LiveRoomModel> mData;
    private int mSdkNum;

    public LiveRoomListAdapter(Context context, List<LiveRoomModel> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public LiveRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with parent for layout params but leaves attaching to RecyclerView.
        return new LiveRoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_room, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveRoomViewHolder holder, final int position) {
        // A null or empty introductionPhoto takes the else branch, which also stores "" in the
        // model so later reads of that field never see null.
        if(!TextUtils.isEmpty(mData.get(position).introductionPhoto)){
            ImageRequest requestFull = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mData.get(position).introductionPhoto))
                    .setResizeOptions(new ResizeOptions(720, 400))
                    .setAutoRotateEnabled(true)
                    .build();
            // Reusing the holder's old controller lets Fresco recycle it when the card is rebound.
            AbstractDraweeController fullController = Fresco.newDraweeControllerBuilder().setOldController(holder.imgLiveRoom.getController())
                    .setImageRequest(requestFull)
                    .build();
            holder.imgLiveRoom.setController(fullController);
        }else{
            mData.get(position).introductionPhoto = "";
            ImageRequest requestFull = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res:///" + R.drawable.default_live_bg))
                    .setResizeOptions(new ResizeOptions(720, 400))
                    .setAutoRotateEnabled(true)
                    .build();
            AbstractDraweeController fullController = Fresco.newDraweeControllerBuilder().setOldController(holder.imgLiveRoom.getController())
                    .setImageRequest(requestFull)
                    .build();
            holder.imgLiveRoom.setController(fullController);
        }
        holder.lLiveRoomSummary.setText(mData.get(position).introduction);

        // Every known status sets background, badge, title colour, summary colour and badge text.
        // An unknown status leaves the recycled card's previous styling in place.
        switch (mData.get(position).status) {
            case 0:// 直播中
                holder.summaryBg.setBackgroundColor(getColors(R.color.living_summary));
                holder.liveType.setBackgroundResource(R.drawable.shap_living);
                holder.lLiveRoomName.setTextColor(getColors(R.color.living_title));
                holder.lLiveRoomSummary.setTextColor(getColors(R.color.live_text_color));
                holder.liveType.setText(mContext.getString(R.string.now_is_living));
                break;
            case 1:// 未开始
                holder.summaryBg.setBackgroundColor(getColors(R.color.live_will_start_summary));
                holder.liveType.setBackgroundResource(R.drawable.shap_live_will);
                holder.lLiveRoomName.setTextColor(getColors(R.color.live_will_start_title));
                holder.lLiveRoomSummary.setTextColor(getColors(R.color.live_text_color));
                // The start time is formatted by AppUtil and inserted into will_be_start_in, which
                // needs one string placeholder.
                String dateString = AppUtil.getDateToString(mData.get(position).startDat);
                holder.liveType.setText(String.format(mContext.getString(R.string.will_be_start_in), dateString));
                break;
            case 2:// 已结束
                holder.summaryBg.setBackgroundColor(getColors(R.color.live_end_summary));
                holder.liveType.setBackgroundResource(R.drawable.shap_live_end);
                holder.lLiveRoomName.setTextColor(getColors(R.color.black));
                holder.lLiveRoomSummary.setTextColor(getColors(R.color.live_end_text_color));
                holder.liveType.setText(mContext.getString(R.string.live_has_been_end));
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
        
        // Only not-started rooms show the reminder button; all other statuses hide it with GONE so
        // it takes no space.
        if(mData.get(position).status == 1){
            // 是否需要预约提醒
            if(mData.get(position).remindFlag){
                // A true remindFlag gives the live_list_remind background with main_tab_discover
                // text, while false gives live_list_remind_bg with white text. The label is the
                // same in both states.
                holder.btnAppointmentReminder.setBackgroundResource(R.drawable.live_list_remind);
                holder.btnAppointmentReminder.setText(mContext.getString(R.string.live_remind));
                holder.btnAppointmentReminder.setTextColor(mContext.getResources().getColor(R.color.main_tab_discover));
            }else{
                holder.btnAppointmentReminder.setBackgroundResource(R.drawable.live_list_remind_bg);
                holder.btnAppointmentReminder.setText(mContext.getString(R.string.live_remind));
                holder.btnAppointmentReminder.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            holder.btnAppointmentReminder.setVisibility(View.VISIBLE);
            // Attached only for status 1; for other statuses the button is GONE, so their cards
            // cannot trigger the reminder callback.
            holder.btnAppointmentReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRemindListener != null) {
                        mRemindListener.OnItemClick(v, position);
                    }
                }
            });
        }else{
            holder.btnAppointmentReminder.setVisibility(View.GONE);
        }

        // A topFlg of 1 shows the top marker and any other value hides it, so recycled cards do
        // not keep it.
        if(mData.get(position).topFlg == 1){
            holder.topImg.setVisibility(View.VISIBLE);
        }else{
            holder.topImg.setVisibility(View.GONE);
        }

        // Replays show the publish time plus the praise and look-back figures and take their title
        // from playbackName. Other statuses hide those views and use liveName.
        if(mData.get(position).status == 3){
            holder.timeText.setVisibility(View.VISIBLE);
            holder.lStatus.setVisibility(View.VISIBLE);
            // A null publishDat blanks the time instead of formatting it, clearing any text left
            // from a recycled card.
            if(mData.get(position).publishDat != null){
                holder.timeText.setText(AppUtil.getDateToStringType3(mData.get(position).publishDat));
            }else{
                holder.timeText.setText("");
            }
            holder.goodNumText.setText(mData.get(position).praiseCount);
            holder.playNumText.setText(mData.get(position).lookbackTime);
            holder.lLiveRoomName.setText(mData.get(position).playbackName);
        }else{
            holder.timeText.setVisibility(View.GONE);
            holder.lStatus.setVisibility(View.GONE);
            holder.lLiveRoomName.setText(mData.get(position).liveName);
        }
        // Replaced on every bind so the captured position is the one this card now shows.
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
        public void OnItemClick(View v, int Position);
    }

    /**
     * 直播列表预约提醒点击接口
     */
    public interface RemindOnClickListener {
        /**
         * Reminder taps are reported with the button view and the bound position, separately from
         * whole-card taps.
         */
        public void OnItemClick(View v, int Position);
    }

    /**
     * Both start as null; a null listener makes the matching tap do nothing.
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
        private LinearLayout lStatus;
        private TextView goodNumText; //点赞人数
        private TextView playNumText;
        private TextView btnAppointmentReminder; //预约提醒
        private TextView timeText; //回放显示时间
        private TextView topImg; //Top图标
        private TextView liveType;
        private SimpleDraweeView imgLiveRoom;
        private LinearLayout summaryBg;

        /**
         * Looks up all child views once per holder, so item_live_room must contain each of these
         * ids.
         */
        public LiveRoomViewHolder(View itemView) {
            super(itemView);
            viewLiveRoom = (RelativeLayout) itemView.findViewById(R.id.view_live_room);
            imgLiveRoom = (SimpleDraweeView) itemView.findViewById(R.id.img_live_room);
            lLiveRoomName = (TextView) itemView.findViewById(R.id.live_room_name);
            lLiveRoomSummary = (TextView) itemView.findViewById(R.id.live_room_summary);
            lStatus = (LinearLayout) itemView.findViewById(R.id.live_room_status);
            goodNumText = (TextView) itemView.findViewById(R.id.good_num);
            playNumText = (TextView) itemView.findViewById(R.id.play_num);
            liveType = (TextView) itemView.findViewById(R.id.live_room_type);
            summaryBg = (LinearLayout) itemView.findViewById(R.id.live_room_summary_bg);
            btnAppointmentReminder = (TextView) itemView.findViewById(R.id.btn_appointment_reminder);
            topImg = (TextView) itemView.findViewById(R.id.image_top);
            timeText = (TextView) itemView.findViewById(R.id.live_time);
        }
    }

    /**
     * Context.getColor needs API 23; earlier versions use Resources.getColor for the same id.
     */
    private int getColors(int id){
        if(Build.VERSION.SDK_INT >= 23){
            return mContext.getColor(id);
        }else{
            return mContext.getResources().getColor(id);
        }
    }
}
