/*
 * Lists the current user's downloaded audio files from AudioDao and controls their playback
 * through a bound MusicPlayService. mUriList mirrors the adapter list by index: getAllMusic
 * rebuilds both, and deleteMusicFile removes the same index from both, so a row position passed to
 * the binder names the same track. EventBus events drive play and pause, deletion, play-state
 * marking, error reset, finish and navigation to the detail screen. Each row's playState is 1
 * while it is the row being played and 0 otherwise, and currentPosition remembers the row last
 * marked. onDestroyView unbinds the service and unregisters from the bus.
 */
package com.selmeren.zerog.fragment.information.attention;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.DetailActivity;
import com.selmeren.zerog.adapter.AttentionDownloadAdapter;
import com.selmeren.zerog.base.BaseFragment;
import com.selmeren.zerog.db.dao.AudioDao;
import com.selmeren.zerog.db.table.AudioDownload;
import com.selmeren.zerog.event.AudioDownloadEvent;
import com.selmeren.zerog.event.BaseEvent;
import com.selmeren.zerog.event.MusicDownloadEvent;
import com.selmeren.zerog.event.MusicErrorEvent;
import com.selmeren.zerog.event.MusicFinishEvent;
import com.selmeren.zerog.event.MusicStateEvent;
import com.selmeren.zerog.event.StartMusicEvent;
import com.selmeren.zerog.model.MusicUri;
import com.selmeren.zerog.service.MusicPlayService;
import com.selmeren.zerog.utils.IOUtil;
import com.selmeren.zerog.utils.LogUtil;
import com.selmeren.zerog.manager.music.Mode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注-下载 Fragment
 */

public class AttentionDownloadFragment extends BaseFragment{
    private static final String TAG = "AttentionDownloadFragment";
    @Bind(R.id.attention_download_recyclerview)
    RecyclerView recyclerView;

    private AttentionDownloadAdapter mAdapter;

    private List<MusicUri> mUriList;
    /**
     * Stays -1 until a row has been marked, which is why the state handler checks it is at least 0
     * before clearing a row.
     */
    private int currentPosition = -1;

    @Bind(R.id.attention_download_single)
    ImageButton mSingle;

    @Bind(R.id.attention_download_random)
    ImageButton mRandom;

    @Bind(R.id.attention_download_order)
    ImageButton mOrder;
    /**
     * Null until onServiceConnected runs. The sync in onEvent and the public stopMusic check for
     * this.
     */
    private MusicPlayService.MusicBinder mBinder;

    /**
     * Highlights the chosen mode button and sends its mode to the service: single REPEAT, order
     * REPEAT_ALL, random RANDOM. Needs mBinder, which is set only in onServiceConnected.
     */
    @OnClick({R.id.attention_download_single, R.id.attention_download_order, R.id.attention_download_random})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attention_download_single:
                mOrder.setImageResource(R.drawable.attention_download_order_no);
                mRandom.setImageResource(R.drawable.attention_download_random_no);
                mSingle.setImageResource(R.drawable.attention_download_single);
                mBinder.setPlayMode(Mode.REPEAT);
                break;

            case R.id.attention_download_order:
                mOrder.setImageResource(R.drawable.attention_download_order);
                mRandom.setImageResource(R.drawable.attention_download_random_no);
                mSingle.setImageResource(R.drawable.attention_download_single_no);
                mBinder.setPlayMode(Mode.REPEAT_ALL);
                break;

            case R.id.attention_download_random:
                mOrder.setImageResource(R.drawable.attention_download_order_no);
                mRandom.setImageResource(R.drawable.attention_download_random);
                mSingle.setImageResource(R.drawable.attention_download_single_no);
                mBinder.setPlayMode(Mode.RANDOM);
                break;
            default:
                mBinder.setPlayMode(Mode.TURN);

        }

    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (MusicPlayService.MusicBinder) service;
            // TURN is applied on every connect, before any button is pressed.
            mBinder.setPlayMode(Mode.TURN);
        }
    };

    public void initService() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MusicPlayService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives
        // asynchronously, so mBinder is still null when onCreateView returns.
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_attention_download, container, false);
        // Binding must happen first, because initViw uses the injected recyclerView.
        ButterKnife.bind(this, mView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initService();
        initViw();
        // Creates mUriList, which getAllMusic (run later from onStart) clears and fills.
        initData();

        return mView;
    }

    /**
     * Row from the last MusicDownloadEvent or StartMusicEvent; MusicStateEvent handling marks this row.
     */
    private int position;
    private AudioDownload mSelectAudioDownload;

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start picks up downloads that finished while the fragment was hidden.
        getAllMusic();
    }

    private void getAllMusic() {
        String userId = FansApplication.usrId;
        List<AudioDownload> mAudioDownloads = AudioDao.getAllMusicFile(userId);
        mAdapter.setList(mAudioDownloads);
        // Clearing and refilling in the same order keeps the two lists aligned. For example, three
        // downloads give URIs 0 to 2 for rows 0 to 2.
        mUriList.clear();
        for (AudioDownload audioDownload : mAudioDownloads) {
            mUriList.add(new MusicUri(audioDownload.savePath));
        }
    }

    private void initViw() {
        mAdapter = new AttentionDownloadAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    public void initData() {
        mUriList = new ArrayList<MusicUri>();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Every event first pushes the current URI list to the service, so the service plays from
        // the same list the rows show.
        if (mUriList != null && mBinder != null) {
            mBinder.setUriList(mUriList);
        }
        if (event != null && event instanceof MusicDownloadEvent) {
            MusicDownloadEvent musicDownload = (MusicDownloadEvent) event;
            this.position = musicDownload.position;
            mSelectAudioDownload = musicDownload.mAudioDownload;
            // Type 0 toggles play or pause, type 2 asks before deleting, and any other type is
            // ignored.
            switch (musicDownload.type) {
//播放音乐
                case 0:
                    operateMusic(position, mSelectAudioDownload);
                    break;

//删除本地音乐
                case 2:
                    // A track that starts meanwhile moves position, so the row to delete is kept here.
                    final int deletePosition = position;
                    showPromptDialog(getActivity(), getString(R.string.delete_local_music), getString(R.string.promapt), 2, 3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPromptDialog();

                            // If the selected track is playing, its row is cleared and playback
                            // stopped before the file and its row are removed.
                            if (mSelectAudioDownload.playState == 1) {
                                mAdapter.getList().get(deletePosition).playState = 0;
                                mBinder.stopMusic();
                                mAdapter.notifyDataSetChanged();
                            }
                            deleteMusicFile(deletePosition, mSelectAudioDownload);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPromptDialog();
                        }
                    });
                    break;
                default:
                    break;
            }
        } else if (event instanceof MusicStateEvent) {
//音乐状态
            MusicStateEvent musicStateEvent = (MusicStateEvent) event;
            int state = musicStateEvent.state;
            LogUtil.d(TAG, "MusicStateEvent   :" + state);
            // States 0, 1 and 4 mark the last selected row as playing. States 5, 6 and -9 clear
            // the previously marked row and move the marker. Other states only refresh the list.
            switch (state) {
                case 0:
                case 1:
                case 4:
                    currentPosition = position;
                    mAdapter.getList().get(currentPosition).playState = 1;
                    break;
                case 5:
                case 6:
                case -9:
                    if (currentPosition >= 0) {
                        mAdapter.getList().get(currentPosition).playState = 0;
                    }
                    currentPosition = position;
                    break;
            }
            mAdapter.notifyDataSetChanged();
        }
