/*
 * Event carrying a status type, the AudioDownload record it concerns and a position.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.db.table.AudioDownload;

/**
 * 音乐下载事件
 */
public class MusicDownloadEvent extends BaseEvent {
    /**
     * 状态
     */
    public int type;
    /**
     * 下载实体对象
     */
    public AudioDownload mAudioDownload;

    /**
     * Index supplied by the sender; this class does not check its range.
     */
    public int position;

    public MusicDownloadEvent(int type, AudioDownload audioDownload, int position) {
        this.type = type;
        this.mAudioDownload = audioDownload;
        this.position = position;
    }
}
