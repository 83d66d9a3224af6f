/*
 * Shows photo groups in a two-column staggered grid, loaded page by page through InfoAPI, with
 * pull-to-refresh and load-more. Before each request, onStart or the loading listeners set state,
 * loadfrom and isDialogShow, then call getPhotosOutline. When the response arrives,
 * NetWorkCallBack reads those same fields to decide whether to replace or extend
 * mGalleryModelList, the list the adapter was built with. It then posts a delayed message to
 * mHandler, which ends the refresh and load-more animations, adds or removes the footer and
 * redraws the grid. Tapping an item opens DetailActivity for that item's photo group id.
 */
package com.selmeren.zerog.fragment.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.adapter.GalleryAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.GalleryModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.GalleryListResponse;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Gallery 碎片
 */
public class GalleryFragment extends InfoBaseFragment {
    private static final String TAG = GalleryFragment.class.getSimpleName();

    /**
     * The adapter is built with this list, and it is only changed in place with clear, addAll and
     * remove, so the reference stays the same for the fragment's lifetime.
     */
    private List<GalleryModel> mGalleryModelList = new ArrayList<GalleryModel>();

    private XRecyclerView refreshRecyclerView;
    private GalleryAdapter galleryAdapter;
    private NetWorkCallBack mNetWorkCallBack;
    private View mView;

    /**
     * Request kinds: a first load or refresh that replaces the list, or a load-more that appends
     * to it.
     */
    private static final int STATE_RECYCLER = 1;
    private static final int STATE_LOADMORE = 2;

    /**
     * Set just before each request and read again when its response or the delayed handler message
     * arrives.
     */
    private int state;
    /**
     * Offset passed to the API. It is 0 for a first load or refresh, and the current list size for
     * load-more; with 20 items shown, the next page is asked for from 20.
     */
    private int loadfrom;

    /**
     * True only for the load started in onStart, so pull gestures rely on the list's own
     * animations instead of the progress dialog.
     */
    private boolean isDialogShow;

    /**
     * what 0 means a page with items arrived and what 1 means an empty page; both end the refresh
     * and load-more animations and finish by notifying the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 隐藏加载中动画
                    if (isDialogShow) {
                        closeProgressDialog();
                    }
                    refreshRecyclerView.refreshComplete();
                    refreshRecyclerView.loadMoreComplete();
                    if (STATE_RECYCLER == state) {
                        // 初次下拉刷新时，显示footer提示文字
                        refreshRecyclerView.getAdapter().addFooter();
                    }
                    break;
                case 1:
                    // 提示没有更多内容
                    // 隐藏加载中动画
                    if (isDialogShow) {
                        closeProgressDialog();
                    }
                    refreshRecyclerView.refreshComplete();
                    refreshRecyclerView.loadMoreComplete();
                    // 初次下拉刷新时，显示footer提示文字
                    if (STATE_RECYCLER == state) {
                        refreshRecyclerView.getAdapter().addFooter();
                    }
                    // onLoadMore时没有更多内容，删除footer
                    if (STATE_LOADMORE == state) {
                        // An empty page during load-more removes the footer. The context is
                        // checked because this runs a second after the response and the fragment
                        // may have been detached by then.
                        refreshRecyclerView.getAdapter().removeFooter();
                        if (getContext() != null) {
                            Toast.makeText(getActivity(), getContext().getString(R.string.no_more_content), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            // 刷新适配器
            galleryAdapter.notifyDataSetChanged();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_gallery, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * For the same user with data already loaded, the grid is only redrawn; otherwise it reloads
     * from offset 0 with the progress dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (currentUsrId.equals(FansApplication.usrId)) {
            //防止一个账号第二次进来的时候再次请求网络
            if (mGalleryModelList.size() != 0) {
                galleryAdapter.notifyDataSetChanged();
                return;
            }
        }
        loadfrom = 0;
        // The callback must exist before getPhotosOutline runs; later refresh and load-more
        // requests reuse this instance.
        mNetWorkCallBack = new NetWorkCallBack();
        state = STATE_RECYCLER;
        isDialogShow = true;
        getPhotosOutline(loadfrom);
        // Recorded after the request starts, so a later onStart for the same user skips the
        // reload, but only once the list is non-empty.
        currentUsrId=FansApplication.usrId;
    }

    private void init() {
        refreshRecyclerView = (XRecyclerView) mView.findViewById(R.id.gallery_refreshrecyclerview);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 为了防止分段加载更多，出现后面的item跑到前面的情况
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        galleryAdapter = new GalleryAdapter(getContext(), mGalleryModelList);

        refreshRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        //设置刷新样式
        refreshRecyclerView.setRefreshProgressStyle(-1, StaggeredGridLayoutManager.VERTICAL);
        //设置加载更多样式
        refreshRecyclerView.setLoadingMoreProgressStyle(-1, StaggeredGridLayoutManager.VERTICAL);
        refreshRecyclerView.setAdapter(galleryAdapter);
        refreshRecyclerView.setHasFixedSize(true);
        refreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recomputing span assignments on every scroll state change works together with
                // GAP_HANDLING_NONE to keep the columns from leaving gaps after new items are
                // appended.
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });


        // Refresh restarts at offset 0 and replaces the list; load-more asks from the current size
        // and appends.
        refreshRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isDialogShow = false;
                loadfrom = 0;
                state = STATE_RECYCLER;
                getPhotosOutline(loadfrom);

            }

            @Override
            public void onLoadMore() {
                isDialogShow = false;
                state = STATE_LOADMORE;
                loadfrom = mGalleryModelList.size();
                getPhotosOutline(loadfrom);
            }
        });

        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, GalleryModel data) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailActivity.class);

                Bundle bundle = new Bundle();
                // A null item leads to an empty detail_id rather than a crash.
                String group_id = "";
                if (data != null) {
                    group_id = data.photo_group_id;
                }
                bundle.putString("type", "2");
                bundle.putString("detail_id", group_id);
                // The extras are nested in a Bundle under "bundle_name", so the receiving activity
                // must read them from there.
                intent.putExtra("bundle_name", bundle);
                startActivity(intent);
            }
        });
    }


    //加载数据--网络
    private void getPhotosOutline(int loadfrom) {
        // The result comes back through mNetWorkCallBack's onBegin, onResponse or onFailure.
        InfoAPI.getInstance().getCelebrityPhoto(loadfrom, mNetWorkCallBack, GalleryListResponse.class);
    }


    /**
     * 联网请求回调
     */
    private class NetWorkCallBack implements RequestListener {
        @Override
        public void onBegin() {
            //显示进度框
            if (isDialogShow) {
                // The dialog appears only for the first load started in onStart.
                showProgressDialog();
            }

        }

