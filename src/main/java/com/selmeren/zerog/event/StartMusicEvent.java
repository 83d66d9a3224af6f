/*
 * Carries one int position; this class applies no range check.
 */
package com.selmeren.zerog.event;

/**
 * 开始音乐事件 开启播放的单曲或专辑的歌曲
 */
public class StartMusicEvent extends BaseEvent {
    public int position;

    public StartMusicEvent(int position) {
        this.position = position;
    }
}
