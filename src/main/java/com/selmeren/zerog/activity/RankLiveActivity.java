/*
 * Shows a contribution ranking for a live room, a theatre or a playback, chosen by the from extra
 * that names the calling screen. onCreate picks that source's room id extra and request, pads the
 * list to 20 placeholder rows, then attaches the adapter and a row click handler. All three
 * requests share one callback, which replaces mData with the server list, pads it back to 20 rows
 * and shows the caller's own total. Tapping a real row opens a per-user screen that depends on the
 * source.
 */
package com.selmeren.zerog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.RankArtistAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.VoteModel;
import com.selmeren.zerog.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankLiveActivity extends BaseActivity {
    private static final String TAG = "RankLiveActivity";

    @Bind(R.id.v_contribution)
    RecyclerView mRecyclerView;
    @Bind(R.id.rank_live_myContribution)
    TextView myContribution;
    @Bind(R.id.tv_head)
    TextView tv_head;
    /**
     * The adapter holds this list, so it is only cleared and refilled in place.
     */
    private List<VoteModel> mData = new ArrayList<>();
    private RankArtistAdapter mAdapter;
    private String roomid;
    private String myContribution_num;
    /**
     * Read in onCreate and compared again in the callback and the click handler, so it stays set
     * for the activity's lifetime.
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_live);
        ButterKnife.bind(this);
        from = getIntent().getStringExtra("from");

        // The live and landscape live sources read live_id; the theatre branch also changes the
        // heading text.
        if (from.equals("LiveLandActivity") || from.equals("LiveActivity")) {
            // 直播
            roomid = getIntent().getStringExtra("live_id");
            getLiveContribution();
        } else if (from.equals("TheatreActivity")) {
            // 小剧场
            tv_head.setText("小剧场贡献榜");
            roomid = getIntent().getStringExtra("theatrerId");
            getTheaterContribution();
        } else if (from.equals("PlayBackActivity") || from.equals("PlayBackActivity")) {
            //回放贡献榜
            roomid = getIntent().getStringExtra("playbackRoomId");
            getPlayBackContribution();
        }
        // Fills the list up to 20 rows; for example, an empty list gains 20 placeholders with
        // usrId none and a dash count.
        if (mData.size() < 20) {
            // The size is captured first, because each add grows mData and would otherwise shorten
            // the loop.
            int size = mData.size();
            for (int i = 0; i < 20 - size; i++) {
                VoteModel v = new VoteModel();
                v.nick = " ";
                v.voteTicketNum = "——";
                v.usrId = "none";
                v.picture = "";
                mData.add(v);
            }
        }
        mAdapter = new RankArtistAdapter(this, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemOnClick(new RankArtistAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Placeholder rows carry usrId none, so taps on them open nothing.
                String usrid = mData.get(position).usrId;
                if (!usrid.equals("none")) {
                    Intent intent = new Intent();
                    intent.putExtra("roomid", roomid);
                    intent.putExtra("selectedUsrId", usrid);
                    intent.putExtra("picture", mData.get(position).picture);
                    // Live and playback sources open RankLiveFansActivity and pass from along.
                    // Other sources open RankFansActivity, which reads the roomid and
                    // selectedUsrId extras set above.
                    if (from.equals("LiveLandActivity") || from.equals("LiveActivity")|| from.equals("PlayBackActivity")|| from.equals("PlayBackActivity")) {
                        intent.putExtra("from", from);
                        intent.setClass(RankLiveActivity.this, RankLiveFansActivity.class);
                    } else {
                        intent.setClass(RankLiveActivity.this, RankFansActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
        }
    }

    /**
     * All three requests report to the same clientCallBack, which uses from to tell the sources
     * apart.
     */
    public void getTheaterContribution() {
        DiscoverAPI.getTheaterContribution(roomid, clientCallBack);
    }

    public void getLiveContribution() {
        DiscoverAPI.getLiveContribution(roomid, clientCallBack);
    }

    public void getPlayBackContribution() {
        DiscoverAPI.getPlayBackContribution(roomid, clientCallBack);
    }

    private DiscoverAPI.ClientCallBack clientCallBack = new DiscoverAPI.ClientCallBack() {
        @Override
        public void onSuccess(Object jsonObj) {
            try {
                JSONObject jsonObject = new JSONObject(jsonObj.toString());
                List<VoteModel> list = JSON.parseArray(jsonObject.getString("contributionList"), VoteModel.class);
                // For live and playback sources the shown count is diaNum copied into
                // voteTicketNum. Theatre entries keep the voteTicketNum they were parsed with.
                if (from.equals("LiveLandActivity") || from.equals("LiveActivity")|| from.equals("PlayBackActivity")|| from.equals("PlayBackActivity")) {
                    for (int i = 0; i < list.size(); i++) {
                        VoteModel v = list.get(i);
                        v.voteTicketNum = v.diaNum;
                    }
                }
                mData.clear();
                mData.addAll(list);

                // Same padding to 20 rows as in onCreate, except that picture is left unset on
                // these placeholders.
                if (mData.size() < 20) {
                    int size = mData.size();
                    for (int i = 0; i < 20 - size; i++) {
                        VoteModel v = new VoteModel();
                        v.nick = " ";
                        v.voteTicketNum = "——";
                        v.usrId = "none";
                        mData.add(v);
                    }
                }
                mAdapter.setList(mData);
                mAdapter.notifyDataSetChanged();
                // Read after the list update, so a missing myContribution key throws JSONException
                // after the rows are already shown and leaves the own total unchanged.
                myContribution_num = jsonObject.getString("myContribution");
                myContribution.setText(MessageUtils.getPopularAll(myContribution_num));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message, int code) {
            // Failures are only logged, and the rows already shown stay as they are.
            Log.i(TAG, "onFailure: code=" + code);
        }
    };
}
