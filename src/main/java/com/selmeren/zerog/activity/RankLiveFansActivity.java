/*
 * Shows one fan's contribution in a room. The header takes a picture URL from the intent at once,
 * then a single request fills the ranking list, the nickname, the diaNum total and possibly a
 * newer picture. The "from" extra picks the call: "PlayBackActivity" uses the playback endpoint,
 * and anything else, null included, uses the live one. Both calls share one callback, so both
 * responses are parsed the same way.
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

/**
 * 直播/回放房间中一位粉丝的贡献：与 RankFansActivity（小剧场）相同的画面，
 * 按 "from" 查询直播（GetLiveContributionByUsrId）或回放（GetPbContributionByUsrId）
 */
public class RankLiveFansActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SimpleDraweeView imageFanHead;
    private TextView fanName;
    private TextView lFanAllContribution;

    /**
     * Shared with the adapter; the callback clears and refills this same list instead of replacing
     * it.
     */
    private List<VoteModel> mData = new ArrayList<VoteModel>();
    private RankFansAdapter mAdapter;
    private String roomid;
    private String selectedUsrId;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_fans);
        mRecyclerView = (RecyclerView) findViewById(R.id.fans_rank_list);
        imageFanHead = (SimpleDraweeView) findViewById(R.id.rank_fans_imagefanhead);
        fanName = (TextView) findViewById(R.id.rank_fans_nick_name);
        lFanAllContribution = (TextView) findViewById(R.id.rank_fans_lfanallcontribution);
        findViewById(R.id.rank_fans_btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is attached before the request is sent, so a response only has to refill
        // mData and notify.
        mAdapter = new RankFansAdapter(this, mData, false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        roomid = intent.getStringExtra("roomid");
        selectedUsrId = intent.getStringExtra("selectedUsrId");
        from = intent.getStringExtra("from");
        String picture = intent.getStringExtra("picture");
        // An empty or missing picture extra leaves the layout's default image until the response
        // arrives.
        if (!TextUtils.isEmpty(picture)) {
            imageFanHead.setImageURI(Uri.parse(picture));
        }
        if ("PlayBackActivity".equals(from)) {
            DiscoverAPI.getPbContributionByUsrId(roomid, selectedUsrId, callBack);
        } else {
            DiscoverAPI.getContributionByUsrId(roomid, selectedUsrId, callBack);
        }
    }

    /**
     * A field initialiser, so it already exists when onCreate passes it to DiscoverAPI.
     */
    private DiscoverAPI.ClientCallBack callBack = new DiscoverAPI.ClientCallBack() {
        @Override
        public void onSuccess(Object jsonObj) {
            try {
                // A JSONException, such as one from a missing artistList, usrInfo, nick or diaNum
                // key, stops parsing at that point and is only printed, leaving whatever was
                // already set on screen.
                JSONObject jsonObject = new JSONObject(jsonObj.toString());
                List<VoteModel> list = JSON.parseArray(jsonObject.getString("artistList"), VoteModel.class);
                // A null or empty list leaves the rows already shown unchanged.
                if (list != null && list.size() > 0) {
                    mData.clear();
                    mData.addAll(list);
                    mAdapter.setList(mData);
                    mAdapter.notifyDataSetChanged();
                }
                JSONObject usrInfo = new JSONObject(jsonObject.getString("usrInfo"));
                fanName.setText(usrInfo.getString("nick"));
                lFanAllContribution.setText(usrInfo.getString("diaNum"));
                // optString gives "" for a missing picture, so in that case the picture from the
                // intent stays.
                if (!TextUtils.isEmpty(usrInfo.optString("picture"))) {
                    imageFanHead.setImageURI(Uri.parse(usrInfo.getString("picture")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Failures are ignored; the screen keeps what onCreate set up.
        @Override
        public void onFailure(String message, int code) {

        }
    };
}
