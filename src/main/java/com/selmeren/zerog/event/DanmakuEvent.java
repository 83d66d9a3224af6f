/*
 * Holds a list of DanmuModel by reference, not a copy, and does not extend BaseEvent.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.DanmuModel;

import java.util.List;

/**
 * 弹幕显示事件
 */
public class DanmakuEvent {
    public List<DanmuModel> danmuModels;

    public DanmakuEvent(List<DanmuModel> danmuModels) {
        this.danmuModels = danmuModels;
    }
}
