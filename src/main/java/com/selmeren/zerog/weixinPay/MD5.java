/*
 * Wraps ArgUrlUtil.getMD5 for byte input, returning an empty string if it throws.
 */
package com.selmeren.zerog.weixinPay;

import com.selmeren.zerog.utils.ArgUrlUtil;

import java.nio.charset.Charset;

/**
 * MD5 十六进制摘要（ArgUrlUtil.getMD5）
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            // Bytes are decoded with the platform default charset first, so malformed sequences
            // are replaced before hashing.
            return ArgUrlUtil.getMD5(new String(buffer, Charset.defaultCharset()));
        } catch (Exception e) {
            return "";
        }
    }
}
