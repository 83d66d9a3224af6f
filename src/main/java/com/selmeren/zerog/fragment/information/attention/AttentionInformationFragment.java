/*
 * Shows the user's favorite information items in a pull-to-refresh list and opens a detail screen
 * when one is tapped. onStart clears the adapter and fetches the first page with a progress
 * dialog. A pull-down refetches from offset 0 and a pull-up fetches from the current item count,
 * both without the dialog. Each request gets its own NetWorkCallBack, which parses the response's
 * JSON string into models, replaces the list on refresh or appends unseen items on load, and then
 * stops the list's indicators. state must be set before getFavorites because the callback copies
 * it when created, while isDialogShow is read each time the callback runs.
 */
package com.selmeren.zerog.fragment.information.attention;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.adapter.AttentionInformationAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.fragment.information.InfoBaseFragment;
import com.selmeren.zerog.model.AttentionInformationModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.FavoriteResponse;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AttentionInformationFragment extends InfoBaseFragment {

    private final static String TAG = "AttentionInformationFragment";
    private final static int STATE_REFRESH = 0;
    private final static int STATE_LOAD = 1;

    private XRecyclerView recyclerView;
    private AttentionInformationAdapter adapter;
    /**
     * Holds only STATE_REFRESH or STATE_LOAD and is set just before each getFavorites call, so the
     * new callback picks up the right mode.
     */
    private int state;      //刷新和加载更多状态
    /**
     * True only for the request sent from onStart; pull gestures clear it so only the list's own
     * refresh and load indicators show.
     */
    private boolean isDialogShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView =  inflater.inflate(R.layout.fragment_attention_information, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Emptying the adapter first means an old list is not shown while the first page loads;
        // the refresh response then replaces it.
        adapter.cleanList();
        state = STATE_REFRESH;
        isDialogShow = true;
        getFavorites(0);
        // Records which user the list was loaded for in the base class field.
        currentUsrId = FansApplication.usrId;
    }

    /**
     * 设置控件
     * @param view 视图
     */
    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_information_recyclerview);
        adapter = new AttentionInformationAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(-1, 1);
        recyclerView.setLoadingMoreProgressStyle(-1, 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                state = STATE_REFRESH;
                isDialogShow = false;
                getFavorites(0);
            }

            @Override
            public void onLoadMore() {
                state = STATE_LOAD;
                isDialogShow = false;
                // The next page starts after the items already held: with 20 items shown, the
                // request asks for items from offset 20.
                getFavorites((adapter.getItemCount()));
            }
        });
        adapter.setOnItemClickListener(new AttentionInformationAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, AttentionInformationModel model) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailActivity.class);
                Bundle bundle = new Bundle();
                // Only the first character of the "class" value decides the type: "2" or "2x"
                // gives '2' and type "2", while a null or empty class gives ' ' and no type.
                char type = (model.public_class == null || model.public_class.isEmpty()) ? ' ' : model.public_class.charAt(0);
                String itemId = "";
                if(model!=null){
                    itemId = model.itemId;
                }
                // Only a first character of '0' to '4' puts a "type" extra. Any other value, or a
                // null or empty class, starts DetailActivity with "detail_id" alone.
                switch (type)
                {
                    case '0':
                        bundle.putString("type", "0");
                        break;
                    case '1':
                        bundle.putString("type","1");
                        break;
                    case '2':
                        bundle.putString("type", "2");
                        break;
                    case '3':
                        bundle.putString("type", "3");
                        break;
                    case '4':
                        bundle.putString("type", "4");
                        break;
                    default:
                        break;
                }
                bundle.putString("detail_id",itemId);
                // The extras are nested in one Bundle under "bundle_name" rather than put on the
                // Intent directly.
                intent.putExtra("bundle_name", bundle);
                startActivity(intent);

            }

        });
    }

    /**
     * 获取关注清单
     * @param from 列表始。
     */
    private void getFavorites(int from) {
        // Page size is fixed at 10, matching the step that onLoadMore relies on. Each request's
        // callback keeps the state it was sent in.
        InfoAPI.getFavoriteList(from, 10, new NetWorkCallBack(), FavoriteResponse.class);
    }

    private class NetWorkCallBack implements RequestListener {

        /**
         * Snapshot of the mode at construction, so a later gesture that changes state does not
         * change how this response is applied.
         */
        private final int requestState = state;

        @Override
        public void onBegin() {
            if (isDialogShow) {
                showProgressDialog();
            }
        }

        @Override
        public void onResponse(Object object) {
            if (isDialogShow) {
                closeProgressDialog();
            }
            // A null response or one of another type is ignored and changes nothing in the list.
            if (object != null && object instanceof FavoriteResponse) {
                FavoriteResponse mFavoriteRespones = (FavoriteResponse) object;
                List<AttentionInformationModel> informationList = new ArrayList<>();    //获取到的信息清单
                String information = mFavoriteRespones.lstInfor;
                JSONArray jsonArray = JSON.parseArray(information);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    //加载时元素在list中不出现.
                    boolean isHas = false;
                    // Only appends are checked, because a refresh replaces the whole list anyway.
                    // Items are compared with the adapter's list only, not with others in the same
                    // response, so an itemId that already appears on screen is dropped.
                    if (requestState == STATE_LOAD) {
                        for (int j = 0; j < adapter.getList().size(); j++) {
                            if (jsonObject.getString("itemId").equals(adapter.getList().get(j).itemId)) {
                                isHas = true;
                                break;
                            }
                        }
                    }
                    if (!isHas) {
                        AttentionInformationModel attentionInformationModel = new AttentionInformationModel();
                        attentionInformationModel.publish_source = jsonObject.getString("publish_source");
                        attentionInformationModel.title = jsonObject.getString("title");
                        // The JSON key "class" goes into public_class, which the click handler
                        // reads to choose the detail type.
                        attentionInformationModel.public_class = jsonObject.getString("class");
                        attentionInformationModel.publish_dat = jsonObject.getString("publish_dat");
                        attentionInformationModel.itemId = jsonObject.getString("itemId");
                        attentionInformationModel.favorites_dat = jsonObject.getString("favorites_dat");
                        attentionInformationModel.introduction = jsonObject.getString("introduction");
                        attentionInformationModel.introduction_photo = jsonObject.getString("introduction_photo");
                        informationList.add(attentionInformationModel);
                    }
                }
                // Refresh swaps the adapter's list for the new page; load appends the new items to
                // it.
                switch (requestState) {
                    case STATE_REFRESH:
                        adapter.setList(informationList);
                        break;
                    case STATE_LOAD:
                        adapter.addList(informationList);
                        break;
                    default:
                        break;
                }
                // A load whose items were all already shown also counts as empty here. For
                // example, a page of 10 duplicates gives an empty list, the "no more" toast and
                // the footer removal.
                if (informationList.size() <= 0) {
                    // Uses the application context rather than the fragment's.
                    Toast.makeText(FansApplication.context, FansApplication.context.getString(R.string.no_more_content), Toast.LENGTH_SHORT).show();
                    recyclerView.getAdapter().removeFooter();
                }
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // On refresh the footer removed above for an empty page is added back, so a later
                // pull-up can still ask for more.
                if (requestState == STATE_REFRESH) {
                    recyclerView.getAdapter().addFooter();
                }
            }
            
        }

        @Override
        public void onFailure(Object message) {
            if (isDialogShow) {
                closeProgressDialog();
            }
            // The indicators are stopped before the attachment check, so they stop even when the
            // fragment has left its activity.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            if (getActivity() == null) {
                return;
            }
            // A NetFailMessage shows its text as a toast, and an ActionFailMessage opens the host
            // activity's prompt dialog with only a positive handler. Any other message type only
            // ends the loading.
            if (message instanceof NetFailMessage) {
                Toast.makeText(getContext(),((NetFailMessage) message).message,Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage actionFailMessage = (ActionFailMessage) message;
                ((BaseActivity)getActivity()).showPromptDialog(actionFailMessage.contentMsg,
                        actionFailMessage.titleMsg,
                        actionFailMessage.numberOfBtn,
                        actionFailMessage.dialogColor,
                        positive,
                        null);
            }
        }
    }

    /**
     * Closes the prompt dialog opened by onFailure; it casts the host to BaseActivity, as
     * onFailure does.
     */
    private final View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };

}
