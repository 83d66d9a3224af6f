/*
 * Hosts a MusicManager, created in onCreate with the service as its Context, and exposes it to
 * bound clients through MusicBinder, whose methods each forward one call to that manager. onCreate
 * runs before any client receives the binder, so the manager already exists when those calls
 * arrive. onDestroy stops playback before the service goes away.
 */
package com.selmeren.zerog.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selmeren.zerog.manager.music.MusicManager;
import com.selmeren.zerog.model.MusicUri;
import com.selmeren.zerog.utils.LogUtil;

import java.util.List;

public class MusicPlayService extends Service {

    private static final String  TAG = "MusicPlayService";
    private MusicManager mMusicManager;

    private MusicBinder mBinder = new MusicBinder();

    public MusicPlayService() {

    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Service onCreate");
        mMusicManager = new MusicManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed while started,
        // calling onStartCommand again with a null Intent, which this method does not read.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mMusicManager != null) {
            // Stops playback so it does not outlive the service that owns the manager.
            mMusicManager.stop();
        }
        super.onDestroy();
        Log.d(TAG, "Service onDestroy");
    }

    public class MusicBinder extends Binder{

        /**
         * 播放音乐
         * @param position 音乐的位置
         */
        public void palyMusic(int position){
            // A local Binder call is a plain method call, so this runs on the caller's thread.
            mMusicManager.start(position);
        }

        /**
         * 暂停音乐的播放
         */
        public void pauseMusic(){
            mMusicManager.pause();
        }

        /**
         * 停止音乐
         */
        public void stopMusic(){
            mMusicManager.stop();
        }

        /**
         * seek到某个位置播放
         */
        public void seekToMsec(int msec){
            mMusicManager.seekToMsec(msec);
        }

        /**
         * 设置播放模式
         */
        public void setPlayMode(int playMode){
           mMusicManager.setPlayMode(playMode);
        }

        /**
         * 获取播放模式
         */
        public int getPlayMode(){
            return mMusicManager.getPlayMode();
        }

        /**
         *  设置播放的url集合
         */
        public void setUriList(List<MusicUri> uriList)
        {
            mMusicManager.setUriList(uriList);
        }

        /**
         * 获取播放的url集合
         */
        public List<MusicUri> getUriList(){
            return mMusicManager.getUriList();
        }
    }

}
