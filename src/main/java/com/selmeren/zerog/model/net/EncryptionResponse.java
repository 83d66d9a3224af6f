/*
 * Holds one string, EncryptContent, and has no status because it extends nothing.
 */
package com.selmeren.zerog.model.net;

/**
 * 加密内容
 */

public class EncryptionResponse{
    public String EncryptContent;
}
