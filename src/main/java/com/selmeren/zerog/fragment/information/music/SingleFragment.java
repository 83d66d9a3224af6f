/*
 * Shows a paged list of songs, plays them through a bound MusicPlayService and downloads them to
 * local storage. The state field records why the last request was sent: first load, load more,
 * pull refresh or search. NetWorkCallBack reads it to choose between replacing and appending rows,
 * and mHandler reads it again to finish the recycler's indicators and footer. Play marks live on
 * the adapter's row models and are moved by EventBus events from the rows and the player. After
 * every non-empty page the URI list handed to the service is rebuilt from the adapter list, so an
 * adapter index is also a play index.
 */
package com.selmeren.zerog.fragment.information.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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
import com.selmeren.zerog.adapter.DividerItemDecoration;
import com.selmeren.zerog.adapter.MusicSingleAdapter;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.base.BaseFragment;
import com.selmeren.zerog.db.dao.AudioDao;
import com.selmeren.zerog.db.table.AudioDownload;
import com.selmeren.zerog.event.BaseEvent;
import com.selmeren.zerog.event.ClearSearchEvent;
import com.selmeren.zerog.event.ConditionEvent;
import com.selmeren.zerog.event.MusicDetailEvent;
import com.selmeren.zerog.event.MusicErrorEvent;
import com.selmeren.zerog.event.MusicFinishEvent;
import com.selmeren.zerog.event.MusicStateEvent;
import com.selmeren.zerog.event.SingleEvent;
import com.selmeren.zerog.model.FileInfo;
import com.selmeren.zerog.model.MusicOutLineModel;
import com.selmeren.zerog.model.MusicUri;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.MusicListResponse;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.network.RequestManager;
import com.selmeren.zerog.service.MusicPlayService;
import com.selmeren.zerog.utils.LoadImages.FileUtil;
import com.selmeren.zerog.view.xrecyclerview.XRecyclerView;
import com.selmeren.zerog.manager.music.Mode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Music list tab: pages songs from the server, plays them through the bound MusicPlayService and
 * downloads them. The adapter list index i is drawn at recycler position i+1; XRecyclerView adds
 * that one to the adapter's single-row notifications itself.
 */
public class SingleFragment extends BaseFragment {

    private static final String TAG = "SingleFragment";
    private static final int STATE_LOAD = 1;
    private static final int STATE_LOAD_MORE = 2;
    private static final int STATE_REFRESH = 3;
    private static final int STATE_SEARCH = 4;
    private View mView;
    @Bind(R.id.single_recycler)
    XRecyclerView mRefreshRecycler;
    private LinearLayoutManager mManager;
    private MusicSingleAdapter mAdapter;
    private DividerItemDecoration mDivider;
    /**
     * Purpose of the request in flight. It is set just before each getMusicOutline call and read
     * when that request's callbacks arrive, so if a second request starts before the first
     * returns, both callbacks use the later value.
     */
    private int state = STATE_LOAD;
    /**
     * Offset sent to the server: 0 for load, refresh and search, and the adapter item count for
     * load more; limit is the page size.
     */
    private int from = 0;
    private int limit = 10;
    /**
     * Separate copy of the adapter list taken after each non-empty page; onStart reuses it instead
     * of reloading while the same user is signed in.
     */
    private List<MusicOutLineModel> mSingleList = new ArrayList<>();
    private NetWorkCallBack mNetWorkCallBack;
    private MusicPlayService.MusicBinder mBinder;

