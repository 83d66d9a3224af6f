package com.selmeren.zerog.weixinPay;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeren.zerog.FansApplication;

import java.nio.charset.Charset;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * 微信支付接口的 REST 客户端：POST XML，回调应答文本
 */
public class WxRestClient {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * HTTP 200 → onSuccess(应答)；其他 HTTP 状态 → onFailure(应答)；网络错误 → onError(原因)
     */
    public static void postXml(String url, String xml, final ClientCallBack callBack) {
        StringEntity entity = new StringEntity(xml, UTF8);
        client.post(FansApplication.context, url, entity, "text/xml; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody == null ? "" : new String(responseBody, UTF8));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (statusCode == 0) {
                    callBack.onError(error == null ? "" : String.valueOf(error.getMessage()));
                } else {
                    callBack.onFailure(statusCode + " " + (responseBody == null ? "" : new String(responseBody, UTF8)));
                }
            }
        });
    }

    public interface ClientCallBack {
        void onSuccess(String response);

        void onFailure(String response);

        void onError(String response);
    }
}
