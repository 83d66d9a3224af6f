/*
 * Shows a popularity ranking of artists for one of three periods and lets the user vote for an
 * artist. The RadioGroup sets type (week 0, month 1, quarter 2). onResume, a tab change and
 * pull-to-refresh each call getPopularVote, which fetches the ranking for type, refills the shared
 * mData list in place, updates the ticket and points texts and posts a delayed message to
 * mHandler. popularVote sends a vote and, on success, refreshes the same state from its reply.
 * mHandler finishes each round: it ends the list refresh, closes the progress dialog and hides
 * keepOut 800 ms later.
 */
package com.selmeren.zerog.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.MyActivity;
import com.selmeren.zerog.activity.RankArtistActivity;
import com.selmeren.zerog.adapter.DiscoverRankAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.fragment.information.InfoBaseFragment;
import com.selmeren.zerog.model.VoteModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.view.DialogView;
import com.selmeren.zerog.view.KeepOutView;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现模块 - 排行榜
 */
public class RankFragment extends InfoBaseFragment {

    @Bind(R.id.tab_quarter) RadioButton tabQuarter;
    @Bind(R.id.tab_week) RadioButton tabWeek;
    @Bind(R.id.tab_month) RadioButton tabMonth;
    @Bind(R.id.rank_tab_bg) RadioGroup rankTabBg;
    @Bind(R.id.rank_list) XRecyclerView rankList;
    @Bind(R.id.rank_vote) TextView rankVoteText;
    @Bind(R.id.rank_integral) TextView rankPointText;
    @Bind(R.id.keep_out) KeepOutView keepOut;

    @BindString(R.string.rank_vote_num) String rankVote;
    @BindString(R.string.rank_integral_num) String rankPoint;

    private DiscoverRankAdapter mAdapter;
    private List<VoteModel> mData = new ArrayList<>();
    /**
     * The ranking period sent with every request and passed on to RankArtistActivity: 0 week, 1
     * month, 2 quarter, as set by the tab listener. It starts at 0.
     */
    private int type = 0;
    /**
     * Free tickets left (restTicket). popularVote's success callback reads it before replacing it,
     * to choose which cost message to show.
     */
    private int rankVote_num;
    private int pointNow;
    /**
     * Point cost (pointNum) from the last ranking fetch, shown as the amount deducted when no free
     * ticket was left.
     */
    private int rank_integral_num;
    /**
     * Created on the first 402 failure and reused by later ones.
     */
    private DialogView dialogView;

    @Override@Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View MyView = inflater.inflate(R.layout.fragment_rank, null);
        ButterKnife.bind(this, MyView);

