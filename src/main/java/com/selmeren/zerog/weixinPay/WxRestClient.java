/*
 * Holds only the callback interface that WxPayApi reports prepay results through.
 */
package com.selmeren.zerog.weixinPay;

/**
 * 微信支付下单的回调（WxPayApi）
 */
public class WxRestClient {

    public interface ClientCallBack {
        void onSuccess(String response);

        void onFailure(String response);

        void onError(String response);
    }
}
