// Stand-in for Alipay's H5PayResultModel (com.alipay.sdk.util; billing SDK): the result of an H5 payment.
// Here always unpaid: result code 6001 (not completed) and no return URL.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String mResultCode;
    private final String mReturnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        mResultCode = resultCode;
        mReturnUrl = returnUrl;
    }

    public String getResultCode() {
        return mResultCode;
    }

    /** The page to show after paying; empty when not paid. */
    public String getReturnUrl() {
        return mReturnUrl;
    }
}
