/*
 * Renders chat messages as single text lines in a RecyclerView. Each message's content is
 * URL-decoded as UTF-8 and run through EmojiUtil.parseEmoji. It is then prefixed with the sender's
 * nick and a colon and turned into displayable text by getExpressionString. Messages whose nick
 * equals the nickname given at construction are coloured red; all others use rank_num_one.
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

import com.selmeren.zerog.R;
import com.selmeren.zerog.emoji.EmojiUtil;
import com.selmeren.zerog.model.ChatModel;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter<LiveChatAdapter.ChatViewHolder> {
    private Context mContext;
    private List<ChatModel> mData;
    /**
     * Compared with equals against each message's nick to pick out the viewer's own messages; a
     * null value matches none.
     */
    private String mNickName;

    public LiveChatAdapter(Context context, List<ChatModel> mData, String nickName) {
        this.mContext = context;
        this.mData = mData;
        this.mNickName = nickName;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        try {
            // URLDecoder turns %XX sequences into bytes and '+' into a space, so "hi%21+you"
            // becomes "hi! you". Its UnsupportedEncodingException is an IOException, which the
            // catch below handles.
            String newString = URLDecoder.decode(mData.get(position).chatContent, "UTF-8");
            Log.e("NEC chatContent", " after decode =" + newString);
            newString = EmojiUtil.parseEmoji(newString);
            // The nick is prefixed after parseEmoji, so only the body goes through emoji parsing
            // while the whole line goes through getExpressionString.
            newString = new StringBuilder().append(mData.get(position).nick).append(":").append(newString).toString();
            holder.chatText.setText(EmojiUtil.getExpressionString(mContext, newString));
        } catch (IOException e) {
            // If decoding fails, the raw, still-encoded content is shown without emoji handling.
            holder.chatText.setText(mData.get(position).nick+":"+mData.get(position).chatContent);
            e.printStackTrace();
        }
         // nick is dereferenced here, so every message must carry a non-null nick.
         if(mData.get(position).nick.equals(mNickName)){
            holder.chatText.setTextColor(getColors(R.color.red));
        } else {
            holder.chatText.setTextColor(getColors(R.color.rank_num_one));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * ViewHolder
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView chatText;

        public ChatViewHolder(View itemView) {
            super(itemView);
            chatText = (TextView) itemView.findViewById(R.id.item_chat_text);
            // Initial colour only; onBindViewHolder always sets its own colour over it.
            chatText.setTextColor(getColors(R.color.rank_rank));
        }
    }

    private int getColors(int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return mContext.getColor(id);
        } else {
            return mContext.getResources().getColor(id);
        }
    }

    /**
     * Steps by code point rather than by char, so a surrogate pair yields one entry. One letter
     * plus one emoji has length 3 but returns a two-element array.
     */
    public int[] toCodePointArray(String str) {
        int sLen = str.length();
        int[] acp = new int[str.codePointCount(0, sLen)];
        int j = 0;
        for (int i = 0; i < sLen; ) {
            acp[j++] = str.codePointAt(i);
            i = str.offsetByCodePoints(i, 1);
        }
        return acp;
    }
}
