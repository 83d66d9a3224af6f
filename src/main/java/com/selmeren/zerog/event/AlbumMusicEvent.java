/*
 * Event wrapping one MusicDetail, stored by reference in a public field.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.net.MusicDetail;

/**
 * 专辑歌曲播放事件
 */
public class AlbumMusicEvent extends BaseEvent {
    public MusicDetail mMusicDetail;

    public AlbumMusicEvent(MusicDetail musicDetail) {
        this.mMusicDetail = musicDetail;
    }
}
