/*
 * Data-free event; receivers react to its class alone.
 */
package com.selmeren.zerog.event;

/**
 * 音乐文件加载失败事件
 */
public class MusicErrorEvent extends BaseEvent {
    public MusicErrorEvent() {

    }
}
