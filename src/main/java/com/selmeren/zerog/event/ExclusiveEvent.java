/*
 * Event carrying a status code and an ActionFailMessage; both fields are private and set only in
 * the constructor, so the object is read-only through its two getters.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.net.ActionFailMessage;

/**
 * 专属事件
 */
public class ExclusiveEvent extends BaseEvent {
    /**
     * 状态
     */
    private int mStatus;
    /**
     * 失败信息
     */
    private ActionFailMessage mFailMessage;

    public ExclusiveEvent(int status, ActionFailMessage actionFailMessage) {
        this.mStatus = status;
        this.mFailMessage = actionFailMessage;
    }

    public int getStatus() {
        return mStatus;
    }

    public ActionFailMessage getFailMessage() {
        return mFailMessage;
    }
}
