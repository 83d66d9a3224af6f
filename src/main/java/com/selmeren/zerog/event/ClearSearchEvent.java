/*
 * Carries no data; its class alone tells receivers what happened.
 */
package com.selmeren.zerog.event;

/**
 * 清除搜索记录事件
 */
public class ClearSearchEvent extends BaseEvent {
    public ClearSearchEvent() {

    }
}
