/*
 * Shows a paged video list with pull-to-refresh and load-more, fetching 10 videos per request
 * through InfoAPI. Each non-empty reply adds its current videos to mVideoModelList and its past
 * videos to lstPastVideos. One second later, handler code 2 runs dealwithlist, which keeps one row
 * per series, removes duplicate past entries and attaches each series' past episodes sorted by
 * chapter, then posts code 0 to stop the indicators. The shared state field decides whether a
 * reply clears the list first and how the footer is handled. Taps in either the main or the past
 * list open DetailActivity with type "3".
 */
package com.selmeren.zerog.fragment.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.adapter.VideoAdapter;
import com.selmeren.zerog.adapter.VideoLasPastAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.model.VideoModel;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.model.net.VideoListResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends InfoBaseFragment {
    private View mView;
    private XRecyclerView refreshRecyclerView;
    private NetWorkCallBack mNetWorkCallBack;
    private List<VideoModel> mVideoModelList=new ArrayList<>();
    private List<VideoModel> lstPastVideos;
    private VideoAdapter videoAdapter;
    private int state;
    private int from;
    /**
     * STATE_REFRESH marks a first load or pull-down, and STATE_LOAD marks a load-more. The
     * listeners and onStart set the state before requesting, and the callback and handler read it.
     */
    private static final int STATE_REFRESH = 0;
    private static final int STATE_LOAD = 1;
    private static final String TAG = "VideoFragment";
    private boolean isStartActivity = false;
    private boolean isDialogShow;
    /**
     * Codes: 2 runs dealwithlist on this thread, and dealwithlist then posts 0, which closes the
     * dialog and ends the refresh or load-more. 1 handles an empty reply; during load-more it also removes the
     * footer and shows the no-more-content toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(isDialogShow){
                        closeProgressDialog();
                    }
                    refreshRecyclerView.refreshComplete();
                    refreshRecyclerView.loadMoreComplete();
                    break;
                case 1:
                    if(isDialogShow){
                        closeProgressDialog();
                    }
                    refreshRecyclerView.refreshComplete();
                    refreshRecyclerView.loadMoreComplete();
                    if(state==STATE_LOAD){
                        refreshRecyclerView.getAdapter().removeFooter();
                        if (getContext() != null) {
                            Toast.makeText(getActivity(),getContext().getString(R.string.no_more_content),Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    dealwithlist();
                    break;
                default:
                    break;
            }
            // Runs after every code, including 2. While refreshing, the footer is added back,
            // since an empty load-more removes it in code 1.
            videoAdapter.notifyDataSetChanged();
            if (state == STATE_REFRESH)
                refreshRecyclerView.getAdapter().addFooter();//添加刷新尾巴
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The callback is created here, before the first getvideo. The later pull-down and
        // load-more requests reuse it.
        if (!currentUsrId.equals(FansApplication.usrId) || mVideoModelList.size() == 0) {
            mNetWorkCallBack = new NetWorkCallBack();
            state = STATE_REFRESH;
            from=0;
            isDialogShow=true;
            getvideo(from);
            currentUsrId = FansApplication.usrId;
        }else if(isStartActivity){//跳转到详情界面后返回时不需刷新
            isStartActivity = false;
        }else videoAdapter.notifyDataSetChanged();
    }

    /**
     * Created in onViewCreated, so it exists before onStart's first request can reach onResponse
     * and call addAll on it.
     */
    private void initData() {
        lstPastVideos = new ArrayList<>();
    }

    private void initView() {
        videoAdapter = new VideoAdapter(getActivity(), mVideoModelList);
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, VideoModel videoModel) {
                setIntent(videoModel);
            }
        });
        videoAdapter.setOnLstPastItemListener(new VideoLasPastAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, VideoModel videoModel) {
                setIntent(videoModel);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        refreshRecyclerView = (XRecyclerView) mView.findViewById(R.id.video_recyclerview);
        refreshRecyclerView.setLayoutManager(linearLayoutManager);
        refreshRecyclerView.setRefreshProgressStyle(-1, 1);
        refreshRecyclerView.setLoadingMoreProgressStyle(-1, 1);
        refreshRecyclerView.setAdapter(videoAdapter);
        refreshRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                android.util.Log.i(TAG, " pullDown");
                isDialogShow = false;
                state = STATE_REFRESH;
                // A pull-down restarts at offset 0. onResponse then clears the old rows, but only
                // when the new page is non-empty.
                from=0;
                getvideo(from);
            }

            @Override
            public void onLoadMore() {
                android.util.Log.i(TAG, " onLoadMore");
                isDialogShow = false;
                state = STATE_LOAD;
                // Load-more continues from the offset reached by earlier replies.
                getvideo(from);
            }
        });
    }

    public void setIntent(VideoModel videoModel) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        String videoid = "";
        if (videoModel != null) {
            videoid = videoModel.video_id;
        }
        bundle.putString("type", "3");
        bundle.putString("detail_id", videoid);
        intent.putExtra("bundle_name", bundle);
        startActivity(intent);
        // Set after the launch so that the onStart run on return skips both reload and repaint.
        isStartActivity = true;
    }

    private class NetWorkCallBack implements RequestListener {
        @Override
        public void onBegin() {
            if (isDialogShow) {
                showProgressDialog();
            }
        }

        @Override
        public void onResponse(Object object) {
            // A null reply or one of another type is ignored, and no handler code is posted.
            if (object == null || !(object instanceof VideoListResponse))
                return;
            VideoListResponse response = (VideoListResponse) object;
            List<VideoModel> lstList = response.lstVideo;
            List<VideoModel> lstPastList = response.lstPastVideo;
            if (lstList.size() > 0) {
                if(state == STATE_REFRESH)
                    mVideoModelList.clear();//下拉时先清空之前的数据
                // Advances by the page size, not by the rows received; a reply of 4 videos still
                // moves from 0 to 10.
                from += 10;
                mVideoModelList.addAll(lstList);
                videoAdapter.notifyDataSetChanged();
                // Past videos build up across replies. dealwithlist later removes entries that
                // repeat both series id and chapter.
                lstPastVideos.addAll(lstPastList);
                // Code 2 runs dealwithlist on the handler's thread one second later. That in turn
                // posts code 0 to close the dialog.
                mHandler.sendEmptyMessageDelayed(2,1000);
            } else {
                // An empty page waits 2000 ms, then code 1 stops the indicators and, during
                // load-more, removes the footer and shows a toast.
                mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        }
        @Override
        public void onFailure(Object message) {
            if(isDialogShow)
                closeProgressDialog();
            // Stops both indicators at once without going through the handler, then reports the
            // error only while attached.
            refreshRecyclerView.refreshComplete();
            refreshRecyclerView.loadMoreComplete();
            if (getActivity() == null) {
                return;
            }
            if (message instanceof NetFailMessage) {
                Toast.makeText(getActivity(), ((NetFailMessage) message).message, Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage msg = (ActionFailMessage) message;
                ((BaseActivity) getActivity()).showPromptDialog(msg.contentMsg, msg.titleMsg, msg.numberOfBtn,
                        msg.dialogColor, positive, null);
            }
        }
    }

    private void getvideo(int from){
        // Page size 10 matches the fixed step added to from in onResponse.
        InfoAPI.getInstance().getVedioList(from,10, mNetWorkCallBack, VideoListResponse.class);
    }

    private void dealwithlist() {
        // Marks every row after the first whose non-empty series_id already appeared earlier. For
        // example, ids [A, B, A, "", A] mark indexes 2 and 4, leaving [A, B, ""]. Rows with an
        // empty series_id are always kept.
        List<Integer> lstDelIndex = new ArrayList<>();
        int i,j;
        for (i = 0; i < mVideoModelList.size(); i++) {
            if (i == 0 || mVideoModelList.get(i).series_id.isEmpty()) {
                continue;
            } else {
                for (j = 0; j < i; j++) {
                    if (mVideoModelList.get(i).series_id.equals(mVideoModelList.get(j).series_id)) {
                        lstDelIndex.add(i);
                        break;
                    }
                }
            }
        }
        // Removes from the highest index down so the indexes still pending don't shift. intValue
        // picks remove(int) rather than remove(Object).
        for (i = lstDelIndex.size() - 1; i >= 0; i--) {
            mVideoModelList.remove(lstDelIndex.get(i).intValue());
        }
        //删除lstast中重复的
        for (i = 0; i < lstPastVideos.size(); i++) {
            // Scans backward from the end and drops later entries that match entry i on both
            // series_id and chapter, keeping the earliest. For example, [(A,1),(A,2),(A,1)] loses
            // index 2.
            for (j = lstPastVideos.size() - 1; j > i; j--) {
                if (lstPastVideos.get(i).series_id.equals(lstPastVideos.get(j).series_id)&&lstPastVideos.get(i).chapter.equals(lstPastVideos.get(j).chapter)) {
                    {
                        lstPastVideos.remove(j);
                    }
                }
            }
        }
        //给新list
        for (i = 0; i < mVideoModelList.size(); i++)//系列视频数据处理
        {
            VideoModel videomodel_new = mVideoModelList.get(i);
            // chapter must be numeric text for parseInt. Rows with chapter 0 or below get no past
            // list, and their lstPastVideo stays as it was.
            int chapter = Integer.parseInt(videomodel_new.chapter);
            if (chapter <= 0) continue;
            List<VideoModel> lstPastVideos_1 = new ArrayList<VideoModel>();
            // Gathers every past video that shares this row's series_id.
            for (int k = 0; k < lstPastVideos.size(); k++) {
                VideoModel videomodel_past = lstPastVideos.get(k);
                if (videomodel_past.series_id.equals(videomodel_new.series_id)) {
                    lstPastVideos_1.add(videomodel_past);
                }

            }
            if (lstPastVideos_1.size() > 1)//for sorting
            {
                // Bubble sort by numeric chapter in ascending order. For example, chapters
                // "3","10","2" become 2, 3, 10, where a text compare would put "10" first.
                for (int m = 0; m < lstPastVideos_1.size() - 1; m++) {
                    for (int n = 1; n < lstPastVideos_1.size() - m; n++) {
                        Integer a = Integer.parseInt(lstPastVideos_1.get(n - 1).chapter);
                        Integer b = Integer.parseInt(lstPastVideos_1.get(n).chapter);
                        if (a.compareTo(b) > 0) {
                            VideoModel temp = lstPastVideos_1.get(n - 1);
                            lstPastVideos_1.set(n - 1, lstPastVideos_1.get(n));
                            lstPastVideos_1.set(n, temp);
                        }
                    }
                }
            }
            // Attaches the sorted episodes, which the adapter's past-video list shows for this
            // row.
            videomodel_new.lstPastVideo = lstPastVideos_1;
        }
        // Posts code 0 right away so the handler closes the dialog and stops both indicators.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Positive-button listener for the prompt dialog in onFailure; it dismisses the host
     * activity's dialogView.
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };
}
