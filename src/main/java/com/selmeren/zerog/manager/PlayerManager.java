/*
 * Wraps one MediaPlayer that renders into a SurfaceView and drives a SeekBar and a Callback.
 * playUrl resets the player and prepares it asynchronously. onPrepared then starts playback and a
 * once-per-second updater on the main looper that moves the SeekBar and reports elapsed time.
 * Buffering, completion and errors are reported through the same Callback, and the surface
 * callbacks attach or detach the display as the surface comes and goes. close releases the player;
 * afterwards pause, play, stop and the updater skip the null player.
 */
package com.selmeren.zerog.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.selmeren.zerog.utils.LogUtil;

import java.util.Locale;

/**
 * 回放视频播放：MediaPlayer 输出到 SurfaceView，播放进度同步到 SeekBar，并回调已播放时间（mm:ss）
 */
public class PlayerManager implements SurfaceHolder.Callback {

    private static final String TAG = "PlayerManager";
    private static final int UPDATE_INTERVAL = 1000;

    public MediaPlayer mediaPlayer;

    private SeekBar mSeekBar;
    private SurfaceHolder mHolder;
    private boolean mSurfaceReady;
    private Callback mCallback;
    /**
     * Bound to the main looper, so the updater and its SeekBar writes run on the UI thread
     * whichever thread calls in.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself every UPDATE_INTERVAL ms, even while paused, until it is removed or finds the
     * player released.
     */
    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            try {
                if (mediaPlayer.isPlaying()) {
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (duration > 0 && !mSeekBar.isPressed()) {
                        // Scales the position to the SeekBar range in long arithmetic: 30000 ms of
                        // 120000 ms on a max of 100 gives 25. The bar is left alone while the user
                        // presses it or while the duration is unknown.
                        mSeekBar.setProgress((int) ((long) position * mSeekBar.getMax() / duration));
                    }
                    if (mCallback != null) {
                        mCallback.updateText(formatTime(position));
                    }
                }
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, "update: " + e);
            }
            // Reposts even after an IllegalStateException, so one failed state call does not end
            // the updates.
            mHandler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public PlayerManager(SurfaceView surfaceView, SeekBar seekBar) {
        mSeekBar = seekBar;
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Removing before posting keeps a single updater chain if prepare completes again.
                mHandler.removeCallbacks(mUpdater);
                mHandler.post(mUpdater);
                if (mCallback != null) {
                    mCallback.playStart();
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Maps the buffered percent onto the bar: 40 percent of a max of 1000 gives 400.
                mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mCallback.showDialog();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mCallback.closeDialog();
                    }
                }
                // Returns false, leaving the info event marked as not handled.
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mUpdater);
                mSeekBar.setProgress(mSeekBar.getMax());
                if (mCallback != null) {
                    mCallback.playStop();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d(TAG, "error " + what + " " + extra);
                failed();
                // Returning true marks the error handled, so the completion listener is not also
                // called; failed already reports playStop.
                return true;
            }
        });
    }

    /**
     * 从头播放 url；准备完成后开始播放并回调 playStart
     */
    public void playUrl(String url, Callback callback) {
        mCallback = callback;
        // The old updater stops here; onPrepared starts it again for the new source.
        mHandler.removeCallbacks(mUpdater);
        try {
            mediaPlayer.reset();
            // reset returns the player to the idle state, so the stream type is applied again
            // before the new data source.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // With no surface yet, surfaceCreated attaches the display later.
            if (mSurfaceReady) {
                mediaPlayer.setDisplay(mHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.d(TAG, "playUrl failed: " + e);
            // Any setup failure, including a bad URL, ends in closeDialog and playStop through
            // failed.
            failed();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            LogUtil.d(TAG, "pause: " + e);
        }
        // The updater stops even if pause failed; play restarts it.
        mHandler.removeCallbacks(mUpdater);
    }

    /**
     * 暂停后继续播放
     */
    public void play() {
        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                mHandler.removeCallbacks(mUpdater);
                mHandler.post(mUpdater);
            }
        } catch (IllegalStateException e) {
            LogUtil.d(TAG, "play: " + e);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mUpdater);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            LogUtil.d(TAG, "stop: " + e);
        }
    }

    /**
     * 释放播放器，之后不可再用
     */
    public void close() {
        mHandler.removeCallbacks(mUpdater);
        // Unregisters from the holder so later surface events no longer reach this object.
        mHolder.removeCallback(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mCallback = null;
    }

    private void failed() {
        mHandler.removeCallbacks(mUpdater);
        if (mCallback != null) {
            mCallback.closeDialog();
            mCallback.playStop();
        }
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Whole seconds split into minutes and seconds: 125000 ms gives 125 s, printed "02:05";
        // minutes are not capped at 59.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Recorded so a later playUrl can attach the display at once.
        mSurfaceReady = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, "setDisplay: " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player no longer draws to the destroyed surface.
        mSurfaceReady = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(null);
            } catch (IllegalStateException e) {
                LogUtil.d(TAG, "setDisplay: " + e);
            }
        }
    }

    public interface Callback {
        void playStart();

        void playStop();

        void showDialog();

        void closeDialog();

        void updateText(String time);
    }
}