//===直接通过list中位置点击播放
        else if (event instanceof StartMusicEvent) {
            StartMusicEvent startMusicEvent = (StartMusicEvent) event;
            if (startMusicEvent != null) {
                int pos = startMusicEvent.position;
                this.position = pos;
                // pos indexes the adapter list, and operateMusic passes the same index to the
                // service's URI list.
                AudioDownload at = mAdapter.getList().get(pos);
                operateMusic(pos, at);
            }
        }
//=======发生错误时重置播放状态========
        else if (event instanceof MusicErrorEvent) {
            initPalyState();
        }
//跳转到详情
        else if (event instanceof AudioDownloadEvent) {
            // Playback stops and every row resets before leaving for the detail screen.
            if (mBinder != null) {
                mBinder.stopMusic();
                initPalyState();
            }
            AudioDownloadEvent audioDownloadEvent = (AudioDownloadEvent) event;
            AudioDownload audioDownload = audioDownloadEvent.mAudioDownload;
            startToDetailAc(audioDownload);
        }
//===播放完毕，通知改变播放状态
        else if (event instanceof MusicFinishEvent) {
            MusicFinishEvent musicFinishEvent = (MusicFinishEvent) event;
            int posi = musicFinishEvent.position;
            // Only the finished row is refreshed, not the whole list.
            mAdapter.getList().get(posi).playState = 0;
            mAdapter.notifyItemChanged(posi);
        }

    }

    /**
     * The order is: database record, file, adapter row, URI at the same index, then the service.
     * For example, deleting row 1 of 3 leaves two entries in both lists, and the old row 2 becomes
     * row 1.
     */
    private void deleteMusicFile(int position, AudioDownload audioDownload) {
        //1.删除数据库记录
        AudioDao.deleteMusicById(FansApplication.usrId, audioDownload.musicId);
        //2.删除文件
        IOUtil.deleteFile(audioDownload.savePath);
        //3。刷新列表
        mAdapter.removeItem(position);
        /*4。更新播放列表*/
        mUriList.remove(position);
        mBinder.setUriList(mUriList);
    }

    /**
     * 底部操作  播放  暂停
     */
    public void operateMusic(int position, final AudioDownload audioDownload) {
        // A playing row is paused and currentPosition is kept. Playing a different row stops the
        // current track first, clears every row, marks the new one and plays it by index. Any
        // other playState changes nothing except the refresh.
        if (audioDownload.playState == 1) {
            mAdapter.getList().get(position).playState = 0;
            mBinder.pauseMusic();
        } else if (audioDownload.playState == 0) {
            if (currentPosition != position) {
                mBinder.stopMusic();//=========停止播放
            }
            currentPosition = position;
            initPalyState();
            mAdapter.getList().get(position).playState = 1;
            mBinder.palyMusic(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void startToDetailAc(AudioDownload audioDownload) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // musicId stays empty when no download is given.
        String type = "4";
        String musicId = "";
        if (audioDownload != null) {
            musicId = audioDownload.musicId;
        }
        bundle.putString("type", type);
        bundle.putString("detail_id", musicId);
        intent.putExtra("bundle_name", bundle);
        intent.setClass(getActivity(), DetailActivity.class);
        startActivity(intent);
    }

    private void initPalyState() {
        // The list can be null before the first getAllMusic, so the reset is skipped then.
        if (mAdapter.getList() != null) {
            for (int i = 0; i < mAdapter.getList().size(); i++) {
                mAdapter.getList().get(i).playState = 0;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Public so the host can stop playback. It does nothing before the service connects.
     */
    public void stopMusic() {
        if (mBinder != null) {
            mBinder.stopMusic();
            initPalyState();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with the bindService call in onCreateView.
        getActivity().unbindService(mConnection);
    }
}