        @Override
        public void onResponse(Object object) {
            if (object != null && object instanceof GalleryListResponse) {
                GalleryListResponse response = (GalleryListResponse) object;
                List<GalleryModel> list = response.lstPhotos;
                // 判断返回的记录数
                if (list.size() == 0) {
                    // 无更多数据，提示用户
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // 有记录，更新列表
                    switch (state) {
                        case STATE_RECYCLER:
                            // Refresh discards all earlier pages and keeps only this one.
                            mGalleryModelList.clear();
                            mGalleryModelList.addAll(list);
                            galleryAdapter.setList();
                            break;
                        case STATE_LOADMORE:
                            // 防止刷新接口请求到重复数据，在此加入逻辑，用id判断重复，把重复数据删除掉
                            for (int i = 0; i < mGalleryModelList.size(); i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (mGalleryModelList.get(i).photo_group_id.equals(list.get(j).photo_group_id)) {
                                        list.remove(j);
                                        break;
                                    }
                                }
                            }

                            // If every new item was a duplicate, nothing is appended, but message
                            // 0 is still sent so the load-more animation ends.
                            if (list.size() > 0){
                                mGalleryModelList.addAll(list);
                                galleryAdapter.setList();
                            }
                            break;
                    }
                    // Message 0 is sent one second later, for both refresh and load-more.
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }

        @Override
        public void onFailure(Object message) {
            if (isDialogShow) {
                closeProgressDialog();
            }
            // On failure the animations end at once, with no delayed message and no footer change.
            refreshRecyclerView.refreshComplete();
            refreshRecyclerView.loadMoreComplete();
            // The fragment may already be detached, so no toast or dialog is shown then.
            if (getActivity() == null) {
                return;
            }

            // NetFailMessage shows a toast, ActionFailMessage opens the host activity's prompt
            // dialog, and any other message type shows nothing.
            if (message instanceof NetFailMessage) {
                Toast.makeText(getActivity(), ((NetFailMessage) message).message, Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage msg = (ActionFailMessage)message;
                ((BaseActivity) getActivity()).showPromptDialog(msg.contentMsg, msg.titleMsg, msg.numberOfBtn, msg.dialogColor, positive, null);
            }
        }
    }

    /**
     * The confirm button of the prompt dialog closes the host BaseActivity's dialogView.
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 点击"确认"按钮之后的操作
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };
}
