/*
 * Holds one immutable form field name and value; HttpRequestOKHttpImpl.post sends a null value as
 * an empty string.
 */
package com.selmeren.zerog.network;

/**
 * POST 请求的一个表单字段（名称，值）
 */
public class KeyValuePair {

    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
