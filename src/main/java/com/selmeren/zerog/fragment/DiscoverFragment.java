/*
 * Shows a discovery screen as a ViewPager with a tab strip, holding up to three child pages (live
 * list, ranking, interaction) whose set and order come from the server. onCreateView binds the
 * views, attaches the adapter and tab view to the shared fragmentList/titleList pair, and starts
 * getFinds, which rebuilds both lists from the server's module codes. changeTab opens a dialog
 * where the user picks the tabs; it rebuilds the same lists locally and sends the chosen codes
 * back with UpdateMyFinds. onResume refetches the tabs when none are loaded, requests gifts, and
 * refreshes the head image when a stored flag asks for it. setUserVisibleHint passes visibility on
 * to the child on the current page.
 */
package com.selmeren.zerog.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.PerInfoActivity;
import com.selmeren.zerog.adapter.DiscoverAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.api.UserAPI;
import com.selmeren.zerog.base.BaseFragment;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.model.GiftModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.FansDataResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.GiftDownlandUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.view.RoundImageView;
import com.selmeren.zerog.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverFragment extends BaseFragment {

    @Bind(R.id.find_tab)
    TabView tabLayout;
    @Bind(R.id.find_area)
    ViewPager findArea;
    @Bind(R.id.iv_my)
    RoundImageView headImg;

    /**
     * Index-aligned with titleList, so entry i is the page shown under title i. Both lists are
     * passed to the adapter once in onCreateView and are never reassigned, so they are cleared and
     * refilled in place, and each change is followed by notifyDataSetChanged.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private DiscoverAdapter mAdapter;

    /**
     * Cached child instances: changeTab reuses them when present, while getFinds always replaces
     * them with new ones.
     */
    private LiveListFragment liveListFragment;
    private RankFragment rankFragment;
    private InteractionFragment interactionFragment;

    /**
     * Module codes (0 live, 1 rank, 2 interaction), the same codes getFinds reads from
     * find_module. The list is rebuilt on each confirmed dialog and sent to UpdateMyFinds.
     */
    private List<Integer> findsNum = new ArrayList<>();

    /*start flag for first init.*/
    private boolean isStart = true;
    /**
     * Cleared the first time the ranking toast shows, whether from page selection or from the
     * initial load, so the toast appears at most once per fragment instance.
     */
    private boolean isFirstStart = true;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View MyView = inflater.inflate(R.layout.fragment_discover, null);
        ButterKnife.bind(this, MyView);
        // The titles are still empty here; getFinds sets them again after it fills the lists.
        tabLayout.setTabItemTitles(titleList);
        mAdapter = new DiscoverAdapter(getActivity().getSupportFragmentManager(), fragmentList, titleList);
        findArea.setAdapter(mAdapter);
        findArea.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Compares with the literal rather than the rank string resource; only a title
                // equal to that literal triggers the one-time toast.
                if("排行".equals(titleList.get(position))){
                    if(isFirstStart){
                        Toast.makeText(FansApplication.context,"投票后，数据稍后更新。",Toast.LENGTH_SHORT).show();
                        isFirstStart = false;
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(findArea,0);
        // Both getFinds callbacks close this progress dialog.
        showProgressDialog();
        getFinds();

        return MyView;
    }

    private void getFinds(){
        DiscoverAPI.getMyFinds(new DiscoverAPI.ClientCallBack() {

            @Override
            public void onSuccess(Object jsonObj) {
                // The response can arrive after the fragment is detached, and getString below
                // needs an attached activity, so the result is dropped in that case.
                if (getActivity() == null) {
                    return;
                }
                // The lists are refilled in place rather than replaced, because the adapter was
                // given these same list objects.
                if(fragmentList.size()!=0)
                    fragmentList.clear();
                if(titleList.size()!=0)
                    titleList.clear();
                // Codes become tabs in array order and are matched through toString, so numeric
                // and string codes both work. For example, [1, 0] gives Rank then Live. Codes
                // other than 0, 1 and 2 are skipped, and a repeated code adds another tab with a
                // new fragment.
                JSONArray num = ((JSONObject) jsonObj).getJSONArray("find_module");
                if(num.size()>0) {
                    for (int i = 0; i < num.size(); i++) {
                        if (num.get(i).toString().equals("0")) {
                            liveListFragment = new LiveListFragment();
                            fragmentList.add(liveListFragment);
                            titleList.add(getString(R.string.discover_live));
                        } else if (num.get(i).toString().equals("1")) {
                            rankFragment = new RankFragment();
                            fragmentList.add(rankFragment);
                            titleList.add(getString(R.string.discover_rank));
                        } else if (num.get(i).toString().equals("2")) {
                            interactionFragment = new InteractionFragment();
                            fragmentList.add(interactionFragment);
                            titleList.add(getString(R.string.discover_interaction));
                        }
                    }
                }else{
                    liveListFragment = new LiveListFragment();
                    fragmentList.add(liveListFragment);

                    rankFragment = new RankFragment();
                    fragmentList.add(rankFragment);

                    interactionFragment = new InteractionFragment();
                    fragmentList.add(interactionFragment);

                    titleList.add(getString(R.string.discover_live));
                    titleList.add(getString(R.string.discover_rank));
                    titleList.add(getString(R.string.discover_interaction));
                }

                mAdapter.notifyDataSetChanged();
                tabLayout.setTabItemTitles(titleList);
                // onPageSelected may not fire when the pager is already on page 0, so the rank
                // toast check is repeated below for that page.
                findArea.setCurrentItem(0);
                if(!titleList.isEmpty() && "排行".equals(titleList.get(0))){
                    if(isFirstStart){
                        Toast.makeText(FansApplication.context,"投票后，数据稍后更新。",Toast.LENGTH_SHORT).show();
                        isFirstStart = false;
                    }
                }
                closeProgressDialog();
                Log.e("NEC", "getMyFinds onSuccess.");
            }

            @Override
            public void onFailure(String message, int code) {
                Log.e("NEC","getMyFinds onFailure."+ message);
                closeProgressDialog();
            }
        });
    }

    @OnClick(R.id.btn_popup)
    public void changeTab(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the dialog closes only through btn_close or a successful update.
        builder.setCancelable(false);
        final AlertDialog alert = builder.create();
        alert.show();
        Window window = alert.getWindow();
        window.getAttributes().dimAmount = 0f;//去掉Dialog默认的遮罩
        window.setBackgroundDrawable(new ColorDrawable());
        // The custom layout is set after show, once the dialog has built its own content. The
        // child views below can only be found after this call.
        window.setContentView(R.layout.dialog_discover_add_tab);
        final TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        final CheckBox liveBtn = (CheckBox) window.findViewById(R.id.live_btn);
        final CheckBox RankBtn = (CheckBox) window.findViewById(R.id.rank_btn);
        final CheckBox interactionBtn = (CheckBox) window.findViewById(R.id.interaction_btn);
        final ImageView btnClose = (ImageView) window.findViewById(R.id.btn_close);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one tab must stay selected; otherwise only a toast is shown and nothing
                // changes.
                if (!liveBtn.isChecked() && !RankBtn.isChecked() && !interactionBtn.isChecked()) {
                    Toast.makeText(getActivity(), getString(R.string.msg_add_tab_null), Toast.LENGTH_SHORT).show();
                } else {

                    showProgressDialog();
                    // Tabs are rebuilt in the fixed order live, rank, interaction, whatever the
                    // previous order was. For example, ticking Rank and Interaction gives tabs
                    // [rank, interaction] and findsNum [1, 2].
                    fragmentList.clear();
                    titleList.clear();
                    findsNum.clear();
                    if (liveBtn.isChecked()) {
                        // An existing instance is reused, so a re-added tab keeps its fragment.
                        if(liveListFragment==null)
                            liveListFragment = new LiveListFragment();
                        fragmentList.add(liveListFragment);
                        titleList.add(getString(R.string.discover_live));
                        findsNum.add(0);
                    }

                    if (RankBtn.isChecked()) {
                        if(rankFragment==null)
                            rankFragment = new RankFragment();
                        fragmentList.add(rankFragment);
                        titleList.add(getString(R.string.discover_rank));
                        findsNum.add(1);
                    }

                    if (interactionBtn.isChecked()) {
                        if(interactionFragment==null)
                            interactionFragment = new InteractionFragment();
                        fragmentList.add(interactionFragment);
                        titleList.add(getString(R.string.discover_interaction));
                        findsNum.add(2);
                    }
                    // The pager is redrawn at once, as its lists are rebuilt here already. The
                    // dialog is dismissed only on success; on failure it stays open.
                    mAdapter.notifyDataSetChanged();
                    tabLayout.setTabItemTitles(titleList);
                    DiscoverAPI.UpdateMyFinds(findsNum, new DiscoverAPI.ClientCallBack() {

                        @Override
                        public void onSuccess(Object jsonObj) {
                            findArea.setCurrentItem(0);
                            Log.i("NEC ", " discover=" + findArea.getChildCount() + " fragmentList=" + fragmentList.size());
                            closeProgressDialog();
                            alert.cancel();
                            Log.e("NEC", "UpdateMyFinds onSuccess.");
                        }

                        @Override
                        public void onFailure(String message, int code) {
                            Log.e("NEC","UpdateMyFinds onFailure."+ message);
                            closeProgressDialog();
                        }
                    });
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });

        // Pre-checks the boxes from the current titles, matched against the same string resources
        // used when the titles were added. This runs once, before the user can tap anything.
        for(String dataItem:titleList){
            if(dataItem.equals(getString(R.string.discover_live))){
                liveBtn.setChecked(true);
            }
            else if(dataItem.equals(getString(R.string.discover_rank))){
                RankBtn.setChecked(true);
            }
            else if(dataItem.equals(getString(R.string.discover_interaction))){
                interactionBtn.setChecked(true);
            }
        }
    }

    @OnClick(R.id.iv_my)
    public void DiscoverOnClick() {
        Intent intent = new Intent(getActivity(), PerInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A child is told it is visible only when it is on the pager's current page and this
        // fragment itself is visible; every other child is told it is hidden.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (null != fragment) {
                if (isVisibleToUser) {
                    if (findArea.getCurrentItem() == i) {
                        fragment.setUserVisibleHint(true);
                    } else {
                        fragment.setUserVisibleHint(false);
                    }
                } else {
                    fragment.setUserVisibleHint(false);
                }
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // isStart is still true on the first resume, right after onCreateView has already fetched
        // the tabs. So the tab refetch and the gift request start only on later resumes, and tabs
        // are refetched only when none are loaded.
        if(!isStart && fragmentList.size()==0){
            showProgressDialog();
            getFinds();
        }
        if(!isStart){
            getGift();
        }
        isStart = false;
        // The user_type_update flag requests a head-image refresh. For user_type 1 the flag is
        // cleared only after a FansDataResponse arrives. For any other type the bar_user image is
        // loaded and the flag is left set.
        if(SharePreferenceUtil.getBoolean(getActivity(),"user_type_update",false)){
            if(SharePreferenceUtil.getString(getActivity(),"user_type").equals("1")){
                UserAPI.getInstance().getFansData(new RequestListener() {

                    @Override
                    public void onBegin() {

                    }


                    @Override
                    public void onResponse(Object object) {
                        if (object == null || !(object instanceof FansDataResponse)) {
                            return;
                        }
                        SharePreferenceUtil.setValue(getContext(),"user_type_update",false);
                        FansDataResponse fansDataResponse = ((FansDataResponse) object);
                        String picture = fansDataResponse.picture;
                        String userType = fansDataResponse.usr_type;
                        String genders = fansDataResponse.genders;
                        // A missing picture for user type 1 falls back to a default head: genders
                        // 0, 2 or empty pick the female image, and any other value picks the male
                        // one.
                        if (TextUtils.isEmpty(picture) && userType.equals("1")) {
                            if (genders.equals("0") || genders.equals("2") ||genders.equals("")) {
                                Picasso.with(getActivity()).load(R.drawable.default_head_female).into(headImg);
                            } else {
                                Picasso.with(getActivity()).load(R.drawable.default_head_male).into(headImg);
                            }
                        } else {
                            Picasso.with(getActivity()).load(picture).into(headImg);
                        }
                    }
                    @Override
                    public void onFailure(Object message) {

                    }
                },FansDataResponse.class);
            }else{
                Picasso.with(getActivity()).load(R.drawable.bar_user).into(headImg);

            }
        }

    }

    private void getGift() {
        DiscoverAPI.getGifts(new DiscoverAPI.ClientCallBack() {

            @Override
            public void onSuccess(Object jsonObj) {
                Log.i("NEC gift", "success");
                // Timestamp in seconds, taken when the response arrives. It is stored as text only
                // when at least one gift was parsed.
                long time = System.currentTimeMillis() / 1000;
                if (jsonObj == null || !((JSONObject) jsonObj).containsKey("giftList"))
                    return;
                List<GiftModel> giftData = JSON.parseArray(((JSONObject) jsonObj).getJSONArray("giftList").toString(), GiftModel.class);
                if (giftData != null && giftData.size() > 0) {
                    GiftDownlandUtil.starServer(getActivity(), giftData);
                    SharePreferenceUtil.setValue(FansApplication.context, "update_time",""+time);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                Log.i("NEC gift", "failure");
                // Code 2 posts the alert event only while no tabs are loaded and this fragment is
                // marked visible to the user; other failures are only logged.
                if (code == 2 && fragmentList.size()==0&&getUserVisibleHint()) {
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
