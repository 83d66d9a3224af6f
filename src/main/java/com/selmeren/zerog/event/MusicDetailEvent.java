/*
 * Event wrapping one MusicOutLineModel; the constructor parameter name differs from the field, but
 * the same object is stored.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.MusicOutLineModel;

/**
 * 音乐详情事件
 */
public class MusicDetailEvent extends BaseEvent {
    public MusicOutLineModel mMusicOutLineModel;

    public MusicDetailEvent(MusicOutLineModel musicModel) {
        this.mMusicOutLineModel = musicModel;
    }
}
