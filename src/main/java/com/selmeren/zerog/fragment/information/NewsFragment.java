/*
 * Shows a paged news list in a pull-to-refresh XRecyclerView and opens a detail screen when a
 * NewsDetailEvent arrives. Each fetch goes through getNewsOutline with the current from offset and
 * a limit of 10. The shared state field decides whether NetWorkCallBack replaces the adapter list
 * (refresh) or appends de-duplicated items (load more). After a response a message is posted to
 * mHandler, usually one second later, which ends the recycler's refresh or load animation, adjusts
 * the footer and redraws the adapter. mNewsModelList keeps the last adapter list so onStart can
 * show it again without a request when the same user returns.
 */
package com.selmeren.zerog.fragment.information;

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

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.adapter.NewsOutlineAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.event.NewsDetailEvent;
import com.selmeren.zerog.model.NewsModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.model.net.NewsListResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends InfoBaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and cleared again by the binder's unbind.
     */
    @Bind(R.id.news_refreshrecycler)
    XRecyclerView mRefreshRecycler;

    private View mView;

    private NewsOutlineAdapter mAdapter;
    private NetWorkCallBack mNetWorkCallBack;
    /**
     * True for requests started from onStart and false for pull-down and load-more. onFailure
     * posts the failure message to mHandler only when it is false.
     */
    private boolean isDialogShow;//设置对话框是否显示的回调

    private static final String TAG = "NewsFragment";
    /**
     * Offset sent with each request: reset to 0 on refresh and set to the adapter's item count on
     * load more, e.g. 20 shown items give from = 20.
     */
    private int from = 0;                            //start position
    private int limit = 10;                         //number of records
    /**
     * Read when the response arrives, so it must be set before getNewsOutline is called.
     */
    private int state = STATE_REFRESH;               // 标记当前状态 ，刷新或加载
    /**
     * Reassigned to the adapter's list after each non-empty response; onStart treats a non-empty
     * list as already loaded.
     */
    private List<NewsModel> mNewsModelList = new ArrayList<>(); //用于在fragment切换后保存 数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_news, container, false);
        // Must run before onViewCreated, because initView uses mRefreshRecycler.
        ButterKnife.bind(this, mView);
        // The check keeps a repeated onCreateView from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initData creates mNetWorkCallBack, which the first request in onStart passes on, so it
        // has to run here, before onStart.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();

        //退出登录后重新处理fragment，如果当前id和登录id相同，则加载list
        if (currentUsrId.equals(FansApplication.usrId) && mNewsModelList.size() != 0) {
            isDialogShow = true;
            mAdapter.setList(mNewsModelList);
        } else {
            from = 0;
            state = STATE_REFRESH;
            isDialogShow = true;
            getNewsOutline();
            currentUsrId = FansApplication.usrId;
        }
    }

    private void initView() {
        //recyclerview 相关设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshRecycler.setLayoutManager(layoutManager);
        mAdapter = new NewsOutlineAdapter(getActivity());
        mRefreshRecycler.setRefreshProgressStyle(-1, 1);
        mRefreshRecycler.setLoadingMoreProgressStyle(-1, 1);
        mRefreshRecycler.setAdapter(mAdapter);
        mRefreshRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("NEC", " pullDown");
                from = 0;
                state = STATE_REFRESH;
                isDialogShow = false;
                getNewsOutline();
            }

            @Override
            public void onLoadMore() {
                Log.i("NEC", " onLoadMore");
                from = mAdapter.getItemCount();
                state = STATE_LOAD;
                isDialogShow = false;
                getNewsOutline();
            }
        });
    }


    private void initData() {
        mNetWorkCallBack = new NetWorkCallBack();
    }


    public void getNewsOutline() {
        // The result is delivered to mNetWorkCallBack, with NewsListResponse.class passed as the
        // expected response type.
        InfoAPI.getInstance().getNewsOutline(from, limit, mNetWorkCallBack, NewsListResponse.class);
    }


    //监听 加载 刷新 ，处理 adapter
    private static final int STATE_REFRESH = 0;// 下拉刷新
    private static final int STATE_LOAD = 1;// 上拉加载更多
    /**
     * Bound to the looper of the thread that constructs the fragment, so the recycler calls below
     * run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_REFRESH://刷新结束
                    mRefreshRecycler.refreshComplete();
                    // Refresh puts back the footer that case 2 removes once the list is exhausted.
                    mRefreshRecycler.getAdapter().addFooter();
                    break;
                case STATE_LOAD://加载结束
                    mRefreshRecycler.loadMoreComplete();
                    break;
                case 2://没有数据加载了...
                    mRefreshRecycler.refreshComplete();
                    mRefreshRecycler.loadMoreComplete();
                    mRefreshRecycler.getAdapter().removeFooter();
                    if (getContext() != null) {
                        Toast.makeText(getActivity(), getContext().getString(R.string.no_more_content), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 3://解析或网络错误   刷新失败
                    mRefreshRecycler.refreshComplete();
                    mRefreshRecycler.loadMoreComplete();
                    if (getContext() != null) {
                        Toast.makeText(getActivity(), getContext().getString(R.string.read_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Every case, failures included, ends with a full adapter redraw.
            mAdapter.notifyDataSetChanged();

        }
    };


    private class NetWorkCallBack implements RequestListener {

        @Override
        public void onBegin() {
            if (isDialogShow) {
            }
        }

        @Override
        public void onResponse(Object object) {
            if (object != null && object instanceof NewsListResponse) {
                NewsListResponse response = (NewsListResponse) object;
                List<NewsModel> newsModels = response.lstNews;
                // An empty page means there is nothing more: code 2 ends both animations, drops
                // the footer and shows the no-more-content toast.
                if (newsModels.size() > 0) {
                    switch (state) {
                        case STATE_REFRESH: // 下拉刷新
                            mAdapter.setList(newsModels);
                            Message msg = Message.obtain();
                            msg.what = STATE_REFRESH; //1s后执行刷新
                            mHandler.sendMessageDelayed(msg, 1000);
                            break;
                        case STATE_LOAD: // 加载更多
                            // For each item already shown, the first incoming item with the same
                            // news_id is dropped; e.g. shown ids [a,b] and incoming [b,c] leave
                            // [c]. The break stops after one removal per shown item, so j never
                            // reads a shifted element.
                            for (int i = 0; i < mAdapter.getList().size(); i++) {
                                for (int j = 0; j < newsModels.size(); j++) {
                                    if (mAdapter.getList().get(i).news_id.equals(newsModels.get(j).news_id)) {
                                        newsModels.remove(j);
                                        break;
                                    }
                                }
                            }
                            // If every incoming item was a duplicate, nothing is appended, but the
                            // load animation is still ended below.
                            if (newsModels.size() > 0) {
                                mAdapter.addList(newsModels);
                            }
                            Message msg1 = Message.obtain();
                            msg1.what = STATE_LOAD;
                            mHandler.sendMessageDelayed(msg1, 1000);//1s后执行
                            break;
                    }

                    mNewsModelList = mAdapter.getList();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 2; //1s后执行
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            }
        }

        @Override
        public void onFailure(Object message) {
            // Requests from onStart skip this message. The toast or dialog below is shown in both
            // cases.
            if (!isDialogShow) {
                Message msg = Message.obtain();
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
            // Stop once detached, because both the toast and the dialog need the activity.
            if (getActivity() == null) {
                return;
            }
            if (message instanceof NetFailMessage) {
                Toast.makeText(getActivity(), ((NetFailMessage) message).message, Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage failMessage = (ActionFailMessage) message;
                // The host activity must be a BaseActivity for this cast; positive and negative
                // become the dialog's button handlers.
                BaseActivity activity = (BaseActivity) getActivity();
                activity.showPromptDialog(failMessage.contentMsg, failMessage.titleMsg, failMessage.numberOfBtn, failMessage.dialogColor, positive, negative);
            }

        }
    }


    /**
     * 自定义对话框按钮处理事件
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        // Closes the prompt dialog that onFailure opened through BaseActivity.
        @Override
        public void onClick(View v) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };
    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //表示没有点击的按钮
        }
    };

    /**
     * Delivered by EventBus only while registered, that is between onCreateView and onDestroyView.
     */
    @Subscribe
    public void onEvent(NewsDetailEvent event) {
        NewsModel model = event.newsModel;
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        // The type is fixed to "0" here, and a null model sends an empty detail_id.
        String type = "0";
        String id = "";
        if (model != null) {
            id = model.news_id;
        }
        bundle.putString("type", type);
        bundle.putString("detail_id", id);
        // Both values travel in a nested bundle stored under "bundle_name", with the same keys
        // SquareFragment uses.
        intent.putExtra("bundle_name", bundle);
        startActivity(intent);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so events stop reaching the fragment once its
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
