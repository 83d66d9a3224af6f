/*
 * Shows one artist's contribution ranking. Header values come from intent extras, then a server
 * request fills the ranked list. onCreate attaches the adapter to mData before the request, so the
 * callback only refills that shared list and notifies the adapter. The response's last entry is
 * taken as the current user's own score and dropped from the ranking, which is then cut or padded
 * to exactly 18 rows.
 */
package com.selmeren.zerog.activity;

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
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.RankArtistAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.VoteModel;
import com.selmeren.zerog.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public class RankArtistActivity extends BaseActivity {

    @Bind(R.id.artist_rank_list)
    RecyclerView artistRankList;
    @Bind(R.id.bar_title_text)
    TextView titleText;
    @Bind(R.id.rank_nick_name)
    TextView nickNameText;
    @Bind(R.id.my_popular_num)
    TextView mPopularText;
    @Bind(R.id.head_img)
    SimpleDraweeView headImg;
    private RankArtistAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never reassigned.
     */
    private List<VoteModel> mData = new ArrayList<VoteModel>();
    private String artistId;
    /**
     * Passed unchanged, together with artistId, to the contribution request.
     */
    private String type;
    @Bind(R.id.rank_artist_lfanallcontribution)
    TextView lFanAllContribution;
    @Bind(R.id.rank_artist_cha)
    ImageView cha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_artist);
        // Must follow setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.bind(this);
        mAdapter = new RankArtistAdapter(this, mData);
        artistRankList.setLayoutManager(new LinearLayoutManager(this));
        artistRankList.setAdapter(mAdapter);
        artistId = getIntent().getStringExtra("artist_id");
        String nickName = getIntent().getStringExtra("nick_name");
        type = getIntent().getStringExtra("type");
        String headUrl = getIntent().getStringExtra("head_url");
        String popularNum = getIntent().getStringExtra("popularNum");
        if (!TextUtils.isEmpty(headUrl)) {
            headImg.setImageURI(Uri.parse(headUrl));
        }
        if (!TextUtils.isEmpty(nickName)) {
            titleText.setText(nickName + "贡献榜");
            nickNameText.setText(nickName);
        }
        // The header total is first filled from the intent, then overwritten by the server's
        // artistPopularNum on success.
        if (!TextUtils.isEmpty(popularNum)) {
            lFanAllContribution.setText(MessageUtils.getPopular(popularNum));
        }
        getPopularContribution();
    }

    @OnClick({R.id.rank_artist_cha})
    public void onClick(View view) {
        finish();
    }

    public void getPopularContribution() {
        // The dialog is closed from both callbacks, success and failure.
        showProgressDialog();
        DiscoverAPI.getPopularContribution(artistId, type, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                JSONObject back = (JSONObject) jsonObj;
                lFanAllContribution.setText(back.getString("artistPopularNum"));
                List<VoteModel> contributionList = JSON.parseArray(back.getJSONArray("contributionList").toString(), VoteModel.class);
                // A user id with this fixed prefix shows 0 as its own score. Any other id reads
                // its score from the last list entry.
                if (FansApplication.usrId.startsWith("游客")) {
                    mPopularText.setText("0");
                } else {
                    try {
                        mPopularText.setText(contributionList.get(contributionList.size() - 1).popularNum);
                    } catch (NullPointerException e) {
                        mPopularText.setText("0");
                    }
                }
                // The trailing own-score entry is removed from the ranking whichever branch above
                // ran.
                contributionList.remove(contributionList.size() - 1);
                // subList is a view over contributionList, so clearing it deletes entries 18
                // onward; for example, 25 entries become 18.
                if (contributionList.size() > 18) {
                    List<VoteModel> copy_list = contributionList.subList(18, contributionList.size());
                    copy_list.clear();
                }
                // Copies popularNum into voteTicketNum, the same field the placeholder rows below
                // fill with a dash.
                for (int i = 0; i < contributionList.size(); i++) {
                    VoteModel v = contributionList.get(i);
                    v.voteTicketNum = v.popularNum;
                }
                mData.clear();
                mData.addAll(contributionList);

                // Pads with placeholder rows that have usrId none, an empty nick and picture and a
                // dash count; for example, 5 entries gain 13 placeholders, giving 18.
                if (mData.size() < 18) {
                    for (int i = mData.size(); i < 18; i++) {
                        VoteModel v = new VoteModel();
                        v.nick = "";
                        v.usrId = "none";
                        v.voteTicketNum = "——";
                        v.picture = "";
                        mData.add(v);
                    }
                }
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }

            @Override
            public void onFailure(String message, int code) {
                closeProgressDialog();
            }
        });
    }
}
