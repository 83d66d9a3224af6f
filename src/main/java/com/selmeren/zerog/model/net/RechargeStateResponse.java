/*
 * Holds only the trading string and has no status field, since it extends nothing.
 */
package com.selmeren.zerog.model.net;

/**
 * 充值生成定单是否完成
 */
public class RechargeStateResponse {
    public String trading;
}
