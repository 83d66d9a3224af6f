/*
 * Five string fields, including amount and out_trade_no. It has no status because it extends
 * nothing.
 */
package com.selmeren.zerog.model.net;

/**
 * 充值创建定单
 */

public class RechargeOrderResponse {
    public String amount;
    public String content3;
    public String content2;
    public String content1;
    public String out_trade_no;
}
