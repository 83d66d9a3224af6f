/*
 * Event carrying one int position, set by the constructor without any check.
 */
package com.selmeren.zerog.event;

/**
 * 音乐播放完毕事件
 */
public class MusicFinishEvent extends BaseEvent {
    public int position;

    public MusicFinishEvent(int position) {
        this.position = position;
    }
}
