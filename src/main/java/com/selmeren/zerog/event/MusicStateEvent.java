/*
 * Carries a single int state code with no range check.
 */
package com.selmeren.zerog.event;

/**
 * 播放音乐状态事件
 */
public class MusicStateEvent extends BaseEvent {
    public int state;

    public MusicStateEvent(int state) {
        this.state = state;
    }
}
