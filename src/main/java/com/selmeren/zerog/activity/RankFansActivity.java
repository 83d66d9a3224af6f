/*
 * Shows how much one user contributed within a room. onCreate binds views, reads the room and user
 * ids from the intent, then requests the data once. On success the artist list replaces mData in
 * place and the adapter is refreshed. The user's nick, diaNum total and picture then fill the
 * header.
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.RankFansAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.VoteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankFansActivity extends BaseActivity {

    @Bind(R.id.rank_fans_btnclose)
    ImageView btnClose;
    @Bind(R.id.fans_rank_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.rank_fans_imagefanhead)
    SimpleDraweeView imageFanHead;
    @Bind(R.id.rank_fans_nick_name)
    TextView fanName;
    @Bind(R.id.rank_fans_lfanallcontribution)
    TextView lFanAllContribution;

    /**
     * The adapter holds this list and receives it again through setList after each refresh.
     */
    private List<VoteModel> mData = new ArrayList<VoteModel>();
    private RankFansAdapter mAdapter;
    private String roomid;
    private String selectedUsrId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_fans);
        ButterKnife.bind(this);
        mAdapter = new RankFansAdapter(this, mData, false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The extras must be read before the request, because the request sends roomid and
        // selectedUsrId.
        initIntent();
        getTheaterContributionByUsrId();
    }

    private void initIntent() {
        Intent intent = getIntent();
        roomid = intent.getStringExtra("roomid");
        selectedUsrId = intent.getStringExtra("selectedUsrId");
    }

    @OnClick(R.id.rank_fans_btnclose)
    public void setOnClick(View view) {
        finish();
    }

    private void getTheaterContributionByUsrId() {
        DiscoverAPI.getTheaterContributionByUsrId(roomid, selectedUsrId, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                try {
                    // The response object is turned into text and parsed with org.json, while
                    // fastjson parses the nested artistList array.
                    JSONObject jsonObject = new JSONObject(jsonObj.toString());
                    List<VoteModel> list = JSON.parseArray(jsonObject.getString("artistList"), VoteModel.class);
                    // An empty artistList leaves the previous rows in place instead of clearing
                    // them.
                    if (list.size() > 0) {
                        mData.clear();
                        mData.addAll(list);
                        mAdapter.setList(mData);
                        mAdapter.notifyDataSetChanged();
                    }

                    // usrInfo is read as a string and parsed again. A missing key throws
                    // JSONException, which is caught below and skips the remaining header updates.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("usrInfo"));
                    fanName.setText(jsonObject1.getString("nick"));
                    lFanAllContribution.setText(jsonObject1.getString("diaNum"));
                    // The picture is loaded only when its text is non-empty; otherwise the head
                    // view keeps whatever it showed before.
                    if (!TextUtils.isEmpty(jsonObject1.getString("picture"))) {
                        imageFanHead.setImageURI(Uri.parse(jsonObject1.getString("picture")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message, int code) {

            }
        });
    }
}