    /**
     * Adapter index of the row marked as playing, or -1 before any row has played; position is the
     * row from the last play SingleEvent.
     */
    private int currentPosition = -1;
    private int position;
    private DownloadCallBack mDownloadCallBack;
    /**
     * Song URLs in adapter order, passed to the service through setUriList.
     */
    private List<MusicUri> mUriList=new ArrayList<>();
    /**
     * Holds the most recent response after de-duplication. The handler reads it to tell whether
     * that page was empty.
     */
    List<MusicOutLineModel> mMusicOutLineModelList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound here and unbound in onDestroy, so the connection spans the fragment's whole
        // lifetime rather than only its view.
        initService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_single, container, false);
        ButterKnife.bind(this, mView);
        // Sticky subscriber, so registering delivers the latest sticky event of each subscribed
        // type at once; the guard avoids EventBus's error when the same subscriber registers
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return mView;
    }
    public void initService() {
        Intent intent=new Intent();
        intent.setClass(getActivity(),MusicPlayService.class);
        // BIND_AUTO_CREATE starts the service if needed. mBinder stays null until
        // onServiceConnected, which is why most callers check it.
        getActivity().bindService(intent,mConnection, Context.BIND_AUTO_CREATE);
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
        // Makes the next response replace the list and show the progress dialog.
        state = STATE_LOAD;
        // With the same user and a cached list, only the download marks are refreshed from the
        // local database, with no network call; for example, a song downloaded since the last
        // visit now gets downloadState 1. Otherwise page one is reloaded and the user recorded, so
        // a later onStart can reuse the cache.
        if(currentUsrId.equals(FansApplication.usrId)&&mSingleList.size()!=0){
                for (int i = 0 ;i < mSingleList.size();i++){
                    MusicOutLineModel musicOutLineModel = mSingleList.get(i);
                    AudioDownload audioDownload = AudioDao.isMusicDownload(FansApplication.usrId, musicOutLineModel.music_id);
                    if (audioDownload != null) {
                        mSingleList.get(i).downloadState = 1;
                    }else{
                        mSingleList.get(i).downloadState = 0;
                    }
                }
                mAdapter.setList(mSingleList);
        }else{
            from = 0;
            getMusicOutline("");
            currentUsrId=FansApplication.usrId;
        }
    }

    private void initData() {
        mNetWorkCallBack = new NetWorkCallBack();
        mDownloadCallBack = new DownloadCallBack();
    }

    /**
     * Condition is the search text; load, refresh and load more send an empty string. Results
     * arrive on mNetWorkCallBack.
     */
    private void getMusicOutline(String condition) {
        InfoAPI.getInstance().getMusicOutline(from, limit, condition, mNetWorkCallBack, MusicListResponse.class);
    }

    private void initView() {
        mAdapter = new MusicSingleAdapter(getActivity());
        mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDivider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRefreshRecycler.setLayoutManager(mManager);
        //设置下拉刷新箭头
        mRefreshRecycler.setRefreshProgressStyle(-1, 1);
        //设置上拉加载动画
        mRefreshRecycler.setLoadingMoreProgressStyle(-1, 1);
        mRefreshRecycler.setAdapter(mAdapter);
        // Both pull gestures ask for the unfiltered list, so they clear the search box. They also
        // stop playback, because the rows and their play indexes are about to change.
        mRefreshRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉
                Log.i("NEC", " pullDown");
                EventBus.getDefault().post(new ClearSearchEvent());
                from = 0;
                state = STATE_REFRESH;
                if (mBinder != null) {
                    mBinder.stopMusic();
                }
                getMusicOutline("");

            }

            @Override
            public void onLoadMore() {//上拉
                EventBus.getDefault().post(new ClearSearchEvent());
                // Continues after the rows already counted: with 10 items the request asks for
                // offset 10, limit 10.
                from = mAdapter.getItemCount();
                state = STATE_LOAD_MORE;
                if (mBinder != null) {
                    mBinder.stopMusic();
                }
                getMusicOutline("");

            }
        });
    }

    private ServiceConnection mConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Pushes the current URI list now, since a page may have loaded before the connection
            // completed, and that page's setUriList call was then skipped.
            mBinder=(MusicPlayService.MusicBinder)service;
            mBinder.setPlayMode(Mode.NONE);
            mBinder.setUriList(mUriList);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };




    /**
     * MAIN thread mode, so every adapter change made here runs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event){
        if(event instanceof SingleEvent){
            Log.d(TAG,"SingleEvent");
            SingleEvent singleEvent = (SingleEvent) event;
            Log.d(TAG,"position"+singleEvent.mPosition);
            // Only play requests (type 0) update position, so MusicStateEvent marks the row last
            // asked to play, not one last asked to download.
            if (singleEvent.type == 0) {
                position = singleEvent.mPosition;
            }
            MusicOutLineModel musicOutLineModel = singleEvent.mMusicOutLineModel;
            switch (singleEvent.type){
                case 0:
                    if (musicOutLineModel != null) {
                        operateMusic(position, musicOutLineModel);
                    }
                    break;
                case 1:
                    FileInfo fileInfo = new FileInfo();
                    // Type 1 is a download: the FileInfo carries the metadata that
                    // DownloadCallBack later stores, and the file goes to path + separator + name
                    // + ".mp3".
                    fileInfo.id = musicOutLineModel.music_id;
                    fileInfo.name = musicOutLineModel.name;
                    fileInfo.type = ".mp3";
                    fileInfo.path = FileUtil.getFilePath(getActivity(),"music");
                    fileInfo.coverPath = musicOutLineModel.front_cover_path;
                    fileInfo.publishDate = musicOutLineModel.publish_dat;
                    fileInfo.albumId = musicOutLineModel.disc_id;
                    // The row shows downloadState 2 while the request runs; DownloadCallBack later
                    // sets 1 on success or 0 on failure, matching rows by music_id.
                    mAdapter.getList().get(singleEvent.mPosition).downloadState=2;
                    mAdapter.notifyItemChanged(singleEvent.mPosition);
                    RequestManager.getInstance().downloadFile(musicOutLineModel.url,fileInfo,mDownloadCallBack);
                    break;
            }
        }else if(event instanceof MusicStateEvent){
            MusicStateEvent musicStateEvent = (MusicStateEvent) event;
            int state=musicStateEvent.state;
            Log.d(TAG,"MusicStateEvent   :"+state);
            // Codes 0, 1 and 4 mark the row from the last play SingleEvent as playing. Codes 5, 6 and
            // -9 clear the previously current row.
            switch (state){
                case 0:
                case 1:
                case 4:
                    currentPosition = position;
                    mAdapter.getList().get(currentPosition).playState=1;
                    break;
                case 5:
                case 6:
                case -9:
                    if (currentPosition >= 0)
                        mAdapter.getList().get(currentPosition).playState=0;
                    currentPosition = position;
                    break;

            }
            // Redraws every row, since both the old and the new playing row may have changed.
            mAdapter.notifyDataSetChanged();

        }else if(event instanceof ConditionEvent){
            // Removed so the search is not run again when the subscriber re-registers and receives
            // sticky events.
            EventBus.getDefault().removeStickyEvent(event);
            stopMusic();
            ConditionEvent conditionEvent=(ConditionEvent) event;
            state=STATE_SEARCH;
            from = 0;
            // Search results replace the whole list, starting from offset 0.
            getMusicOutline(conditionEvent.condition);
        }else if(event instanceof MusicErrorEvent){
            // On MusicErrorEvent every play mark is cleared.
            initPalyState();
        }else if(event instanceof MusicDetailEvent){
            MusicDetailEvent musicErrorEvent=(MusicDetailEvent) event;
            MusicOutLineModel musicOutLineModel = musicErrorEvent.mMusicOutLineModel;
            if(mBinder!=null){
                mBinder.stopMusic();
                initPalyState();
            }
            // Opens the detail screen even when the service is not bound.
            startToDetailAc(musicOutLineModel);
        }else if(event instanceof MusicFinishEvent){
            MusicFinishEvent musicFinishEvent=(MusicFinishEvent) event;
            // The event's position is used directly as the adapter list index.
            mAdapter.getList().get(musicFinishEvent.position).playState=0;
            mAdapter.notifyItemChanged(musicFinishEvent.position);
        }

    }
    /**
     * Toggles one row. A playing row (playState 1) pauses. An idle row (0) stops any other track,
     * clears every mark, marks itself and plays the same index in the service's URI list. Other
     * playState values change nothing but still redraw. This method needs mBinder to be bound.
     */
    public void operateMusic(int position, MusicOutLineModel musicOutLineModel) {


        if (musicOutLineModel.playState ==1){
            mAdapter.getList().get(position).playState = 0;
            mBinder.pauseMusic();
        }else if (musicOutLineModel.playState == 0){
            // Picking the current row again skips stopMusic: tap row 2, pause, tap row 2, and
            // currentPosition is already 2.
            if (currentPosition !=position){
                mBinder.stopMusic();
            }
            currentPosition =position;
            // Clears every row's mark, including the row about to play, before that row is set to
            // 1.
            initPalyState();


            mAdapter.getList().get(position).playState = 1;
            mBinder.palyMusic(position);
        }

        mAdapter.notifyDataSetChanged();

    }
    /**
     * Resets playState on all rows and redraws; does nothing when the adapter has no list.
     */
    private void initPalyState() {
        if (mAdapter.getList() != null) {
            for (int i = 0; i < mAdapter.getList().size(); i++) {
                mAdapter.getList().get(i).playState = 0;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the music id, or an empty string when the model is null, together with type "4" in a
     * Bundle under "bundle_name".
     */
    private void startToDetailAc(MusicOutLineModel musicOutLineModel) {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        String detail_id = "";
        String type = "4";
        if (musicOutLineModel != null) {
            detail_id = musicOutLineModel.music_id;
        }
        bundle.putString("type", type);
        bundle.putString("detail_id", detail_id);
        intent.putExtra("bundle_name", bundle);
        intent.setClass(getActivity(), DetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistered with the view, because events update the recycler that belongs to it.
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate.
        getActivity().unbindService(mConnection);
    }
    private class NetWorkCallBack implements RequestListener {
        @Override
        public void onBegin() {
            // Only the first load and a search show the blocking dialog; refresh and load more are
            // finished through mHandler instead.
            switch (state) {
                case STATE_LOAD:
                case STATE_SEARCH:
                    showProgressDialog();
                    break;
            }
        }

        @Override
        public void onResponse(Object object) {
            closeProgressDialog();
            if ((object != null) && (object instanceof MusicListResponse)) {
                MusicListResponse response = (MusicListResponse) object;
                // A null list from the server counts as an empty page.
                mMusicOutLineModelList = response.lstMusic != null ? response.lstMusic : new ArrayList<MusicOutLineModel>();


                if (mMusicOutLineModelList.size() != 0) {
                    // Load more drops rows already shown, matched by music_id: with adapter ids
                    // A,B and page B,C, only C is appended. Each adapter row removes at most its
                    // first match. The size check ran before this, so a page made only of
                    // duplicates still takes this branch, now with an empty list.
                    if (STATE_LOAD_MORE == state) {
                        for (int i = 0; i < mAdapter.getList().size(); i++) {
                            for (int j = 0; j < mMusicOutLineModelList.size(); j++) {
                                if (mAdapter.getList().get(i).music_id.equals(mMusicOutLineModelList.get(j).music_id)) {
                                    mMusicOutLineModelList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    // Marks each new row 1 if the local database has a download record for the
                    // current user, else 0.
                    for (int i = 0; i <mMusicOutLineModelList.size(); i++) {
                        MusicOutLineModel musicOutLineModel = mMusicOutLineModelList.get(i);
                        AudioDownload audioDownload = AudioDao.isMusicDownload(FansApplication.usrId, musicOutLineModel.music_id);
                        if (audioDownload != null ) {
                            mMusicOutLineModelList.get(i).downloadState=1;
                        }else {
                            mMusicOutLineModelList.get(i).downloadState=0;
                        }
                    }
                    Message msg = Message.obtain();
                    switch (state) {
                        case STATE_LOAD:
                            mAdapter.setList(mMusicOutLineModelList);

                            break;
                        case STATE_LOAD_MORE:
                            // Nothing is appended when every row was a duplicate; the handler then
                            // sees the empty list and ends paging.
                            if (mMusicOutLineModelList.size() > 0) {
                                mAdapter.addList(mMusicOutLineModelList);
                            }
                            msg.what = 1;
                            // Indicators are finished after a fixed 1000 ms delay rather than at
                            // once.
                            mHandler.sendMessageDelayed(msg, 1000);
                            break;
                        case STATE_REFRESH:
                        case STATE_SEARCH:
                            mAdapter.setList(mMusicOutLineModelList);
                            msg.what = 0;
                            mHandler.sendMessageDelayed(msg, 1000);
                            break;
                    }
                    // Rebuilt from the whole adapter list, in adapter order, so a row index is
                    // also its play index in the service.
                    mUriList.clear();
                    for (int i = 0; i < mAdapter.getList().size(); i++) {
                        mUriList.add(new MusicUri(mAdapter.getList().get(i).url));
                    }
                    if (mBinder != null) {
                        mBinder.setUriList(mUriList);
                    }
                    // A new list holding the same row objects, so later adds to the adapter list
                    // do not grow it.
                    mSingleList = new ArrayList<>(mAdapter.getList());
                } else {
                    // Empty page: the first load only closes the dialog, a search shows a
                    // not-found toast, and refresh or load more go to handler case 1, which
                    // removes the footer and shows the no-more-content toast.
                    switch (state) {
                        case STATE_LOAD:
                            closeProgressDialog();
                            break;
                        case STATE_SEARCH:
                            closeProgressDialog();
                            Toast.makeText(FansApplication.context, "没有找到相关音乐", Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            Message msg = Message.obtain();
                            msg.what = 1;
                            mHandler.sendMessageDelayed(msg, 1000);
                            break;
                    }
                }

            }
        }


        @Override
        public void onFailure(Object object) {
            Log.d(TAG, "onFailure" + object);
            // Mirrors onBegin: the dialog states close the dialog, and the others stop the
            // recycler indicators at once through case 2.
            switch (state) {
                case STATE_LOAD:
                case STATE_SEARCH:
                    closeProgressDialog();
                    break;
                default:
                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                    break;
            }
            // After the fragment detaches there is no activity for a toast or dialog, so handling
            // stops here.
            if (getActivity() == null) {
                return;
            }
            if (object instanceof NetFailMessage) {
                NetFailMessage failMsg = (NetFailMessage) object;
                Toast.makeText(getActivity(), failMsg.message, Toast.LENGTH_SHORT).show();
            } else if (object instanceof ActionFailMessage) {
                ActionFailMessage failMsg = (ActionFailMessage) object;
                ((BaseActivity) getActivity()).showPromptDialog(failMsg.contentMsg, failMsg.titleMsg, failMsg.numberOfBtn, failMsg.dialogColor, positive, negative);
            }
        }
    }
    /**
     * Uses the Looper of the thread that built the fragment, since none is passed. Case 0 follows
     * a refresh or search, case 1 a load more or an empty pull, and case 2 a failed pull. The
     * closing switch on state then adds the footer back after a refresh and removes it after a
     * search.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
            switch (msg.what) {
                case 0:
                    mRefreshRecycler.refreshComplete();
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    mRefreshRecycler.refreshComplete();
                    mRefreshRecycler.loadMoreComplete();
                    // Reads the last page after de-duplication; empty means the server sent
                    // nothing new.
                    if(mMusicOutLineModelList.size() == 0){
                        mRefreshRecycler.getAdapter().removeFooter();
                        if (getContext() != null)
                            Toast.makeText(getActivity(), getContext().getString(R.string.no_more_content), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    mRefreshRecycler.refreshComplete();
                    mRefreshRecycler.loadMoreComplete();
                    if (getContext() != null)
                        Toast.makeText(getActivity(), getContext().getString(R.string.read_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
            switch (state) {
                case STATE_REFRESH:
                    mRefreshRecycler.getAdapter().addFooter();
                    break;
                case STATE_SEARCH:
                    mRefreshRecycler.getAdapter().removeFooter();
                    break;
            }

        }
    };
    /**
     * Dismisses the prompt dialog opened from onFailure's ActionFailMessage branch.
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseActivity) getActivity()).dialogView.dismiss();
        }
    };
    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Handles the file request started by a download SingleEvent; the FileInfo returned in either
     * callback identifies the song.
     */
    private class DownloadCallBack implements RequestListener{
        @Override
        public void onBegin() {
            showProgressDialog();
        }

        @Override
        public void onResponse(Object object) {

                closeProgressDialog();

            FileInfo fileInfo=(FileInfo)object;
            // Records the download for the current user with the full file path, so onStart and
            // later pages mark the song as downloaded.
            AudioDao.saveDownLoadAudio(FansApplication.usrId,fileInfo.id,fileInfo.path+ File.separator+fileInfo.name+fileInfo.type,
                    fileInfo.name,fileInfo.coverPath,fileInfo.publishDate,fileInfo.albumId);
            List<MusicOutLineModel> musicOutLineModels = mAdapter.getList();
            // Every row with the same music_id is updated, so duplicates in the list change
            // together.
            for (int i = 0; i < musicOutLineModels.size(); i++) {
                MusicOutLineModel musicOutLineModel = musicOutLineModels.get(i);
                if (musicOutLineModel.music_id != null && musicOutLineModel.music_id.equals(fileInfo.id)) {
                    musicOutLineModel.downloadState=1;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }

        @Override
        public void onFailure(Object object) {
            closeProgressDialog();
            FileInfo fileInfo=(FileInfo)object;
            List<MusicOutLineModel> musicOutLineModels = mAdapter.getList();
            for (int i = 0; i < musicOutLineModels.size(); i++) {
                MusicOutLineModel musicOutLineModel = musicOutLineModels.get(i);
                if (musicOutLineModel.music_id != null && musicOutLineModel.music_id.equals(fileInfo.id)) {
                    musicOutLineModel.downloadState=0;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }
    /**
     * Used when a search starts: it stops playback and clears the marks, but only while the
     * service is bound.
     */
    public void stopMusic(){
        if(mBinder!=null){
            mBinder.stopMusic();
            initPalyState();
        }
    }

}
