/*
 * Carries one condition string, stored as given and possibly null.
 */
package com.selmeren.zerog.event;

/**
 * 排序条件事件
 */
public class ConditionEvent extends BaseEvent {
    public String condition;

    public ConditionEvent(String condition) {
        this.condition = condition;
    }
}
