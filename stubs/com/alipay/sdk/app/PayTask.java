// Stand-in for Alipay's PayTask (com.alipay.sdk.app; billing SDK): there is no Alipay here, so every
// payment answers NOT PAID: pay returns resultStatus 6001 (not completed), h5Pay a result with code 6001
// and no return URL. No member or setting makes it paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    /** Alipay's "payment not completed" status. */
    public static final String NOT_PAID = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** The order of an Alipay H5 pay page URL (a host under alipay.com); "" for any other URL. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return "";
        }
        String query = uri.getEncodedQuery();
        return query == null ? "" : query;
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(NOT_PAID, "");
    }

    /** The result text "resultStatus={6001};memo={...};result={}": not paid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + NOT_PAID + "};memo={支付未完成};result={}";
    }
}
