/*
 * Requests a prepay id for an order from the app's server and passes the outcome to a WxRestClient
 * callback. The request carries the session's user id, sign code and device id together with the
 * order fields. A reply counts as success only when it is a JSONObject with a non-empty prepay_id.
 * This code calls only onSuccess and onFailure on the caller's callback.
 */
package com.selmeren.zerog.weixinPay;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.api.COMRestClient;
import com.selmeren.zerog.api.UserAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付统一下单：由应用自己的后台（UserAPI.doPayAPI，fansmine/pay）为订单生成预支付单，成功时回调 prepay_id
 */
public class WxPayApi {

    private static final String ACTION_UNIFIED_ORDER = "WxUnifiedOrder";

    /**
     * @param amount 金额（元）
     * @param key    商户 API 密钥：签名在后台完成，不随请求发送
     */
    public static void wxStartPay(String out_trade_no, String appId, String mchId, String name,
                                  String amount, String key, final WxRestClient.ClientCallBack callBack) {
        // Session values come from FansApplication statics, so they must be set, as after login,
        // before a payment starts.
        Map<String, String> params = new HashMap<>();
        params.put("usrId", FansApplication.usrId);
        params.put("signPwd", FansApplication.verifyCode);
        params.put("deviceId", FansApplication.deviceId);
        params.put("out_trade_no", out_trade_no);
        params.put("appid", appId);
        params.put("mch_id", mchId);
        params.put("body", name);
        // The amount goes out unchanged as the caller's string.
        params.put("total_fee", amount);
        UserAPI.doPayAPI(FansApplication.context, ACTION_UNIFIED_ORDER, params, new COMRestClient.ClientCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A reply that is not a JSONObject yields null here and is reported as a failure.
                String prepayId = obj instanceof JSONObject ? ((JSONObject) obj).getString("prepay_id") : null;
                if (prepayId != null && prepayId.length() > 0) {
                    callBack.onSuccess(prepayId);
                } else {
                    // String.valueOf turns a null reply into the text "null".
                    callBack.onFailure(String.valueOf(obj));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                callBack.onFailure(errorMessage);
            }
        });
    }
}
