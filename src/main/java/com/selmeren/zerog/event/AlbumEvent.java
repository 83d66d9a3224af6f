/*
 * Event pairing a position with an AlbumModel; both public fields are set once by the constructor
 * and stay writable.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.AlbumModel;

/**
 * 专辑事件
 */
public class AlbumEvent extends BaseEvent {
    public int mPosition;
    public AlbumModel mAlbumModel;

    public AlbumEvent(int position, AlbumModel albumModel) {
        this.mPosition = position;
        this.mAlbumModel = albumModel;
    }
}
