/*
 * Status plus a single publicKey string; this class does no key parsing.
 */
package com.selmeren.zerog.model.net;

/**
 * 公钥
 */

public class PublicKeyResponse extends BaseResponse {
    public String publicKey;
}
