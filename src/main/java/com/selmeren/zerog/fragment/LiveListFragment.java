/*
 * Shows a paged list of live and recorded broadcasts from the server, lets the user set or cancel
 * a reminder alarm five minutes before a live starts, and opens a player screen when an item is
 * tapped. getLiveList requests one page at startNum. Its callback fills mData, which the adapter
 * shares, then posts delayed messages to mHandler, which hides the overlay and ends the
 * pull-to-refresh and load-more states. onCreateView and the loading listener set startNum,
 * isClean and isLoad before each request, and the callback reads them. A "remind_close" broadcast,
 * registered in onCreateView and unregistered in onDestroy, clears the reminder flag of the
 * matching item.
 */
package com.selmeren.zerog.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.selmeren.zerog.activity.LiveActivity;
import com.selmeren.zerog.activity.LiveLandActivity;
import com.selmeren.zerog.activity.PlayBackActivity;
import com.selmeren.zerog.activity.PlayBackLandActivity;
import com.selmeren.zerog.adapter.LiveRoomListAdapter;
import com.selmeren.zerog.api.DiscoverAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.db.dao.NotificationDao;
import com.selmeren.zerog.event.ExclusiveEvent;
import com.selmeren.zerog.fragment.information.InfoBaseFragment;
import com.selmeren.zerog.model.LiveRoomModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.receiver.RemindReceiver;
import com.selmeren.zerog.utils.AppUtil;
import com.selmeren.zerog.view.KeepOutView;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LiveListFragment extends InfoBaseFragment {

    @Bind(R.id.scrollViewLiveRoom)      //显示直播内容
    XRecyclerView liveRoomList;
    @Bind(R.id.keep_out)                //刷新时的遮挡层
    KeepOutView keepOut;

    /**
     * The adapter holds this same list, so it is cleared and appended in place and the adapter is
     * notified as soon as it is refilled.
     */
    private List<LiveRoomModel> mData = new ArrayList<>();
    /**
     * Created in onCreateView over mData; the handler, receiver and click listeners all use it and
     * assume it is set.
     */
    private LiveRoomListAdapter mAdapter;
    /**
     * Set true only when a request fails with code 2; setUserVisibleHint then reloads once when
     * the fragment becomes visible with an empty list, and clears it.
     */
    private boolean isStart = false;

    /**
     * Offset of the first requested item: reset to 0 for the initial load and refresh, advanced by
     * pageSize per load-more, e.g. 0, 10, 20.
     */
    private int startNum = 0;
    private int pageSize = 10;
    /**
     * When true, the next successful response clears mData before appending, so a refresh replaces
     * the list instead of extending it.
     */
    private boolean isClean = false;
    /**
     * Becomes false once a response holds fewer than pageSize items in total; load-more then sends
     * no request.
     */
    private boolean isLoad = true;
    /**
     * Marks a pending progress dialog; message 3 and the failure path close it only when set, then
     * clear it.
     */
    private boolean isShowDialog = false;

    /**
     *  取消按钮
     */
    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("NEC ", "");

            switch (msg.what) {
                // With the 1000 ms send delay plus this 800 ms, the overlay hides about 1.8 s
                // after the response. Both indicators are stopped because either a refresh or a
                // load-more may have started the request.
                case 0:     //list获取到数据
                    keepOut.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keepOut.setVisibility(View.GONE);
                        }
                    }, 800);

                    liveRoomList.refreshComplete();
                    liveRoomList.loadMoreComplete();
                    mAdapter.notifyDataSetChanged();
                    liveRoomList.getAdapter().addFooter();
                    break;
                // Also posted by onLoadMore when isLoad is false; the toast is skipped when the
                // fragment is not attached, since getString and getActivity need it.
                case 1:     //数据取完了
                    keepOut.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keepOut.setVisibility(View.GONE);
                        }
                    }, 800);

                    if(isAdded()) {
                        Toast.makeText(getActivity(),getString(R.string.no_more_content), Toast.LENGTH_SHORT).show();
                    }

                    liveRoomList.refreshComplete();
                    liveRoomList.loadMoreComplete();
                    liveRoomList.getAdapter().removeFooter();
                    break;
                // The request failed or returned null: indicators stop and the current list stays
                // as it was.
                case 2:     //没有获取到数据
                    keepOut.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keepOut.setVisibility(View.GONE);
                        }
                    }, 800);

                    liveRoomList.refreshComplete();
                    liveRoomList.loadMoreComplete();
                    break;
                case 3:     //关闭对话框
                    if (isShowDialog) {
                        isShowDialog = false;
                        closeProgressDialog();
                    }
                    break;
            }
        }
    };


    /**
     *  提醒成功，关闭闹钟提醒的广播
     */
    private final BroadcastReceiver Recevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reminded live is found by its id, since the list may have been refreshed or
            // reordered since the alarm was set; a live no longer listed has nothing to clear.
            if (intent.getAction().equals("remind_close")) {
                String liveId = intent.getStringExtra("live_id");
                for (int position = 0; position < mData.size(); position++) {
                    // The loop does not break, so every reminded entry with this id is cleared and
                    // redrawn.
                    if (mData.get(position).remindFlag && TextUtils.equals(mData.get(position).liveId, liveId)) {
                        Log.i("NEC ", "Recevier position="+position);
                        mData.get(position).remindFlag = false;
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View MyView = inflater.inflate(R.layout.fragment_live_list, container, false);
        // Fills liveRoomList and keepOut from the layout; it must come before any use of them
        // below.
        ButterKnife.bind(this, MyView);

        //初始化，并设置listAdapter
        mAdapter = new LiveRoomListAdapter(getActivity(), mData);

        /**
         *  注册关闭提醒的广播
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction("remind_close");
        // Paired with the unregisterReceiver call in onDestroy.
        getActivity().registerReceiver(Recevier, filter);

        /**
         *  设置xRecyclerView
         */
        liveRoomList.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveRoomList.setRefreshProgressStyle(-1, 2);
        liveRoomList.setLoadingMoreProgressStyle(-1, 2);
        liveRoomList.setAdapter(mAdapter);
        //当下拉刷新和上拉加载时,做的操作
        liveRoomList.setLoadingListener(new    XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("NEC", " pullDown");
                isLoad = true;
                isClean = true;
                startNum = 0;
                keepOut.setVisibility(View.VISIBLE);
                getLiveList();
            }

            @Override
            public void onLoadMore() {
                Log.i("NEC", " onLoadMore");
                // The next page is appended, not swapped in.
                isClean = false;
                if (isLoad) {
                    // e.g. after the first page startNum goes from 0 to 10, so the server returns
                    // the items after the first ten.
                    startNum += pageSize;
                    getLiveList();
                } else {
                    // No request is sent; message 1 after 2000 ms ends the load-more indicator and
                    // shows the no-more-content toast.
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessageDelayed(msg, 2000);
                }
            }
        });

        /**
         *  设置“闹钟”的监听器
         */
        mAdapter.setRemindOnClick(new LiveRoomListAdapter.RemindOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), RemindReceiver.class);
                intent.setAction("remind_broad");
                intent.putExtra("live_id", mData.get(position).liveId);
                // The request code comes from RemindReceiver.requestCode of the live id, and
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same identity,
                // so cancel below can remove the alarm set for this live.
                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), RemindReceiver.requestCode(mData.get(position).liveId), intent, PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager am = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
                // Toggles the reminder: a set flag cancels the alarm and deletes the stored
                // record, and a cleared flag schedules one.
                if (mData.get(position).remindFlag) {   //提醒：是，则删除提醒
                    mData.get(position).remindFlag = false;
                    am.cancel(sender);
                    NotificationDao.deleteNotification(FansApplication.usrId, "1", mData.get(position).liveId);
                } else {        //提醒：否，则设置提醒
                    mData.get(position).remindFlag = true;
                    Calendar calendar;
                    // startDat must match this pattern. If parsing fails, no alarm or record is
                    // saved, remindFlag is reset and the item is redrawn.
                    SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH);

                    try {
                        calendar = Calendar.getInstance();
                        calendar.setTime(f.parse(mData.get(position).startDat));
                        // e.g. a start of 8:00:00 PM gives an alarm at 7:55:00 PM; RTC_WAKEUP
                        // fires it even if the device sleeps.
                        calendar.add(Calendar.MINUTE, -5);      //开始前5分钟提醒
                        Log.i("NEC List", " "+ AppUtil.getDateToString(calendar.getTimeInMillis()));
                        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                        // getLiveList looks up this same user, type "1" and live id record to
                        // restore remindFlag when the list is reloaded.
                        NotificationDao.saveNotification(FansApplication.usrId, "1", mData.get(position).liveId);
                        Toast.makeText(FansApplication.context, "设置成功，将会在直播开始前5分钟提醒。",Toast.LENGTH_SHORT).show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        mData.get(position).remindFlag = false;
                    }

                }
                // Redrawn in every branch so the item shows the flag's final value, including
                // after a parse failure.
                mAdapter.notifyItemChanged(position);
            }
        });


        /**
         *  设置“item”的监听器
         */
        mAdapter.setItemOnClick(new LiveRoomListAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, final int position) {
                // The entry is captured at tap time, so a refresh before the server time arrives
                // does not change which item is checked.
                final LiveRoomModel model = mData.get(position);
                // Every branch below closes this dialog: the recorded and status 0 paths close it
                // at once, and the server-time path closes it in both callbacks.
                showProgressDialog();
                final Intent intent = new Intent();
                // Status 3 is set in getLiveList for every playback entry; orientationFlg 1
                // selects LiveActivity and any other value selects LiveLandActivity.
                if (mData.get(position).status != 3) {       //直播
                    if (mData.get(position).orientationFlg == 1) {
                        intent.setClass(getActivity(), LiveActivity.class);
                    } else {
                        intent.setClass(getActivity(), LiveLandActivity.class);
                    }
                    intent.putExtra("live_id", mData.get(position).liveId);
                    intent.putExtra("play_url", mData.get(position).playUrl);
                    intent.putExtra("image_url", mData.get(position).backgroundPhoto);

                    // Status 0 opens the live at once; any other status is first checked against
                    // the server time.
                    if (mData.get(position).status != 0) {
                        //获取服务器时间
                        DiscoverAPI.getServerTimeNow(new DiscoverAPI.ClientCallBack() {
                            @Override
                            public void onSuccess(Object jsonObj) {
                                closeProgressDialog();
                                int timeNow = ((JSONObject) jsonObj).getIntValue("serverTimeNow");
                                //若距开始还超过1800秒，则提示还没有开始。
                                if (model.status == 1) {
                                    // Opens when timeNow + 1800 reaches startDatUnix: with timeNow
                                    // 10000, startDatUnix 12000 gives 11800 < 12000 and the
                                    // message, while 11500 opens the screen.
                                    if (timeNow + 1800 < model.startDatUnix) {    //直播还未开始
                                        showMessage(getString(R.string.message_404));
                                    } else {
                                        startActivity(intent);
                                    }
                                } else if (model.status == 2) {
                                    // Opens while timeNow + 1800 is at most endDatUnix; a status
                                    // other than 1 or 2 only closes the dialog.
                                    if ((timeNow + 1800) > model.endDatUnix) {
                                        showMessage("该直播已结束。");
                                    } else{
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message, int code) {
                                closeProgressDialog();
                            }});
                    } else {
                        closeProgressDialog();
                        startActivity(intent);
                    }
                } else {                                     //录播
                    closeProgressDialog();
                    if (mData.get(position).orientationFlg == 1) {
                        intent.setClass(getActivity(), PlayBackActivity.class);
                    } else {
                        intent.setClass(getActivity(), PlayBackLandActivity.class);
                    }
                    // A recorded item passes playback_id instead of live_id and sends no image
                    // url.
                    intent.putExtra("playback_id", mData.get(position).playbackId);
                    intent.putExtra("play_url", mData.get(position).playUrl);
                    startActivity(intent);
                }
            }
        });

        // isShowDialog is left set by a code 2 failure or by onDestroy; message 3 or the failure
        // path closes this dialog.
        if (isShowDialog) {
            showProgressDialog();
        }
        // The first load uses the same settings as a refresh: first page, clear on success,
        // load-more allowed.
        startNum = 0;
        isClean = true;
        isLoad = true;
        getLiveList();
        return  MyView;
    }


    /**
     * Needs the host activity to be a BaseActivity; the negative listener dismisses the dialog.
     */
    private void showMessage(String contentMsg) {
        ((BaseActivity) getActivity()).showPromptDialog(contentMsg, "提醒", 1, 2, negative, null);
    }




    /**
     * 用户选中某个Fragment，且还没有数据时，再次从服务器上获取数据
     *
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isStart && mData.size() == 0) {
            // Cleared before the request, so one failure causes at most one reload from this path.
            isStart = false;
            showProgressDialog();
            getLiveList();
        }
    }


    /**
     *  获取直播列表
     */
    private void getLiveList() {
        // Requests pageSize items starting at startNum; the list is changed only inside the
        // callbacks below.
        DiscoverAPI.getLiveList(startNum, pageSize, new DiscoverAPI.ClientCallBack() {
            @Override
            public void onSuccess(Object jsonObj) {
                Message msg = new Message();

                // A null response is handled like a failure, with message 2.
                if (jsonObj != null) {
                    // Clearing waits for the response, so a refresh keeps showing the old items
                    // until new ones arrive.
                    if (isClean) mData.clear();
                    Log.e("NEC", "GetLiveList onSuccess.");
                    JSONObject theBack = (JSONObject) jsonObj;

                    List<LiveRoomModel> liveList = null;
                    List<LiveRoomModel> playbackList = null;
                    liveList = JSON.parseArray(theBack.getJSONArray("liveList").toString(), LiveRoomModel.class);
                    playbackList = JSON.parseArray(theBack.getJSONArray("playbackList").toString(), LiveRoomModel.class);
                    // e.g. pageSize 10 with 6 lives and 3 playbacks gives 9 < 10, so isLoad turns
                    // false and later load-mores send no request.
                    if ((liveList.size() + playbackList.size()) < pageSize) isLoad = false;

                    msg.what = 0;
                    // Each page appends its lives first and then its playbacks.
                    for (LiveRoomModel roomModel : liveList) {
                        // A stored reminder record restores the alarm icon for this live after a
                        // reload.
                        if (NotificationDao.isNotificationSave(FansApplication.usrId, "1", roomModel.liveId) != null) {
                            roomModel.remindFlag = true;
                        }
                        mData.add(roomModel);
                    }
                    for (LiveRoomModel roomModel : playbackList) {
                        // Marks the entry as a recording for the item click handler.
                        roomModel.status = 3;
                        try {
                            // playUrl is URL-decoded as UTF-8; if decoding throws, the original
                            // value is kept.
                            roomModel.playUrl = URLDecoder.decode(roomModel.playUrl, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mData.add(roomModel);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The handler ends the refresh UI when message 0 is handled, 1000 ms later.
                    mHandler.sendMessageDelayed(msg, 1000);
                } else {                            //没有获取到数据
                    msg.what = 2;
                    mHandler.sendMessageDelayed(msg, 1000);
                }
                // Sent on every successful callback, closing the progress dialog if one is
                // pending.
                mHandler.sendEmptyMessageDelayed(3, 1000);
            }

            @Override
            public void onFailure(String message, int code) {
                Log.e("NEC", "GetLiveList onFailure.");
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessageDelayed(msg, 1000);
                //关闭对话框
                if (isShowDialog) {
                    isShowDialog = false;
                    closeProgressDialog();
                }
                //账号已在其他设备登录
                if (code == 2) {
                    // These flags make the next visible reload of an empty list show the dialog
                    // and fetch again; the event is posted on EventBus for subscribers outside
                    // this fragment.
                    isShowDialog = true;
                    isStart = true;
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowDialog = true;
        // Because the adapter shares this list, clearing it empties the adapter as well.
        mData.clear();
        // getActivity can be null once the fragment is detached.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(Recevier);
        }
    }

}
