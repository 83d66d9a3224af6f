/*
 * Builds an Alipay order string from the given fields, signs exactly that string with the merchant
 * key using SHA1withRSA, appends sign and sign_type, and runs PayTask.pay on a new thread. The raw
 * result is posted back to the main thread, where its resultStatus picks either the success
 * callback with the order number or a toast. pay returns nothing, and the callback runs only on
 * success.
 */
package com.selmeren.zerog.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selmeren.zerog.utils.LogUtil;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：按订单参数生成签名后的订单信息，交给支付宝 SDK（PayTask）支付，
 * 支付成功（resultStatus 9000）时回调订单号
 */
public class aliPayUtil {

    private static final String TAG = "aliPayUtil";
    private static final String PAY_SUCCESS = "9000";
    private static final String PAY_CONFIRMING = "8000";
    private static final String PAY_CANCEL = "6001";

    public interface ClientCallBack {
        void onSuccess(String aliPayNo);
    }

    /**
     * @param key          商户私钥（PKCS8，Base64）
     * @param partner      合作者身份 ID
     * @param seller       收款支付宝账号
     * @param out_trade_no 商户订单号
     * @param amount       金额（元）
     * @param subject      商品名称
     * @param body         商品描述
     */
    public static void pay(final Activity activity, String key, String partner, String seller,
                           final String out_trade_no, String amount, String subject, String body,
                           final ClientCallBack callBack) {
        String orderInfo = getOrderInfo(partner, seller, out_trade_no, subject, body, amount);
        String sign = sign(orderInfo, key);
        // sign and sign_type are appended after signing and are not part of the signed content; a
        // failed sign leaves the sign value "".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        // Bound to the main looper, so pay may be called from any thread and handleResult still
        // runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // PayTask.pay blocks until the Alipay flow finishes, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final String result = payTask.pay(payInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(activity, result, out_trade_no, callBack);
                    }
                });
            }
        }).start();
    }

    private static void handleResult(Activity activity, String result, String out_trade_no, ClientCallBack callBack) {
        // Example: "resultStatus={6001};memo={}" gives "6001" and the not-completed toast; a null
        // or empty result gives null and the failure toast.
        String status = getValue(result, "resultStatus");
        LogUtil.d(TAG, "pay result: " + result);
        if (PAY_SUCCESS.equals(status)) {
            // callBack is used only here, so it must be non-null for a successful payment.
            callBack.onSuccess(out_trade_no);
        } else if (PAY_CONFIRMING.equals(status)) {
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else if (PAY_CANCEL.equals(status)) {
            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从 "resultStatus={9000};memo={};result={...}" 中取值
     */
    private static String getValue(String result, String name) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        for (String part : result.split(";")) {
            // Strips "name={" and the closing brace: for name "resultStatus" and part
            // "resultStatus={9000}" the substring runs from 14 to length - 1, giving "9000".
            if (part.startsWith(name + "={") && part.endsWith("}")) {
                return part.substring(name.length() + 2, part.length() - 1);
            }
        }
        return null;
    }

    private static String getOrderInfo(String partner, String seller, String out_trade_no,
                                       String subject, String body, String price) {
        // Every value is placed inside double quotes as given, and the last four pairs are fixed.
        // The string is signed exactly as built, so changing the order or quoting here changes
        // what is signed.
        return "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller + "\""
                + "&out_trade_no=\"" + out_trade_no + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    /**
     * RSA(SHA1) 签名并 URL 编码；私钥无效时返回空字符串
     */
    private static String sign(String content, String privateKey) {
        try {
            // The key text is Base64 of a PKCS8 private key; a bad key or a decode error goes to
            // the catch.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, and URL-encoding then escapes the '+', '/'
            // and '=' that Base64 can contain, so they survive inside the form-style payInfo.
            String signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return URLEncoder.encode(signed, "UTF-8");
        } catch (Exception e) {
            LogUtil.d(TAG, "sign failed: " + e);
            return "";
        }
    }
}
