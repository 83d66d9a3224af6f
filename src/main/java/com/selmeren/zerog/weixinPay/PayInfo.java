/*
 * Serializable holder of payment order fields as public members, with no logic; total_fee is the
 * only int and every other field is a String.
 */
package com.selmeren.zerog.weixinPay;

import java.io.Serializable;

public class PayInfo implements Serializable {

    public String nonce_str;
    public String body;
    public String device_info;
    public String out_trade_no;
    public String sign;
    public String spbill_create_ip;
    public String mch_id;
    public int total_fee;
    public String trade_type;
    public String notify_url;
    public String attach;
    public String appid;
    public String openid;

}
