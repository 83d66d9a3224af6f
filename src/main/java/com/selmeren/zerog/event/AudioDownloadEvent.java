/*
 * Event wrapping one AudioDownload row object, kept by reference so later changes to it show
 * through.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.db.table.AudioDownload;

/**
 * 音频下载事件
 */
public class AudioDownloadEvent extends BaseEvent {
    public AudioDownload mAudioDownload;

    public AudioDownloadEvent(AudioDownload audioDownload) {
        this.mAudioDownload = audioDownload;
    }
}
