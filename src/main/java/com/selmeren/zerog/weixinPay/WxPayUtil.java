/*
 * Launches WeChat Pay from an Activity through the WeChat SDK. Both methods create and register an
 * IWXAPI, compare the API level reported by the installed WeChat against a fixed threshold, fill a
 * PayReq and send it. pay computes the signature locally, while h5Pay sends a package value and
 * sign it is given. The callback fires only when sendReq returns true; a low version shows a
 * toast, and an exception is logged, without calling it.
 */
package com.selmeren.zerog.weixinPay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayUtil {

    /**
     * Each call overwrites these with its own activity and API instance.
     */
    private static Activity mActivity;
    private static IWXAPI iwxapi;

    public static void pay(final Activity this_, String appKey, String appId, String partnerid, String prepayid,
                           String noncestr, String timestamp, CallBack callBack) {
        mActivity = this_;
        iwxapi = WXAPIFactory.createWXAPI(mActivity, appKey); //初始化应用程序的app_id
        // check weixin version
        iwxapi.registerApp(appId);
        final int wxSdkVersion = iwxapi.getWXAppSupportAPI();
        // The request is sent only when WeChat reports an API level at or above this constant;
        // otherwise only the "version too low" toast is shown.
        if (wxSdkVersion >= 0x22000001) {
            // Joins the parameters in alphabetical key order (appid, noncestr, package, partnerid,
            // prepayid, timestamp), appends key=appKey, then digests and upper-cases the result.
            // The package text here must match req.packageValue below, since it is part of what is
            // signed.
            String paySign = "appid=" + appId + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerid + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + appKey;
            paySign = MD5.getMessageDigest(paySign.getBytes());
            paySign = paySign.toUpperCase();
            Log.i("NEC wxPay", paySign);

            Toast.makeText(this_, "获取订单中", Toast.LENGTH_SHORT).show();
            try {
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.packageValue = "Sign=WXPay";
                req.sign = paySign;
                // A false return or a thrown exception leaves the callback uncalled, so onSuccess
                // only means sendReq accepted the request.
                boolean boo = iwxapi.sendReq(req);//发起请求，调起微信前去支付
                if (boo)
                    callBack.onSuccess();
            } catch (Exception e) {
                Log.e("PAY_GET", "异常" + e.getMessage());
            }

        } else {

            Toast.makeText(this_, "微信版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as pay, but takes packageValue and sign ready-made and creates the API
     * with appId rather than appKey.
     */
    public static void h5Pay(final Activity this_, String appId, String partnerid, String prepayid, String packageValue,
                             String noncestr, String timestamp, String sign, CallBack callBack) {
        mActivity = this_;
        iwxapi = WXAPIFactory.createWXAPI(mActivity, appId); //初始化应用程序的app_id
        // check weixin version
        iwxapi.registerApp(appId);
        final int wxSdkVersion = iwxapi.getWXAppSupportAPI();
        if (wxSdkVersion >= 0x22000001) {


            Toast.makeText(this_, "获取订单中", Toast.LENGTH_SHORT).show();
            try {
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.packageValue = packageValue;
                req.sign = sign;
                boolean boo = iwxapi.sendReq(req);//发起请求，调起微信前去支付

                if (boo)
                    callBack.onSuccess();
            } catch (Exception e) {
                Log.e("PAY_GET", "异常" + e.getMessage());
            }

        } else {

            Toast.makeText(this_, "微信版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once per pay or h5Pay call, only after sendReq returns true.
     */
    public interface CallBack{
        void onSuccess();
    }
}
