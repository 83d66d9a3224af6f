/*
 * Renders live chat messages as single text lines, the nickname followed by decoded content, with
 * emoji converted by EmojiUtil. Messages with usrId "1" get an extra phrase and blue text. Other
 * messages are red when the nickname matches the one stored in shared preferences and white
 * otherwise. The list is shared with the caller: addChatModel appends and redraws, and setList
 * swaps it in and trims it.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.emoji.EmojiUtil;
import com.selmeren.zerog.model.ChatModel;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

public class TheatreChatAdapter extends RecyclerView.Adapter<TheatreChatAdapter.ChatViewHolder>{
    private Context mContext;
    private List<ChatModel> mData;
    private String mNickName;



    public TheatreChatAdapter(Context context,  List<ChatModel> data,String nickName){
        mContext = context;

        mData = data;

        mNickName = nickName;

    }

    /**
     * Lists of 300 or more are cut to their first 250 items by clearing a subList view, which also
     * shortens the passed list; for example, 320 items lose indices 250 to 319. No notify call is
     * made here.
     */
    public void setList(List<ChatModel> list){
        mData = list;
        if(mData.size() >= 300){
            final List<ChatModel> subList = mData.subList(250, mData.size());
            subList.clear();
        }
    }

    public void addChatModel(ChatModel chatModel){
        // A null message is ignored; otherwise the whole list is redrawn.
        if(chatModel != null){
            mData.add(chatModel);
            notifyDataSetChanged();
        }
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(mContext)
               .inflate(R.layout.item_live_chat,parent,false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        try {
          // Decoding as UTF-8 turns percent escapes back into characters and plus signs into
          // spaces before emoji parsing.
          String chatContent = URLDecoder.decode(mData.get(position).chatContent ,"UTF-8");
            Log.e("NEC chatContent" ," after decode ="+ chatContent);
            chatContent = EmojiUtil.parseEmoji(chatContent);
            if ("1".equals(mData.get(position).usrId)) {
                holder.chatText.setText(EmojiUtil.getExpressionString(mContext,mData.get(position).nick + " 发了广播祝福语" + ":" + chatContent));
            }else {
                holder.chatText.setText(EmojiUtil.getExpressionString(mContext,mData.get(position).nick + ":" + chatContent));
            }
        } catch (IOException e) {
            if ("1".equals(mData.get(position).usrId)) {
                holder.chatText.setText(mData.get(position).nick + " 发了广播祝福语" + ":" + mData.get(position).chatContent);
            }else {
                holder.chatText.setText(mData.get(position).nick + ":" + mData.get(position).chatContent);
            }
            e.printStackTrace();
        }
        // Broadcast messages are blue whoever sent them; otherwise a nickname match picks red and
        // anything else white.
        if (mData.get(position).nick.equals(SharePreferenceUtil.getString(FansApplication.context, "nick"))){
            //自己发送的文字
            if("1".equals(mData.get(position).usrId)){
                holder.chatText.setTextColor(getColors(R.color.blue_for_font));
            }else {
                holder.chatText.setTextColor(getColors(R.color.red));
            }
        }else {
            //其他人发送的文字
            //判断是不是广播祝福语
            if("1".equals(mData.get(position).usrId)){
                holder.chatText.setTextColor(getColors(R.color.blue_for_font));
            }else {
                holder.chatText.setTextColor(getColors(R.color.white));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder{
        TextView chatText;
        public ChatViewHolder(View itemView) {
            super(itemView);
            chatText = (TextView) itemView.findViewById(R.id.item_chat_text);
        }
    }
    /**
     * Context.getColor exists from API 23; older versions use the Resources method.
     */
    private int getColors(int colorId){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                mContext.getColor(colorId) :
                mContext.getResources().getColor(colorId);
    }

    /**将字符串转成码点数组*/
    public int[] toCodePointArray(String str) {
        // One entry per code point, so a surrogate pair counts once: "a" plus one emoji has length
        // 3 but gives two entries.
        int len = str.length();
        int[] acp = new int[str.codePointCount(0, len)];
        int j = 0;
        for (int i = 0; i < len;) {
            acp[j++] = str.codePointAt(i);
            i = str.offsetByCodePoints(i, 1);
        }
        return acp;
    }
}
