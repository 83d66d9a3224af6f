/*
 * Event holding a type code, a position and a MusicOutLineModel, with the same field layout as
 * AlbumDetailEvent but a different model type.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.MusicOutLineModel;

/**
 * 单曲事件
 */
public class SingleEvent extends BaseEvent {
    public int type;
    public int mPosition;
    public MusicOutLineModel mMusicOutLineModel;

    public SingleEvent(int type, int position, MusicOutLineModel musicOutLineModel) {
        this.type = type;
        this.mPosition = position;
        this.mMusicOutLineModel = musicOutLineModel;
    }
}
