/*
 * Extends BaseEvent and holds one model object, stored by reference as given.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.XiaoMiModel;

/**
 * 语音事件
 */
public class XiaoMiEvent extends BaseEvent {

    public XiaoMiModel mXiaoMiModel;

    public XiaoMiEvent(XiaoMiModel model) {
        this.mXiaoMiModel = model;
    }
}
