/*
 * Event holding a type code, a position index and a MusicDetail, each stored as given in public,
 * writable fields.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.net.MusicDetail;

/**
 * 专辑详情事件
 */
public class AlbumDetailEvent extends BaseEvent {
    public int type;
    public int mPosition;
    public MusicDetail mMusicDetail;

    public AlbumDetailEvent(int type, int position, MusicDetail musicDetail) {
        this.type = type;
        this.mPosition = position;
        this.mMusicDetail = musicDetail;
    }
}
