/*
 * Status plus the validationCode string and nothing else.
 */
package com.selmeren.zerog.model.net;

/**
 * 验证码
 */
public class VerificationResponse extends BaseResponse {
    public String validationCode;
}
