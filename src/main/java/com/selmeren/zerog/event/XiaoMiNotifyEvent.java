/*
 * Same single-model layout as its sibling event, but a distinct type, so receivers can tell the
 * two apart by class.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.XiaoMiModel;

/**
 * 语音通知事件
 */
public class XiaoMiNotifyEvent extends BaseEvent {

    public XiaoMiModel mXiaoMiModel;

    public XiaoMiNotifyEvent(XiaoMiModel model) {
        this.mXiaoMiModel = model;
    }
}
