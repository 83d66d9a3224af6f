/*
 * Wraps one MediaPlayer to play a list of tracks by index, keeps player state in an int code and
 * posts it on the default EventBus. start picks the track, init creates or resets the player, and
 * start sets the data source and calls prepare; onPrepared then requests audio focus and starts
 * playback. When a track ends, onCompletion stops the player and uses mPlayMode to choose the next
 * index, if any. The focus listener pauses, stops or resumes the player, and all paths share
 * mCurrentState, which init and start read to decide what to do.
 */
package com.selmeren.zerog.manager.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.selmeren.zerog.event.MusicErrorEvent;
import com.selmeren.zerog.event.MusicFinishEvent;
import com.selmeren.zerog.event.MusicStateEvent;
import com.selmeren.zerog.event.StartMusicEvent;
import com.selmeren.zerog.model.MusicUri;
import com.selmeren.zerog.utils.LogUtil;
import com.selmeren.zerog.utils.StrUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class MusicManager implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Created lazily by init; it stays null until start or a focus gain calls init.
     */
    private MediaPlayer mPlayer;

    private AudioManager mAudioManager;

    /**
     * Holds a Mode code; it starts at 0 (Mode.NONE), so by default playback ends after one track.
     */
    private int mPlayMode;

    private Context mContext;

    private List<MusicUri> mUris;

    /**
     * Index into mUris of the track last passed to start; onCompletion counts from it.
     */
    private int mCurrentPosition;

    /*
     * 播放器状态：0 空闲，1 已设置数据源，2 开始播放，3 已准备，4 播放中，
     * 5 暂停，6 停止，8 因短暂失去焦点而暂停，-9 本地文件无法打开
     */
    private int mCurrentState;

    private Random mRandom;

    /**
     * Index chosen by the latest onCompletion; it is logged before being recomputed, so the log
     * shows the previous choice.
     */
    private int position;

    private static final String TAG = "MusicManager";

    public MusicManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mUris = new ArrayList<>();
        mRandom = new Random();
    }

    /**
     * Brings the player to state 0 so a new source can be set: states 1, 2, 4, 6, 7 and -9 are
     * reset, state 5 is resumed instead, and states 3 and 8 are left alone.
     */
    private void init() {
        if (mPlayer == null) {
            Log.d(TAG, "init palyer");
            mPlayer = new MediaPlayer();
            changeState(0);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnBufferingUpdateListener(this);

        } else if (mCurrentState == 1
                || mCurrentState == 2
                || mCurrentState == 4
                || mCurrentState == 6
                || mCurrentState == 7
                || mCurrentState == -9) {

            mPlayer.reset();
            changeState(0);

        } else if (mCurrentState == 5) {

            restart();
        }
    }

    /**
     * 音频焦点的改变
     * <p/>
     * AUDIOFOCUS_LOSS：长时间丢失焦点<br>
     * 当其他应用申请的焦点为AUDIOFOCUS_GAIN时，会触发此回调事件<br>
     * 例如播放QQ音乐，网易云音乐等<br>
     * 此时停止播放并放弃焦点
     * <p/>
     * <br>AUDIOFOCUS_LOSS_TRANSIENT：短暂性丢失焦点，暂停播放
     * <p/>
     * <br>AUDIOFOCUS_GAIN：获得焦点，恢复因丢失焦点而暂停的播放
     * <p/>
     * <br>0：停止播放
     */
    AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusStatus) {

            Log.d(TAG, "focusChange" + focusStatus);

            switch (focusStatus) {
                case AudioManager.AUDIOFOCUS_GAIN:

                    if (mPlayer == null) {
                        // With no player yet, focus gain only creates it; nothing plays until
                        // start is called.
                        init();
                    } else {
                        // Only state 8, a pause caused by transient focus loss, is resumed here; a
                        // user pause (state 5) stays paused.
                        if (8 == mCurrentState) {
                            mPlayer.start();
                            changeState(4);
                        }
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    /*长时间丢失焦点,如QQ音乐，wifi音乐等*/
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        changeState(6);
                    }
                    // After focus is abandoned the listener gets no further changes until
                    // onPrepared requests focus again.
                    releaseAudioFocus();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        changeState(8);
                    }
                    break;

                case 0:
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        changeState(6);
                    }
                    break;

                default:
                    break;
            }
            // Every focus change, handled or not, posts the resulting state.
            EventBus.getDefault().post(new MusicStateEvent(mCurrentState));

        }
    };


    /**
     * 放弃音频焦点
     *
     * @link android.media.AudioManager.OnAudioFocusChangeListener
     */
    private int releaseAudioFocus() {
        return mAudioManager.abandonAudioFocus(focusChangeListener);
    }


    /**
     * mUris.get runs before init, so an out-of-range index throws IndexOutOfBoundsException with
     * the player untouched.
     */
    public void start(int postion) {
        mCurrentPosition = postion;

        String path = mUris.get(postion).uri;
        init();

        try {

            // Only a player in state 0 gets a new source; after init, state 5 has become 4 and
            // states 3 and 8 are kept, so those skip straight to the state post.
            if (mCurrentState == 0) {
                LogUtil.d(TAG, "path   :" + path);
                // Paths containing "http" go through StrUtil.replace and are passed as a string;
                // all others are opened as local files.
                if (path.contains("http")) {
                    StringBuffer stringBuffer = new StringBuffer(path);
                    path = StrUtil.replace(stringBuffer);
                    LogUtil.d(TAG, "path   :" + path);
                    mPlayer.setDataSource(path);
                } else {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(path);
                        // Closing the stream once setDataSource returns is allowed, since the
                        // caller owns the descriptor after the call.
                        mPlayer.setDataSource(inputStream.getFD());
                        inputStream.close();
                    } catch (Exception e) {
                        // State -9 blocks the move to state 1 and the prepare below, and is what
                        // gets posted.
                        changeState(-9);
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                }
                if (mCurrentState != -9) {
                    changeState(1);
                }
            }

            if (mCurrentState == -9) {
            }

            if (mCurrentState == 1 || mCurrentState == 6) {
                // prepare blocks until ready; this method never calls mPlayer.start, onPrepared
                // does.
                mPlayer.prepare();
                changeState(3);
            }

            EventBus.getDefault().post(new MusicStateEvent(mCurrentState));

        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new MusicErrorEvent());
        }
    }

    /**
     * Resumes only a user pause (state 5); a focus pause (state 8) is left to the focus listener.
     */
    public void restart() {
        if (mPlayer != null) {
            if (mCurrentState == 5) {
                mPlayer.start();
                changeState(4);
            }
        }

    }

    public void pause() {

        // The isPlaying check means pausing a stopped or already paused player changes nothing.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            changeState(5);
        }
    }

    /**
     * Stops in any state and abandons audio focus as well.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            changeState(6);
            releaseAudioFocus();
        }
    }

    /**
     * No state check is made before passing the position to the player.
     */
    public void seekToMsec(int msec) {
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    public void setPlayMode(int mode) {
        if (mode != mPlayMode) {
            mPlayMode = mode;
        }
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it change what start and
     * onCompletion index.
     */
    public void setUriList(List<MusicUri> uriList) {
        this.mUris = uriList;
    }

    public List<MusicUri> getUriList() {
        return mUris;
    }


    private void changeState(int state) {
        mCurrentState = state;
    }

    /**
     * Returning true marks the error handled, so onCompletion is not also called; reset returns
     * the player to idle, state 0.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlayer.reset();
        changeState(0);
        EventBus.getDefault().post(new MusicErrorEvent());
        return true;
    }

    /**
     * Focus is requested before starting and its result is not checked, so playback starts even if
     * the request is refused.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "music onPrepared");
        mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        changeState(2);
        mPlayer.start();
        changeState(4);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mPlayer.setLooping(false);
        stop();
        LogUtil.d(TAG, "music position" + position);

        // A value outside these five cases matches nothing, leaving the player stopped with no
        // further event.
        switch (mPlayMode) {
            case Mode.TURN:

                // With 3 tracks, finishing index 2 gives 3, which is not below 3, so playback ends
                // with no event.
                position = mCurrentPosition + 1;

                if (mUris.size() > position) {
                    start(position);
                    EventBus.getDefault().post(new StartMusicEvent(position));
                }
                break;
            case Mode.REPEAT:

                // This branch calls neither start nor prepare; it only posts the stopped state and
                // a StartMusicEvent for the same index.
                mPlayer.setLooping(true);
                // The same track again: its row is cleared first, so the StartMusicEvent plays it.
                position = mCurrentPosition;
                EventBus.getDefault().post(new MusicStateEvent(mCurrentState));
                EventBus.getDefault().post(new StartMusicEvent(position));
                break;

            case Mode.REPEAT_ALL:

                // Wraps to the first track: with 3 tracks, finishing index 2 gives 3, which resets
                // to 0.
                position = mCurrentPosition + 1;
                if (mUris.size() <= position) {
                    position = 0;
                }
                start(position);
                EventBus.getDefault().post(new StartMusicEvent(position));
                break;

            case Mode.RANDOM:

                // nextInt(size) gives 0 to size-1, which the modulo by size+1 leaves unchanged, so
                // 4 tracks give 0 to 3, possibly the current one; an empty list makes nextInt
                // throw.
                position = mRandom.nextInt(mUris.size()) % (mUris.size() + 1);
                LogUtil.d(TAG, "play position" + position);
                start(position);
                EventBus.getDefault().post(new StartMusicEvent(position));
                break;

            case Mode.NONE:

                // MusicFinishEvent reports the index that just ended.
                stop();
                EventBus.getDefault().post(new MusicFinishEvent(mCurrentPosition));
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d(TAG, "percent:" + percent);
    }
}
