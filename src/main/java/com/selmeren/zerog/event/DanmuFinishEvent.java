/*
 * Data-free marker event that, unlike most events here, does not extend BaseEvent.
 */
package com.selmeren.zerog.event;

/**
 * 弹幕加载完毕事件
 */
public class DanmuFinishEvent {
    public DanmuFinishEvent() {

    }
}
