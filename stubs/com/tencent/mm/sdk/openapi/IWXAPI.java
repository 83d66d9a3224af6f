// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi; billing SDK): the app's handle on
// WeChat. The only implementation here (WXAPIFactory) is a WeChat that is not installed: always unpaid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** The WeChat API level installed; 0 = not installed. */
    int getWXAppSupportAPI();

    /** Hands the request to WeChat; false = not sent. */
    boolean sendReq(PayReq req);
}
