/*
 * Wraps a single model object and, unlike most events here, does not extend BaseEvent.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.XiaoMiModel;

/**
 * 跳转页面事件
 */
public class JumpEvent {

    public XiaoMiModel xiaoMiModel;

    public JumpEvent(XiaoMiModel xiaoMiModel) {
        this.xiaoMiModel = xiaoMiModel;
    }
}
