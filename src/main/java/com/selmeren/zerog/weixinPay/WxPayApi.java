package com.selmeren.zerog.weixinPay;

import android.util.Xml;

import com.selmeren.zerog.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付统一下单：生成签名后的预支付订单，成功时回调 prepay_id
 */
public class WxPayApi {

    private static final String TAG = "WxPayApi";
    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    private static final String NOTIFY_URL = "https://server.example/fansmine/pay";

    /**
     * @param amount 金额（元），下单时换算为分
     * @param key    商户 API 密钥（签名用）
     */
    public static void wxStartPay(String out_trade_no, String appId, String mchId, String name,
                                  String amount, String key, final WxRestClient.ClientCallBack callBack) {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", appId);
        params.put("mch_id", mchId);
        params.put("nonce_str", nonce());
        params.put("body", name);
        params.put("out_trade_no", out_trade_no);
        params.put("total_fee", toFen(amount));
        params.put("spbill_create_ip", localIp());
        params.put("notify_url", NOTIFY_URL);
        params.put("trade_type", "APP");
        params.put("sign", sign(params, key));

        WxRestClient.postXml(UNIFIED_ORDER_URL, toXml(params), new WxRestClient.ClientCallBack() {
            @Override
            public void onSuccess(String response) {
                Map<String, String> result = parseXml(response);
                String prepayId = result.get("prepay_id");
                if ("SUCCESS".equals(result.get("return_code")) && "SUCCESS".equals(result.get("result_code"))
                        && prepayId != null) {
                    callBack.onSuccess(prepayId);
                } else {
                    String msg = result.get("err_code_des") != null ? result.get("err_code_des") : result.get("return_msg");
                    callBack.onFailure(msg != null ? msg : response);
                }
            }

            @Override
            public void onFailure(String response) {
                callBack.onFailure(response);
            }

            @Override
            public void onError(String response) {
                callBack.onError(response);
            }
        });
    }

    /**
     * 签名：按参数名排序的 k=v&...&key=密钥 的 MD5（大写）
     */
    private static String sign(Map<String, String> sorted, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    }

    private static String toXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append('<').append(e.getKey()).append("><![CDATA[")
                    .append(e.getValue() == null ? "" : e.getValue())
                    .append("]]></").append(e.getKey()).append('>');
        }
        return sb.append("</xml>").toString();
    }

    private static Map<String, String> parseXml(String xml) {
        Map<String, String> map = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    String name = parser.getName();
                    map.put(name, parser.nextText());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "parse failed: " + e);
        }
        return map;
    }

    private static String toFen(String amount) {
        try {
            return new BigDecimal(amount.trim()).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    private static String nonce() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    /**
     * 本机的第一个非回环 IPv4 地址
     */
    private static String localIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "no local address: " + e);
        }
        return "127.0.0.1";
    }
}
