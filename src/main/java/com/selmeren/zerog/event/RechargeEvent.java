/*
 * Data-free event; its class alone is the whole message.
 */
package com.selmeren.zerog.event;

/**
 * 充值界面启动
 */
public class RechargeEvent extends BaseEvent {
    public RechargeEvent() {

    }
}