        // The adapter and the callbacks share this one list object. The callbacks clear and refill
        // it in place and notify the adapter as soon as it is refilled.
        mAdapter = new DiscoverRankAdapter(getActivity(), mData);
        mAdapter.setItemOnClick(new DiscoverRankAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), RankArtistActivity.class);
                // position indexes mData as it stands at the time of the click.
                intent.putExtra("artist_id", mData.get(position).artistId);
                intent.putExtra("nick_name", mData.get(position).nameCn);
                // Values are sent as strings, e.g. "1" for the month tab; a null headPortrait or
                // popularNum becomes the text "null" through the string concatenation.
                intent.putExtra("type", "" + type);
                intent.putExtra("head_url", "" + mData.get(position).headPortrait);
                intent.putExtra("popularNum", "" + mData.get(position).popularNum);
                startActivity(intent);
            }
        });
        mAdapter.setRankButtonOnClickListener(new DiscoverRankAdapter.RankButtonOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Votes for the artist in this row, under the current type.
                popularVote(mData.get(position).artistId);
            }
        });
        rankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rankList.setRefreshProgressStyle(-1, 2);
        rankList.setLoadingMoreProgressStyle(-1, 2);
        rankList.setAdapter(mAdapter);
        // Loading more is off, so only pull-down refresh starts a fetch from the list; onLoadMore
        // stays empty.
        rankList.setLoadingMoreEnabled(false);
        rankList.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                Log.i("NEC", " pullDown");
                // keepOut covers the list during the fetch; mHandler hides it again after the
                // reply.
                keepOut.setVisibility(View.VISIBLE);
                getPopularVote();
            }

            @Override
            public void onLoadMore() {
            }
        });

        rankTabBg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is read from the group rather than from i. An id outside the
                // three tabs leaves type unchanged but still refetches.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.tab_week:
                        type = 0;
                        break;
                    case R.id.tab_month:
                        type = 1;
                        break;
                    case R.id.tab_quarter:
                        type = 2;
                        break;
                }
                showProgressDialog();
                getPopularVote();
            }
        });
        // This dialog is closed once the fetch started by onResume returns, either by mHandler or
        // by getPopularVote's failure path.
        showProgressDialog();
        return MyView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from RankArtistActivity or MyActivity reloads the
        // ranking for the current type.
        getPopularVote();
    }

    private void popularVote(String artistId) {

        showProgressDialog();
        // A user id with the guest prefix is sent to MyActivity instead of voting. The dialog is
        // closed at once because no request is made.
        if (FansApplication.usrId.startsWith("游客")) {
            startActivity(new Intent(getActivity(), MyActivity.class));
            closeProgressDialog();
        } else {
            DiscoverAPI.popularVote(artistId, "" + type, new DiscoverAPI.ClientCallBack() {

                @Override
                public void onSuccess(Object jsonObj) {

                    closeProgressDialog();
                    // rankVote_num still holds the count from before this vote. For example,
                    // restTicket 1 before voting shows the ticket message, while 0 shows the
                    // points message with rank_integral_num from the last fetch.
                    if (rankVote_num > 0) {
                        DialogView dialogView = new DialogView(getActivity(), R.color.blue_for_font, "免费票数 - 1");
                        dialogView.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rank, null), Gravity.CENTER, 0, 0);
                    } else {
                        DialogView dialogView = new DialogView(getActivity(), R.color.blue_for_font, "积分 - " + rank_integral_num);
                        dialogView.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rank, null), Gravity.CENTER, 0, 0);
                    }
                    JSONObject theBack = (JSONObject) jsonObj;
                    mData.clear();
                    // The vote reply carries the same fields as the ranking fetch, so the list and
                    // texts are refreshed from it without a second request.
                    rankVote_num = theBack.getInteger("restTicket");
                    pointNow = theBack.getInteger("pointNow");
                    rankVoteText.setText(String.format(rankVote, theBack.getString("restTicket")));
                    // rankPoint takes two arguments, pointNow then pointNum; rankVote takes only
                    // restTicket.
                    rankPointText.setText(String.format(rankPoint, theBack.getString("pointNow"), theBack.getString("pointNum")));
                    List<VoteModel> voteTable = JSON.parseArray(theBack.getJSONArray("voteTable").toString(), VoteModel.class);
                    mData.addAll(voteTable);
                    mAdapter.notifyDataSetChanged();
                    Message msg = new Message();
                    msg.what = 0;
                    // The handler ends the refresh UI 2 s later.
                    mHandler.sendMessageDelayed(msg, 2000);
                }

                @Override
                public void onFailure(String message, int code) {
                    closeProgressDialog();
                    // 402 shows the insufficient-points dialog. Code 2 raises the event only while
                    // this fragment is the visible one, so a hidden fragment does not post it.
                    if (code == 402) {
                        String contentMsg = "积分数量不足，请多多努力。";
                        String titleMsg = "太遗憾了";
                        int dialogColor = 2;
                        if (dialogView == null) {
                            dialogView = new DialogView(getActivity(), "确定", dialogColor);
                        }
                        dialogView.setTitleText(titleMsg);
                        dialogView.setContentText(contentMsg);
                        dialogView.showAtLocation(new View(getActivity()), Gravity.CENTER, 0, 0);
                        dialogView.setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogView.dismiss();

                            }
                        });
                    } else if (code == 2 && getUserVisibleHint()) {
                        ActionFailMessage failMessage = new ActionFailMessage();
                        failMessage.contentMsg = "您的账号已从其他设备上登录。";
                        failMessage.titleMsg = "警告";
                        failMessage.numberOfBtn = 1;
                        failMessage.dialogColor = 2;
                        EventBus.getDefault().post(new ExclusiveEvent(code, failMessage));
                    }
                }
            });
        }
    }

    private void getPopularVote() {
        DiscoverAPI.getPopularVote(type, new DiscoverAPI.ClientCallBack() {

            @Override
            public void onSuccess(Object jsonObj) {
                JSONObject theBack = (JSONObject) jsonObj;
                mData.clear();
                rankVote_num = theBack.getInteger("restTicket");
                rank_integral_num = theBack.getInteger("pointNum");
                rankVoteText.setText(String.format(rankVote, theBack.getString("restTicket")));
                rankPointText.setText(String.format(rankPoint, theBack.getString("pointNow"), theBack.getString("pointNum")));
                List<VoteModel> voteTable = JSON.parseArray(theBack.getJSONArray("voteTable").toString(), VoteModel.class);
                mData.addAll(voteTable);
                mAdapter.notifyDataSetChanged();
                Message msg = new Message();
                msg.what = 0;
                // The 2 s delay keeps the refresh state and keepOut in place until mHandler runs.
                mHandler.sendMessageDelayed(msg, 2000);
            }

            @Override
            public void onFailure(String message, int code) {
                // On failure the list is left as it was. Message 1 still runs mHandler's cleanup 1
                // s later, so the refresh indicator and keepOut are cleared.
                closeProgressDialog();
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessageDelayed(msg, 1000);
                if ( code == 2 && getUserVisibleHint()) {
                    ActionFailMessage failMessage = new ActionFailMessage();
                    failMessage.contentMsg =  "您的账号已从其他设备上登录。";
                    failMessage.titleMsg = "警告";
                    failMessage.numberOfBtn = 1;
                    failMessage.dialogColor = 2;
                    EventBus.getDefault().post(new ExclusiveEvent(code, failMessage));
                }
            }
        });
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the fragment,
     * and handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // what 0 (a success) notifies the adapter a second time. Any other value, such as 1
            // from a failed fetch, goes straight to the shared cleanup below.
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                default:
                    break;
            }
            // keepOut is hidden 800 ms after the message arrives, so after a successful fetch it
            // stays up for about 2.8 s in all.
            keepOut.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keepOut.setVisibility(View.GONE);
                }
            }, 800);
            rankList.refreshComplete();
            closeProgressDialog();
        }
    };
}
