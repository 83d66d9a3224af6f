/*
 * Shows music albums in a two-column grid with pull-to-refresh and pull-up paging of 10 albums per
 * request, and opens an album's detail screen when an AlbumEvent arrives through EventBus. onStart
 * reuses the albums already shown when the user is unchanged, and otherwise requests the first
 * page. One NetWorkCallBack made in initData serves every request. It reads the from and state
 * fields when each response arrives, removes duplicates by disc_id on load, and copies the shown
 * list into mShownAlbumList. It then sends a Handler message, delayed 1 second, that stops the
 * indicators and updates the view. EventBus registration starts in onCreateView and ends in
 * onDestroyView.
 */
package com.selmeren.zerog.fragment.information.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.AlbumDetailActivity;
import com.selmeren.zerog.adapter.MusicAlbumAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.base.BaseFragment;
import com.selmeren.zerog.event.AlbumEvent;
import com.selmeren.zerog.event.ClearSearchEvent;
import com.selmeren.zerog.model.AlbumModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.AlbumListResponse;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumFragment extends BaseFragment {

    private final static String TAG = "AlbumFragment";

    private static final int STATE_REFRESH = 0;
    private static final int STATE_LOAD = 1;
    /**
     * Read by the callback when the response arrives, not when the request is sent.
     */
    private int state = STATE_REFRESH;

    @Bind(R.id.special_recycler) XRecyclerView mRefreshRecycler; //需要刷新的九宫格
    private MusicAlbumAdapter mAdapter; //九宫格的适配器
    private LinearLayoutManager mManager;
    /**
     * Only read in this class and never set here, so it keeps its default false. Failures
     * therefore go through the handler with code 2.
     */
    private boolean isDialogShow;
    private View mView;


    private int from =0;    //列表的起始位置
    private int limit=10;   //返回列表的行数

    /**
     * Last page received.
     */
    List<AlbumModel> mAlbumModelList = new ArrayList<>();   //获取到的数据列表

    /**
     * All albums shown so far. onStart shows them again when the user has not changed, so
     * returning to this fragment skips a request.
     */
    private List<AlbumModel> mShownAlbumList = new ArrayList<>();

    /**
     * Created once per initData and reused by the refresh and load-more gestures.
     */
    private NetWorkCallBack mNetWorkCallBack;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_special, container, false);
        ButterKnife.bind(this, mView);

        // The check avoids registering twice when the view is created again for the same instance,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: the same user with 20 albums already shown gets those 20 back with no request.
        // A different user, or an empty cached list, triggers a fresh first page and records the
        // new user id.
        if (currentUsrId.equals(FansApplication.usrId) && mShownAlbumList.size() != 0) {
            mAdapter.setList(mShownAlbumList);
        } else {
            initData();
            currentUsrId = FansApplication.usrId;
        }
    }


    /***
     * 初始化数据
     */
    private void initData() {
        mNetWorkCallBack = new NetWorkCallBack();
        from = 0;
        state = STATE_REFRESH;
        getDiscOutline();
    }

    /**
     * 获取专辑数据
     */
    private void getDiscOutline() {
        // With from 20 and limit 10, the request asks for up to 10 albums starting at offset 20.
        InfoAPI.getInstance().getDiscOutline(from,limit,mNetWorkCallBack,AlbumListResponse.class);
    }

    /**
     * 加载九宫格视图
     */
    private void  initView()
    {
        mAdapter = new MusicAlbumAdapter(getActivity());

        // Two columns; a GridLayoutManager can be held as a LinearLayoutManager because it extends
        // that class.
        mManager =  new GridLayoutManager(getActivity(), 2);
        mRefreshRecycler.setLayoutManager(mManager);
        mRefreshRecycler.setRefreshProgressStyle(-1, 1);
        mRefreshRecycler.setLoadingMoreProgressStyle(-1, 1);
        mRefreshRecycler.setAdapter(mAdapter);

        mRefreshRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("NEC", " pullDown");
                // Each pull first posts a ClearSearchEvent to EventBus subscribers, then resets
                // paging to the first page.
                EventBus.getDefault().post(new ClearSearchEvent());
                from = 0;
                state = STATE_REFRESH;
                getDiscOutline();
            }

            @Override
            public void onLoadMore() {
                Log.i("NEC", " onLoadMore");
                EventBus.getDefault().post(new ClearSearchEvent());
                // The next page begins at the number of albums held, so 20 shown albums give from
                // 20.
                from = mAdapter.getItemCount();
                state = STATE_LOAD;
                getDiscOutline();
            }
        });

    }

    /**
     * Runs for every AlbumEvent posted while this fragment is registered, and hands the event's
     * album model to the detail screen as the "album" extra.
     */
    @Subscribe
    public void onEvent(AlbumEvent albumEvent) {
        Log.d(TAG, "position" + albumEvent.mPosition);
        Log.d(TAG, albumEvent.toString());

        Intent intent = new Intent();
        intent.putExtra("album", albumEvent.mAlbumModel);

        intent.setClass(getActivity(), AlbumDetailActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Message codes: 0 means new albums were shown, 1 means no new albums arrived, and 2 means the
     * request failed. Every code closes the dialog and stops both indicators. Codes 1 and 2 only
     * toast while the fragment has a context.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
            switch (msg.what) {
                case 0:
                    mRefreshRecycler.refreshComplete();
                    mRefreshRecycler.loadMoreComplete();
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    mRefreshRecycler.refreshComplete();
                    mRefreshRecycler.loadMoreComplete();
                    if (getContext() != null) {
                        mRefreshRecycler.getAdapter().removeFooter();
                        Toast.makeText(getActivity(), getContext().getString(R.string.no_more_content), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    mRefreshRecycler.refreshComplete();
                    mRefreshRecycler.loadMoreComplete();
                    if (getContext() != null) {
                        Toast.makeText(getActivity(), getContext().getString(R.string.read_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private class NetWorkCallBack implements RequestListener {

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
            if (object != null && object instanceof AlbumListResponse){
                AlbumListResponse mAlbumListResponse = (AlbumListResponse) object;  //反馈的专辑列表。
                // The page replaces the previous one, and the load branch below may remove items
                // from it.
                mAlbumModelList = mAlbumListResponse.lstDisc;

                // Load example: the adapter holds A, B and the response holds B, C. At i=1, B
                // matches j=0 and is removed, leaving C to append.
                switch (state) {
                    case STATE_REFRESH:
                        mAdapter.setList(mAlbumModelList);
                        break;
                    case STATE_LOAD:
                        //去除重复元素。
                        for (int i = 0; i < mAdapter.getList().size(); i++){
                            for (int j = 0; j < mAlbumModelList.size(); j++) {
                                if (mAdapter.getList().get(i).disc_id.equals(mAlbumModelList.get(j).disc_id)) {
                                    mAlbumModelList.remove(j);
                                    break;
                                }
                            }
                        }
                        // When every album on the page was a duplicate, nothing is appended.
                        if (mAlbumModelList.size() > 0) {
                            mAdapter.addList(mAlbumModelList);
                        }
                        break;
                }
                // A copy of the adapter's list, used by onStart to show the same albums again.
                mShownAlbumList = new ArrayList<>(mAdapter.getList());
                //刷新完成后延迟1秒处理
                Message msg = Message.obtain();
                // The code is chosen from the page after duplicates are removed. An empty refresh
                // page, or a load page of only duplicates, gives code 1, which removes the footer
                // and toasts that there is no more content.
                if (mAlbumModelList.size() > 0) {
                    msg.what = 0;
                }else {
                    msg.what = 1;
                }
                mHandler.sendMessageDelayed(msg, 1000);
            }
        }

        @Override
        public void onFailure(Object message) {
            // With no dialog shown, code 2 is sent at once, with no delay, to stop the indicators.
            // The checks below then add a toast or prompt only while the fragment is attached.
            if (isDialogShow) {
                closeProgressDialog();
            } else {
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
            if (getActivity() == null) {
                return;
            }

            if (message instanceof NetFailMessage) {
                Toast.makeText(getActivity(), ((NetFailMessage) message).message, Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage actionFailMessage = (ActionFailMessage) message;
                ((BaseActivity) getActivity()).showPromptDialog(actionFailMessage.contentMsg,
                        actionFailMessage.titleMsg,
                        actionFailMessage.numberOfBtn,
                        actionFailMessage.dialogColor,
                        positive,
                        negative);
            }
        }
    }

    /**
     * Dismisses the prompt opened by onFailure through the host BaseActivity's dialogView.
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };

    /**
     * Passed as the prompt's negative handler; it runs no code.
     */
    private View.OnClickListener negative = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in onCreateView, so AlbumEvents are not delivered to a
        // fragment without a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
