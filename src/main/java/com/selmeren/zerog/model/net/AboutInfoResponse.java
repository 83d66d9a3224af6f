/*
 * Carries three text fields plus the int status inherited from BaseResponse.
 */
package com.selmeren.zerog.model.net;

/**
 * 关于
 */

public class AboutInfoResponse extends BaseResponse {
    public String content;
    public String content1;
    public String content3;

}
