/*
 * Fetches the artist list from the network and shows it in four ways: a grid of all artists, or a
 * list grouped by period, constellation or team. onCreateView inflates and binds the views,
 * onViewCreated creates the callback and grid adapter, and onStart sends the request each time the
 * fragment starts. The callback's onResponse hands the parsed response to initArtistInfo, which
 * rebuilds the flat list and the three group lists in place and notifies whichever adapters are
 * attached. Clicks on the four tab labels recolor them and switch between the grid and the list,
 * building a group adapter from the current group list.
 */
package com.selmeren.zerog.fragment.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.ActorAdapter;
import com.selmeren.zerog.adapter.ActorGroupAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.ArtistModel;
import com.selmeren.zerog.model.ArtistsGroupModel;
import com.selmeren.zerog.model.ArtistsModel;
import com.selmeren.zerog.model.ConstellationModel;
import com.selmeren.zerog.model.PeriodModel;
import com.selmeren.zerog.model.TeamModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.ArtistListResponse;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.network.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class ActorFragment extends InfoBaseFragment {
    private static final String TAG = "ActorFragment";

    @Bind(R.id.gd_actor)
    GridView gd_actor;

    @Bind(R.id.lv_actor)
    ListView lv_actor;

    @Bind(R.id.tv_all)
    TextView tv_all;

    @Bind(R.id.tv_constellation)
    TextView tv_constellation;

    @Bind(R.id.tv_period)
    TextView tv_period;

    @Bind(R.id.tv_team)
    TextView tv_team;

    /**
     * Root view inflated in onCreateView; it is the source for view binding.
     */
    private View mView;
    private ActorAdapter actorAdapter;
    /**
     * Handed to ActorAdapter in init and then only cleared and refilled, never reassigned, so the
     * grid adapter keeps working on this same list object.
     */
    private ArrayList<ArtistsModel> mArtistsModelList = new ArrayList<ArtistsModel>();
    private NetWorkCallBack mNetWorkCallBack;
    private boolean isDialogShow;

    private ArrayList<ArtistsGroupModel> lstGroupPeriod = new ArrayList<>(); // 时期的艺人组
    private ArrayList<ArtistsGroupModel> lstGroupConstellation = new ArrayList<>();//星座的艺人组
    private ArrayList<ArtistsGroupModel> lstGroupTeam = new ArrayList<>();//团体的艺人组
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_actor,container,false);
        // Binding has to run before init, which uses gd_actor right away.
        ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here, after onCreateView has bound the views, so gd_actor is not null when the
        // adapter is set.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new request goes out on every start, so coming back to the fragment refreshes the
        // data; initArtistInfo clears the lists first, so a refetch does not duplicate entries.
        GetArtistList();

        currentUsrId = FansApplication.usrId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // One callback instance is reused for every request sent by GetArtistList.
        mNetWorkCallBack = new NetWorkCallBack();
        actorAdapter = new ActorAdapter(getContext(),mArtistsModelList);
        // The grid of all artists is the view shown at first, matching the tv_all tab.
        gd_actor.setAdapter(actorAdapter);
    }

    private void GetArtistList(){

        // The response class is passed along so the result reaches mNetWorkCallBack as an
        // ArtistListResponse.
        InfoAPI.getInstance().getArtistList(mNetWorkCallBack, ArtistListResponse.class);

    }

    /**
     * Each branch makes the clicked label green and the other three gray, then shows either the
     * grid or the list.
     */
    @OnClick({R.id.tv_all, R.id.tv_period, R.id.tv_constellation, R.id.tv_team })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                tv_all.setTextColor(getResources().getColor(R.color.green));
                tv_period.setTextColor(getResources().getColor(R.color.gray));
                tv_constellation.setTextColor(getResources().getColor(R.color.gray));
                tv_team.setTextColor(getResources().getColor(R.color.gray));

                gd_actor.setVisibility(View.VISIBLE);
                // The grid adapter is set again here, so switching back to this tab always shows
                // the shared artist list.
                gd_actor.setAdapter(actorAdapter);
                lv_actor.setVisibility(View.GONE);

                break;
            case R.id.tv_period:
                tv_all.setTextColor(getResources().getColor(R.color.gray));
                tv_period.setTextColor(getResources().getColor(R.color.green));
                tv_constellation.setTextColor(getResources().getColor(R.color.gray));
                tv_team.setTextColor(getResources().getColor(R.color.gray));

                gd_actor.setVisibility(View.GONE);
                lv_actor.setVisibility(View.VISIBLE);
                // A new adapter is built on each click from the current group list; if the
                // response has not arrived yet the list is empty, and initArtistInfo later
                // notifies whichever adapter lv_actor then holds.
                ActorGroupAdapter actorGroupAdapter = new ActorGroupAdapter(getContext(), lstGroupPeriod);
                lv_actor.setAdapter(actorGroupAdapter);
                break;
            case R.id.tv_constellation:
                tv_all.setTextColor(getResources().getColor(R.color.gray));
                tv_period.setTextColor(getResources().getColor(R.color.gray));
                tv_constellation.setTextColor(getResources().getColor(R.color.green));
                tv_team.setTextColor(getResources().getColor(R.color.gray));

                gd_actor.setVisibility(View.GONE);
                lv_actor.setVisibility(View.VISIBLE);
                ActorGroupAdapter actorGroupAdapter1 = new ActorGroupAdapter(getContext(), lstGroupConstellation);
                lv_actor.setAdapter(actorGroupAdapter1);
                break;
            case R.id.tv_team:
                tv_all.setTextColor(getResources().getColor(R.color.gray));
                tv_period.setTextColor(getResources().getColor(R.color.gray));
                tv_constellation.setTextColor(getResources().getColor(R.color.gray));
                tv_team.setTextColor(getResources().getColor(R.color.green));

                gd_actor.setVisibility(View.GONE);
                lv_actor.setVisibility(View.VISIBLE);
                ActorGroupAdapter actorGroupAdapter2 = new ActorGroupAdapter(getContext(), lstGroupTeam);
                lv_actor.setAdapter(actorGroupAdapter2);
                break;
        }
    }

    private class NetWorkCallBack implements RequestListener {
        @Override
        public void onBegin() {
        }

        @Override
        public void onResponse(Object response) {
            // The instanceof test already rejects null, so any other response object is ignored
            // and nothing is redrawn.
            if (response != null && response instanceof ArtistListResponse) {
                ArtistListResponse artistListResponse = (ArtistListResponse) response;
                initArtistInfo(artistListResponse);
            }
        }

        @Override
        public void onFailure(Object message) {
            Log.d(TAG, "onFailure"+message);
            // A detached fragment has no activity to show a toast or dialog on, so the failure is
            // only logged.
            if (getActivity() == null) {
                return;
            }
            if(message instanceof NetFailMessage){
                Toast.makeText(getActivity(), ((NetFailMessage)message).message, Toast.LENGTH_SHORT).show();
            }else if(message instanceof ActionFailMessage){
                ActionFailMessage actionFailMessage = (ActionFailMessage) message;
                ((BaseActivity)getActivity()).showPromptDialog(actionFailMessage.contentMsg,
                        actionFailMessage.titleMsg,actionFailMessage.numberOfBtn,actionFailMessage.dialogColor,
                        positive,negative);
            }
        }
    }

    /**
     * Copies each ArtistModel into an ArtistsModel, then builds the three group lists by scanning
     * every artist once per period, constellation and team. For example, with 3 periods and 10
     * artists the period pass makes 30 comparisons.
     */
    private void initArtistInfo(ArtistListResponse artistListResponse) {
        List<ArtistModel> lstArtist = artistListResponse.lstArtist;
        List<PeriodModel> lstPeriod = artistListResponse.lstPeriod;
        List<ConstellationModel> lstConstellation = artistListResponse.lstConstellation;
        List<TeamModel> lstTeam = artistListResponse.lstTeam;

        // Cleared before refilling so a repeated response replaces the grid's data instead of
        // appending to it.
        mArtistsModelList.clear();
        for(int i = 0;i < lstArtist.size();i++){
            ArtistModel mArtistModel = lstArtist.get(i);
            ArtistsModel artistsModel = new ArtistsModel();
            artistsModel.artistId = mArtistModel.artist_id;
            artistsModel.nameCn = mArtistModel.name_cn;
            artistsModel.name_en = mArtistModel.name_en;
            artistsModel.headPortrait = mArtistModel.head_portrait;
            artistsModel.constellation = mArtistModel.constellation;
            artistsModel.period_class = mArtistModel.period_class;
            artistsModel.period = mArtistModel.period;
            artistsModel.hasFavorites = mArtistModel.hasFavorites;
            artistsModel.team_id = mArtistModel.team_id;
            mArtistsModelList.add(artistsModel);
        }

         // 时期栏目下的组选择器
        lstGroupPeriod.clear();
        for (int i = 0; i < lstPeriod.size(); i++) {
            PeriodModel PeriodModel = lstPeriod.get(i);
            ArtistsGroupModel artistsGroupModel = new ArtistsGroupModel();
            artistsGroupModel.groupName = PeriodModel.content2;

            for (int j = 0; j < mArtistsModelList.size(); j++) {
                ArtistsModel artistsModel = mArtistsModelList.get(j);
                // An artist joins a period group when its period string equals the entry's
                // content2, which is also the name shown for the group.
                if (artistsModel.period.equals(artistsGroupModel.groupName)) {
                   artistsGroupModel.lstArtistsModel.add(artistsModel);
                }
            }
           // Groups with no matching artist are dropped, so the list shows only filled groups, in
           // the order of lstPeriod; two periods matching three and zero artists give one group of
           // three.
           if(artistsGroupModel.lstArtistsModel.size() > 0) {
               lstGroupPeriod.add(artistsGroupModel);
            }
        }

        // 星座栏目下的组选择器
        lstGroupConstellation.clear();
        for (int i = 0; i < lstConstellation.size(); i++) {
            ConstellationModel mConstellationModel = lstConstellation.get(i);
            ArtistsGroupModel artistsGroupModel = new ArtistsGroupModel();
            artistsGroupModel.groupName = mConstellationModel.content2;
            for (int j = 0; j < mArtistsModelList.size(); j++) {
                ArtistsModel artistsModel = mArtistsModelList.get(j);
                // Constellation groups match the artist's constellation against content1 but are
                // labelled with content2, unlike period groups, which use content2 for both.
                if (artistsModel.constellation.equals(mConstellationModel.content1)) {
                    artistsGroupModel.lstArtistsModel.add(artistsModel);
                }
            }
            if(artistsGroupModel.lstArtistsModel.size() > 0) {
                lstGroupConstellation.add(artistsGroupModel);
             }
        }

        // 团体栏目下的组选择器
        lstGroupTeam.clear();
        for (int i = 0; i < lstTeam.size(); i++) {
            TeamModel teamModel = lstTeam.get(i);
            ArtistsGroupModel artistsGroupModel = new ArtistsGroupModel();
            String teamId = teamModel.team_id;
            artistsGroupModel.groupName = teamModel.name_cn;
            for (int j = 0; j < mArtistsModelList.size(); j++) {
                ArtistsModel artistsModel = mArtistsModelList.get(j);
                // Team groups match on team_id and are labelled with the team's name_cn.
                if (artistsModel.team_id.equals(teamId)) {
                    artistsGroupModel.lstArtistsModel.add(artistsModel);
                }
            }
            if(artistsGroupModel.lstArtistsModel.size() > 0) {
                lstGroupTeam.add(artistsGroupModel);
            }
        }
        // The grid adapter and any group adapter already shown are notified. Group adapters are
        // also created from the rebuilt lists when a group tab is clicked.
        actorAdapter.notifyDataSetChanged();
        // Before any group tab is clicked lv_actor has no adapter, and instanceof is false for
        // null, so only an attached group adapter gets notified.
        if (lv_actor.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) lv_actor.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Closes the prompt dialog that onFailure opened on the host BaseActivity.
     */
    private  View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((BaseActivity)getActivity()).dialogView.dismiss();
        }
    };

    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
}
