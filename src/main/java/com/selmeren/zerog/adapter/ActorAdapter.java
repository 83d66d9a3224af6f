/*
 * Shows a grid of artist cards, one per ArtistsModel, with a head image, two text lines and a
 * follow button, each sized from the screen width. Tapping the head records a user action and
 * opens DetailActivity for that artist. Tapping the follow button sends an InforFavorites request
 * when FansApplication.phone is set, and opens MyActivity when it is not. A successful request
 * writes the returned favoritesState back into the shared model list, redraws the button and posts
 * an AttentionEvent. Every card shares the context, the model list and the width worked out once
 * in the constructor.
 */
package com.selmeren.zerog.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.activity.MyActivity;
import com.selmeren.zerog.api.COMRestClient;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.api.SystemAPI;
import com.selmeren.zerog.config.Config;
import com.selmeren.zerog.event.AttentionEvent;
import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActorAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<ArtistsModel> mData;
    private LayoutInflater inflater;
    private static final String TAG = "ActorAdapter";
    /**
     * Cell width in pixels, worked out once in the constructor and applied to every newly inflated
     * cell.
     */
    private int mWidth;
    private DialogView dialogView;

    public ActorAdapter(Context context, ArrayList<ArtistsModel> data) {
        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(mContext);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A third of the display width less 20 pixels, so three cells fit across a row; on a
        // 1080-pixel screen this gives 360 - 20 = 340.
        mWidth = wm.getDefaultDisplay().getWidth() / 3 - 20;
    }


    @Override
    public int getCount() {
        // Null data is shown as an empty grid rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActorTag actorTag;
        // A new listener is made on every bind so it holds the position this view shows now; a
        // recycled view would otherwise act on the item it showed before.
        final ActorClickListener clickListener = new ActorClickListener(position);
        if (convertView == null) {
            actorTag = new ActorTag();
            // With a null parent the XML root's layout parameters are dropped, so the size is set
            // in code below, and only once per new view.
            convertView = inflater.inflate(R.layout.item_actor, null);
            actorTag.iv_actor_head = (SimpleDraweeView) convertView.findViewById(R.id.iv_actor_head);
            actorTag.tv_actor_name = (TextView) convertView.findViewById(R.id.tv_actor_name);
            actorTag.tv_actor_period = (TextView) convertView.findViewById(R.id.tv_actor_period);
            actorTag.iv_actor_follow = (ImageView) convertView.findViewById(R.id.iv_actor_follow);

            // The cell is mWidth wide and one and a half times as tall; with mWidth 340 that is
            // 340 by 510.
            AbsListView.LayoutParams LL = new AbsListView.LayoutParams(mWidth, mWidth * 3 / 2);
            convertView.setLayoutParams(LL);
            // The head image is a square 10 pixels smaller than the cell, for example 330 by 330.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mWidth - 10, mWidth - 10);
            actorTag.iv_actor_head.setLayoutParams(ll);
            // Each text line gets half of the extra half-width of height: (510 - 340) / 2 = 85
            // pixels when mWidth is 340.
            actorTag.tv_actor_name.setHeight((mWidth * 3 / 2 - mWidth) / 2);
            actorTag.tv_actor_period.setHeight((mWidth * 3 / 2 - mWidth) / 2);
            // Caching the views in the tag lets recycled views skip findViewById.
            convertView.setTag(actorTag);
        } else {
            actorTag = (ActorTag) convertView.getTag();
        }

        if (mData != null) {
            actorTag.iv_actor_head.setImageURI(Uri.parse(mData.get(position).headPortrait));
            actorTag.tv_actor_name.setText(mData.get(position).nameCn);
            actorTag.tv_actor_period.setText(mData.get(position).period);
            // A value of "0" shows the unfollow image, and any other value shows the follow image.
            if (mData.get(position).hasFavorites.equals("0")) {
                actorTag.iv_actor_follow.setBackgroundResource(R.drawable.button_unfollow);
            } else {
                actorTag.iv_actor_follow.setBackgroundResource(R.drawable.button_follow);
            }
            // The click handling uses the position held by the listener; the tags only record the
            // same index on the views.
            actorTag.iv_actor_head.setTag(position);
            actorTag.iv_actor_head.setOnClickListener(clickListener);
            actorTag.iv_actor_follow.setTag(position);
            actorTag.iv_actor_follow.setOnClickListener(clickListener);
        }
        return convertView;
    }


    private class ActorClickListener implements View.OnClickListener {
        int position;

        public ActorClickListener(int inPosition) {
            position = inPosition;
        }


        @Override
        public void onClick(final View v) {
            // One listener serves both the head image and the follow button, so the clicked view's
            // id picks the action.
            switch (v.getId()) {
                case R.id.iv_actor_head:
                    // The user action is sent before the detail screen starts; its result does not
                    // hold up navigation.
                    SaveUserAction();
                    Intent intent = new Intent(mContext,
                            DetailActivity.class);
                    Bundle bundle = new Bundle();
                    // DetailActivity receives its arguments in a Bundle stored under
                    // "bundle_name", with type "7" and the artist's id as detail_id.
                    String type = "7";
                    String detail_id = mData.get(position).artistId;
                    bundle.putString("type", type);
                    bundle.putString("detail_id", detail_id);
                    intent.putExtra("bundle_name", bundle);
                    mContext.startActivity(intent);

                    break;
                case R.id.iv_actor_follow:
                    // An empty or null phone means the request is not sent; MyActivity is opened
                    // instead.
                    if (TextUtils.isEmpty(FansApplication.phone)) {
                        Intent intent1 = new Intent(mContext, MyActivity.class);
                        mContext.startActivity(intent1);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("usrId", FansApplication.usrId);
                        map.put("signPwd", FansApplication.verifyCode);
                        map.put("frmId", "1.7");
                        map.put("termCat", Config.TERMINATED_TYPE);
                        map.put("version", SharePreferenceUtil.getString(FansApplication.context, "version"));
                        map.put("deviceId", FansApplication.deviceId);
                        map.put("type", "7");
                        map.put("itemId", mData.get(position).artistId);
                        // The request toggles the favourite for type "7" and this artist's id; the
                        // callback below handles the reply.
                        InfoAPI.doCmnInfoAPI(mContext, "InforFavorites", map, new COMRestClient.ClientCallBack() {
                            @Override
                            public void onSuccess(Object jsonObj) {
                                Log.d("NEC " + TAG, "InforFavorites onSuccess");
                                Log.d("NEC " + TAG, "jsonObj = " + jsonObj);

                                JSONObject jsonData = (JSONObject) jsonObj;
                                // The new state is stored in the model so later binds of this
                                // position draw the same button.
                                mData.get(position).hasFavorites = jsonData.getString("favoritesState");
                                if (jsonData.getString("favoritesState").equals("0")) {
                                    // v is the follow button that was tapped, so its background is
                                    // updated right away without a rebind.
                                    v.setBackgroundResource(R.drawable.button_unfollow);
                                } else {
                                    v.setBackgroundResource(R.drawable.button_follow);
                                }
                                // An AttentionEvent is posted so other EventBus subscribers can
                                // react to the change.
                                EventBus.getDefault().post(new AttentionEvent());
                            }

                            @Override
                            public void onFailure(String message) {
                                Log.e("NEC " + TAG, "InforFavorites onFailure");
                                // On failure the model and the button keep their old state, and a
                                // short error message is shown.
                                Toast.makeText(mContext, mContext.getString(R.string.actor_error_follow), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
            }
        }
    }


    /**
     * Holds a cell's looked-up views; an instance is stored as the view's tag.
     */
    private class ActorTag {
        public SimpleDraweeView iv_actor_head;
        public TextView tv_actor_name;
        public TextView tv_actor_period;
        public ImageView iv_actor_follow;
    }

    /**
     * Sends a SaveUserAction report tagged with screen "1.7.1" and inOut "0"; the outcome is only
     * logged.
     */
    private void SaveUserAction() {
        Map<String, String> map = new HashMap<>();
        map.put("usrId", FansApplication.usrId);
        map.put("frmId", "1.7");
        map.put("inOut", "0");
        map.put("screenId", "1.7.1");
        map.put("deviceId", FansApplication.deviceId);

        SystemAPI.doSystemAPI(mContext, "SaveUserAction", map, new COMRestClient.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                Log.d("NEC " + TAG, "SaveUserAction onSuccess");
                Log.d("NEC " + TAG, "jsonObj = " + jsonObj);
            }

            @Override
            public void onFailure(String message) {
                Log.e("NEC " + TAG, "SaveUserAction onFailure");
            }
        });
    }
}
