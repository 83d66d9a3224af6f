/*
 * Shows a refreshable list of theatre entries loaded into mData from
 * DiscoverAPI.getTheaterVoteList. onStart refetches when the list is empty or the signed-in user
 * has changed, and pull-to-refresh fetches again while a delayed Handler message ends the refresh
 * animation. Tapping an entry asks the server for its current time. For entries with status 2, it
 * opens TheatreActivity only when the start time is no more than 1800 seconds after that time, and
 * otherwise shows a prompt dialog; other entries open directly.
 */
package com.selmeren.zerog.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.TheatreActivity;
import com.selmeren.zerog.adapter.InteractionListAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.fragment.information.InfoBaseFragment;
import com.selmeren.zerog.model.InteractionModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.view.KeepOutView;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class InteractionFragment extends InfoBaseFragment {

    private static final String TAG = "InteractionFragment";
    /**
     * Filled in place by getList; item clicks index into it by adapter position.
     */
    private List<InteractionModel> mData = new ArrayList<>();
    private InteractionListAdapter mAdapter;
    @Bind(R.id.interaction_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.keep_out)
    KeepOutView keepOut;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View MyView = inflater.inflate(R.layout.fragment_interaction, null);
        ButterKnife.bind(this, MyView);

        mAdapter = new InteractionListAdapter(getActivity(), mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setRefreshProgressStyle(-1, 2);
        mRecyclerView.setLoadingMoreProgressStyle(-1, 2);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh fetches right away, and the message sent 2000 ms later ends the refresh
                // animation whether or not the fetch has returned; keepOut stays shown until 800
                // ms after that message is handled.
                Message msg = new Message();
                msg.what = 0;
                getList();
                mHandler.sendMessageDelayed(msg, 2000);
                keepOut.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadMore() {
                // Load-more sends no request: after 2000 ms the handler reports that there is no
                // more content.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessageDelayed(msg, 2000);
                keepOut.setVisibility(View.VISIBLE);
            }
        });
        mAdapter.setItemOnClick(new InteractionListAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, final int position) {
                final InteractionModel model = mData.get(position);
                Log.i(TAG, "OnItemClick: ticketId=" + model.theatreId);
                final Intent intent = new Intent(getActivity(), TheatreActivity.class);
                intent.putExtra("theatreId", model.ticketId);
                // The click waits for the server's current time before deciding; on failure the
                // dialog is closed and nothing opens.
                DiscoverAPI.getServerTimeNow(new DiscoverAPI.ClientCallBack() {
                    @Override
                    public void onSuccess(Object jsonObj) {
                        closeProgressDialog();
                        int timeNow = ((JSONObject) jsonObj).getIntValue("serverTimeNow");
                        // The entry captured at tap time is checked, so a refresh in between does
                        // not change which item is checked.
                        if (model.status == 2) {
                            // Parses an English month abbreviation and a 12-hour clock (hh reads 12
                            // as 0, and takes 0 too) with an AM/PM marker.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH);
                            Date startTime = null;
                            try {
                                // A start time that does not parse ends the click silently,
                                // without opening the page.
                                startTime = sdf.parse(model.startTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return;
                            }
                            // Both sides are in seconds. With timeNow 1000 and a start of 3000,
                            // 2800 < 3000 holds, so the message shows; at timeNow 1300, 3100 is
                            // not less, so the page opens.
                            if (timeNow + 1800 < startTime.getTime() / 1000) {
                                showMessage(getString(R.string.message_405));
                            } else {
                                startActivity(intent);
                            }
                        } else {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        closeProgressDialog();
                    }
                });
            }
        });
        return MyView;
    }

    /**
     * Relies on the hosting activity being a BaseActivity; the negative listener dismisses that
     * activity's dialog.
     */
    private void showMessage(String contentMsg) {

        ((BaseActivity) getActivity()).showPromptDialog(contentMsg, "提醒", 1, 2, negative, null);
    }

    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // Refetches when the list is empty or a different user is signed in; otherwise it only
        // redraws the data already held. currentUsrId is updated once the request is sent, not
        // when it returns.
        if (currentUsrId.equals(FansApplication.usrId) && mData.size() != 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            getList();
            currentUsrId = FansApplication.usrId;
        }
    }

    public void getList() {
        DiscoverAPI.getTheaterVoteList(new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                closeProgressDialog();
                // Clearing happens only on success, so a failed fetch leaves the previous entries
                // showing.
                mData.clear();
                JSONObject object = (JSONObject) jsonObj;
                Log.i(TAG, "onSuccess: " + object.toString());
                // Entries come from the "theaterTable" array, which fastjson parses into
                // InteractionModel objects.
                List<InteractionModel> back = JSON.parseArray(object.getJSONArray("theaterTable").toString(), InteractionModel.class);
                mData.addAll(back);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message, int code) {
                // Code 2 while this page is visible posts an ExclusiveEvent on the default
                // EventBus, carrying a one-button dialog message; a hidden page posts nothing.
                if (code == 2 && getUserVisibleHint()) {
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

    /**
     * Handles the delayed messages from the loading listener. Each one closes the progress dialog,
     * hides keepOut 800 ms later, ends both the refresh and load-more states, and removes the
     * footer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
            keepOut.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keepOut.setVisibility(View.GONE);
                }
            }, 800);
            switch (msg.what) {
                case 0:
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.getAdapter().removeFooter();
                    // Only the refresh case redraws the list.
                    mAdapter.notifyDataSetChanged();
                    break;

                case 1:
                    // The toast needs an attached fragment, since getActivity and getString depend
                    // on it.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.no_more_content), Toast.LENGTH_SHORT).show();
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.getAdapter().removeFooter();
                    break;

                case 2:
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.getAdapter().removeFooter();
                    break;
            }
        }
    };
}
