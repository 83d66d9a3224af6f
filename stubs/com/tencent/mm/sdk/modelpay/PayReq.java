// Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay; billing SDK, not used here): the
// fields of a pay request. Nothing sends it: IWXAPI here never reaches WeChat, so no payment is made.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
