/*
 * Carries no data; its class alone is the signal.
 */
package com.selmeren.zerog.event;

/**
 *  关注事件
 */
public class AttentionEvent extends BaseEvent {
    public AttentionEvent() {

    }
}
