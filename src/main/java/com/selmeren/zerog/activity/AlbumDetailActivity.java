/*
 * Shows one album: its name, introduction, a looping cover carousel with indicator dots, and a
 * track list whose rows can be played or downloaded. onCreate binds the music service, reads the
 * album from the intent, builds the views and requests the album detail. The network callback then
 * fills the adapter, the URI list handed to the service binder and the cover paths, and starts the
 * carousel thread. Row actions arrive as EventBus events and drive playback through the binder.
 * Downloads update the row state, the stored download record and the URI at the same index,
 * because the adapter's tracks and mUriList are built in one loop and share indexes.
 */
package com.selmeren.zerog.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.adapter.AlbumDetailAdapter;
import com.selmeren.zerog.adapter.CoverPagerAdapter;
import com.selmeren.zerog.adapter.DividerItemDecoration;
import com.selmeren.zerog.api.InfoAPI;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.db.dao.AudioDao;
import com.selmeren.zerog.db.table.AudioDownload;
import com.selmeren.zerog.event.AlbumDetailEvent;
import com.selmeren.zerog.event.AlbumMusicEvent;
import com.selmeren.zerog.event.MusicFinishEvent;
import com.selmeren.zerog.model.AlbumModel;
import com.selmeren.zerog.model.FileInfo;
import com.selmeren.zerog.model.MusicUri;
import com.selmeren.zerog.model.net.ActionFailMessage;
import com.selmeren.zerog.model.net.AlbumDetailResponse;
import com.selmeren.zerog.model.net.MusicDetail;
import com.selmeren.zerog.model.net.MusicDetailResponse;
import com.selmeren.zerog.model.net.NetFailMessage;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.network.RequestManager;
import com.selmeren.zerog.service.MusicPlayService;
import com.selmeren.zerog.utils.LoadImages.FileUtil;
import com.selmeren.zerog.utils.TitleBarUtils;
import com.selmeren.zerog.manager.music.Mode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumDetailActivity extends BaseActivity {
    /**
     * Row index of the track last started through operateMusic; -1 until a track has been played.
     */
    private int currentPosition = -1;
    /**
     * Row index carried by the most recent AlbumDetailEvent.
     */
    private int position;
    @Bind(R.id.album_detail_name)
    TextView mAlbumName;
    @Bind(R.id.album_detail_cover_picture)
    ViewPager mCoverPager;
    @Bind(R.id.album_detail_introduction)
    TextView mIntroduction;
    @Bind(R.id.album_detail_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.album_cover_indicator)
    LinearLayout mIndicator;
    private List<MusicDetailResponse> mSingleList;
    private List<String> mCoverPaths;//封面照片路径
    /**
     * Kept in the same order as the adapter's tracks, so a row index also indexes this list and is
     * what palyMusic receives.
     */
    private List<MusicUri> mUriList;//音频路径
    /**
     * One dot per cover path, in the order initIndicator created them.
     */
    private List<ImageView> mIndicators;
    private NetWorkCallBack mNetWorkCallBack;//网络回调
    private DownloadCallBack mDownloadCallBack;
    private String albumId, albumName, coverPictureUrl;
    private AlbumDetailAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * Created in initData and started only when the album detail arrives.
     */
    private Thread mThread;
    /**
     * Read by CoverThread on each loop pass; cleared in onDestroy to end the carousel.
     */
    private boolean isRunning = true;
    private static final String TAG = "AlbumDetailActivity";
    private AlbumHandler mHandler;
    private DividerItemDecoration mDivider;
    private CoverPagerAdapter mPagerAdaper;
    /**
     * Index of the highlighted dot; it starts at 0, matching the dot initIndicator highlights
     * first.
     */
    private int IntroductionPosition;
    /**
     * Null until onServiceConnected runs; onPause and the network callbacks check it before use.
     */
    private MusicPlayService.MusicBinder mBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_detail);
        ButterKnife.bind(this);
        // initBundle must run before initView and initData, which read the album name and id it
        // sets; initService only starts the bind, and mBinder is filled in later by mConnection.
        initService();
        initBundle();
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, so the check keeps the
        // same subscriber from being registered twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initService() {
        Intent intent = new Intent();
        intent.setClass(this, MusicPlayService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binding is released in onDestroy.
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * 初始化加载数据（首次）
     */
    private void initData() {
        mNetWorkCallBack = new NetWorkCallBack();
        mDownloadCallBack = new DownloadCallBack();
        mUriList = new ArrayList<>();
        mCoverPaths = new ArrayList<>();
        mHandler = new AlbumHandler();
        mIndicators = new ArrayList<>();
        mThread = new CoverThread();
        // Until the response arrives, the cover list holds only the cover URL from the intent.
        mCoverPaths.add(0, coverPictureUrl);//初始时将专辑封面置于第一个
        getMusicDetail();


    }

    /**
     * 初始化外部数据
     */
    private void initBundle() {
        // Without an "album" extra, the name, cover URL and id stay null.
        AlbumModel albumModel = (AlbumModel) getIntent().getSerializableExtra("album");
        //取出albumModel中的专辑名称、封面图片url和专辑的id号

        if (albumModel != null) {
            albumName = albumModel.name;
            coverPictureUrl = albumModel.front_cover_photo;
            albumId = albumModel.disc_id;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mAlbumName.setText(albumName);
        TitleBarUtils.setTitleText(this, getString(R.string.music_detail));
        TitleBarUtils.setBackButton(this, true);
        initRecycler();
        initViewPager();
    }

    /**
     * viewPager滑动监听
     */
    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d(TAG, "onPageScrolled" + position);
        }

        @Override
        public void onPageSelected(int position) {
            // The wrap-around jump is left to AlbumHandler as message 2, sent 300 ms later rather
            // than done inside this callback.
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = position;
            mHandler.sendMessageDelayed(message, 300);
            // Maps a pager page to a dot, treating the first and last pages as placeholders: if
            // getCount() is 5 with 3 dots, page 4 maps to dot 0, page 0 to dot 2 and page 2 to dot
            // 1.
            int Introduction;
            if (position == mPagerAdaper.getCount() - 1) {
                Introduction = 0;
            } else if (position == 0) {
                Introduction = mIndicators.size() - 1;
            } else {
                Introduction = position - 1;
            }
            // The old dot is reset before IntroductionPosition moves, so only one dot stays
            // highlighted.
            mIndicators.get(IntroductionPosition).setBackgroundResource(R.drawable.splash_circle);
            IntroductionPosition = Introduction;
            mIndicators.get(Introduction).setBackgroundResource(R.drawable.splash_spot);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d(TAG, "onPageScrollStateChanged" + position);
        }
    };

    /**
     * 提示框确认按钮：关闭对话框
     */
    private View.OnClickListener positive = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the prompt shown by NetWorkCallBack.onFailure.
            dialogView.dismiss();
        }
    };

    private View.OnClickListener negative = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * 初始化唱片封面ViewPager
     */
    private void initViewPager() {
        mPagerAdaper = new CoverPagerAdapter(this);
        mCoverPager.addOnPageChangeListener(changeListener);
        // The adapter starts without covers; they arrive later through setCoverPaths in the
        // network callback.
        mCoverPager.setAdapter(mPagerAdaper);
    }

    /**
     * 初始化单曲列表
     */
    private void initRecycler() {
        mAdapter = new AlbumDetailAdapter(this);//初始化adapter
        mManager = new LinearLayoutManager(this);//初始化布局管理器
        mManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为vertical
        mDivider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 获取专辑详细信息
     */
    private void getMusicDetail() {
        // Runs asynchronously; the result reaches NetWorkCallBack.onResponse as an
        // AlbumDetailResponse.
        InfoAPI.getInstance().GetMusicDetail(albumId, mNetWorkCallBack, AlbumDetailResponse.class);
    }


    /**
     * 跳转到单曲详情页
     */
    @Subscribe
    public void onEvent(AlbumMusicEvent event) {
        // Opens DetailActivity for the tapped track.
        startToDetailAc(event.mMusicDetail);
    }

    @Subscribe
    public void onEvent(MusicFinishEvent event) {
        // event.position indexes the adapter list; the row is marked as not playing once its track
        // has finished.
        mAdapter.getList().get(event.position).playState = 0;
        mAdapter.notifyItemChanged(event.position);
    }

    /**
     * 处理列表条目的播放、下载事件
     */
    @Subscribe
    public void onEvent(AlbumDetailEvent event) {
        position = event.mPosition;
        MusicDetail musicDetail = event.mMusicDetail;
        switch (event.type) {
            case 0://播放
                // A play event without a track is ignored.
                if (event.mMusicDetail != null) {
                    operateMusic(position, musicDetail);
                }
                break;

            case 1://下载
                // The target file is path + separator + name + ".mp3", the same string
                // DownloadCallBack stores on success.
                FileInfo fileInfo = new FileInfo();
                fileInfo.id = musicDetail.music_id;
                fileInfo.name = musicDetail.name;
                fileInfo.type = ".mp3";
                fileInfo.path = FileUtil.getFilePath(this, "music");
                fileInfo.coverPath = musicDetail.front_cover_path;
                fileInfo.publishDate = musicDetail.publish_dat;
                fileInfo.albumId = musicDetail.disc_id;
                // State 2 marks the row as downloading; DownloadCallBack later sets it to 1 on
                // success or back to 0 on failure.
                mAdapter.getList().get(position).downloadState = 2;
                mAdapter.notifyDataSetChanged();
                RequestManager.getInstance().downloadFile(musicDetail.url, fileInfo, mDownloadCallBack);//开始下载
                break;
        }
    }

    /**
     * 初始化指示器小圆点
     *
     * @param size 指示器数量
     */
    private void initIndicator(int size) {
        // One 10 by 10 dot per cover, with 5 px margins on each side; only the first starts
        // highlighted.
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.splash_spot);
            } else {
                imageView.setBackgroundResource(R.drawable.splash_circle);
            }
            LinearLayout.LayoutParams linearLayoutParma = new LinearLayout.LayoutParams(10, 10);
            linearLayoutParma.leftMargin = 5;
            linearLayoutParma.rightMargin = 5;
            mIndicator.addView(imageView, linearLayoutParma);
            mIndicators.add(imageView);
        }
    }

    /**
     * Toggles playback for a row. A playing row (state 1) is paused. Any row in state 0 becomes
     * the only playing row and is started by its index into the binder's URI list.
     */
    public void operateMusic(int position, MusicDetail musicDetail) {
        if (musicDetail.playState == 1) {
            // A row in state 1 is always the one at currentPosition, since only operateMusic sets
            // that state.
            mAdapter.getList().get(currentPosition).playState = 0;
            mBinder.pauseMusic();
        } else if (musicDetail.playState == 0) {
            // Only a switch to another track stops the current one; tapping the same row again
            // goes straight to palyMusic.
            if (currentPosition != position) {
                mBinder.stopMusic();
            }

            currentPosition = position;
            // Clears every row first, so at most one row shows as playing.
            initPalyState();
            mAdapter.getList().get(position).playState = 1;
            mBinder.palyMusic(position);
        }

        // A full refresh, because any row may have changed.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Sets every row to 0 without notifying the adapter; callers refresh the list afterward.
     */
    private void initPalyState() {
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            mAdapter.getList().get(i).playState = 0;
        }
    }

    private void startToDetailAc(MusicDetail musicDetail) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // DetailActivity receives type "4" and the music id in a bundle under "bundle_name"; the
        // id is empty when no track is given.
        String type = "4", musicId = "";
        if (musicDetail != null) {
            musicId = musicDetail.music_id;
        }
        bundle.putString("type", type);
        bundle.putString("detail_id", musicId);
        intent.putExtra("bundle_name", bundle);
        intent.setClass(this, DetailActivity.class);
        startActivity(intent);
    }

    /**
     * 停止播放并重置播放状态
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground; nothing is reset if the
        // service has not connected yet.
        if (mBinder != null) {
            mBinder.stopMusic();
            initPalyState();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止封面轮播，解绑服务并注销事件监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before the interrupt, so when the interrupted sleep returns, the
        // loop sees false and exits.
        isRunning = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        unbindService(mConnection);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service gets the same mUriList object, with Mode.NONE.
            mBinder = (MusicPlayService.MusicBinder) service;
            mBinder.setPlayMode(Mode.NONE);
            // Whichever comes first, this or the album response, the list reaches the service:
            // onResponse sends it again when mBinder is already set.
            mBinder.setUriList(mUriList);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    private class NetWorkCallBack implements RequestListener {
        @Override
        public void onBegin() {
            showProgressDialog();
        }

        @Override
        public void onResponse(Object object) {
            closeProgressDialog();
            // Any other response type is ignored.
            if (object != null && object instanceof AlbumDetailResponse) {
                AlbumDetailResponse albumDetailResponse = (AlbumDetailResponse) object;
                // Only a non-empty track list replaces the URI and cover lists.
                if (albumDetailResponse.lstMusic != null && albumDetailResponse.lstMusic.size() != 0) {
                    mUriList.clear();
                    mCoverPaths.clear();
                    for (int i = 0; i < albumDetailResponse.lstMusic.size(); i++) {
                        MusicDetail musicDetail = albumDetailResponse.lstMusic.get(i);
                        // When the current user already downloaded the track, its local save path
                        // replaces the URL and state 1 is set, so playback uses the file.
                        AudioDownload audioDownload = AudioDao.isMusicDownload(FansApplication.usrId, musicDetail.music_id);
                        if (audioDownload != null) {
                            albumDetailResponse.lstMusic.get(i).url = audioDownload.savePath;
                            albumDetailResponse.lstMusic.get(i).downloadState = 1;
                        } else {
                            albumDetailResponse.lstMusic.get(i).downloadState = 0;
                        }
                        // Built in the same loop as the adapter's track list, which keeps both
                        // lists index-aligned.
                        mUriList.add(new MusicUri(musicDetail.url));
                        mCoverPaths.add(musicDetail.front_cover_path);
                    }
                    if (mBinder != null) {
                        mBinder.setUriList(mUriList);
                    }
                    mAdapter.setList(albumDetailResponse.lstMusic);
                }
                if (albumDetailResponse.discDetail != null) {
                    // The album cover goes first: with two tracks and a disc detail, the list
                    // becomes [album cover, track 1 cover, track 2 cover].
                    mCoverPaths.add(0, albumDetailResponse.discDetail.front_cover_photo);//网络请求成功后初始化封面
                    mIntroduction.setText(albumDetailResponse.discDetail.detail);
                }

                // One dot per cover path, so the example above gives 3 dots.
                initIndicator(mCoverPaths.size());
                mPagerAdaper.setCoverPaths(mCoverPaths);
                // Item 1 is the first real cover, after the leading placeholder page.
                mCoverPager.setCurrentItem(1);
                mThread.start();
            }
        }

        @Override
        public void onFailure(Object message) {
            closeProgressDialog();
            // A network failure shows a toast; an action failure shows a prompt dialog built from
            // the message's own text, button count and color.
            if (message instanceof NetFailMessage) {
                Toast.makeText(AlbumDetailActivity.this, ((NetFailMessage) message).message, Toast.LENGTH_SHORT).show();
            } else if (message instanceof ActionFailMessage) {
                ActionFailMessage failMessage = (ActionFailMessage) message;
                showPromptDialog(failMessage.contentMsg, failMessage.titleMsg, failMessage.numberOfBtn, failMessage.dialogColor, positive, negative);
            }
        }
    }

    private class DownloadCallBack implements RequestListener {

        @Override
        public void onBegin() {
            showProgressDialog();
        }

        @Override
        public void onResponse(Object object) {
            closeProgressDialog();
            // The object is the FileInfo passed to downloadFile in onEvent.
            FileInfo fileInfo = (FileInfo) object;
            // The record is keyed by user and music id, so the next album load finds it and marks
            // the row as downloaded.
            AudioDao.saveDownLoadAudio(FansApplication.usrId, fileInfo.id, fileInfo.path + File.separator + fileInfo.name + fileInfo.type,
                    fileInfo.name, fileInfo.coverPath, fileInfo.publishDate, fileInfo.albumId);

            List<MusicDetail> musicDetails = mAdapter.getList();
            for (int i = 0; i < musicDetails.size(); i++) {
                MusicDetail musicDetail = musicDetails.get(i);
                // Every row with a matching id is updated.
                if (musicDetail.music_id == fileInfo.id) {
                    musicDetail.url = fileInfo.path + File.separator + fileInfo.name + fileInfo.type;
                    musicDetail.downloadState = 1;
                    mAdapter.notifyItemChanged(i);
                    // The entry at the same index gets the local path, so later playback of that
                    // row uses the file.
                    mUriList.get(i).uri = musicDetail.url;
                }
            }
            if (mBinder != null) {
                // Re-sends the updated list so the service holds the new URI.
                mBinder.setUriList(mUriList);
            }
        }

        @Override
        public void onFailure(Object object) {
            closeProgressDialog();
            FileInfo fileInfo = (FileInfo) object;
            List<MusicDetail> musicDetails = mAdapter.getList();
            for (int i = 0; i < musicDetails.size(); i++) {
                MusicDetail musicDetail = musicDetails.get(i);
                if (musicDetail.music_id == fileInfo.id) {
                    // Resetting to 0 lets the row start the download again.
                    musicDetail.downloadState = 0;
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 每5秒发送一次封面翻页消息
     */
    private class CoverThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Posts a page turn, then sleeps 5 s; an interrupt only ends the sleep early, and the
            // loop stops once isRunning is false.
            while (isRunning) {
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class AlbumHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Advances one page; reaching the trailing placeholder fires onPageSelected,
                    // which schedules message 2 to jump back.
                    mCoverPager.setCurrentItem(mCoverPager.getCurrentItem() + 1);
                    break;
                case 2:
                    // 滑到首尾的占位页时无动画跳回对应的真实页，实现循环滚动
                    if (msg.arg1 == mPagerAdaper.getCount() - 1) {
                        // With getCount() 5, page 4 jumps to page 1 here and page 0 jumps to page
                        // 3 below.
                        mCoverPager.setCurrentItem(1, false);
                    } else if (msg.arg1 == 0) {
                        mCoverPager.setCurrentItem(mPagerAdaper.getCount() - 2, false);
                    }
                    break;
            }
        }
    }
}
