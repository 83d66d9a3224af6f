/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 data and returns no-wrap
 * Base64; every failure, including a malformed key, reaches the caller.
 */
package com.selmeren.zerog.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：RSA/ECB/PKCS1Padding，公钥为 Base64 的 X.509 编码，结果为不换行的 Base64
 */
public class RsaUtil {

    public String encryptPublickeyRsa(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey.trim(), Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding limits one call to the key size in bytes minus 11, e.g. 117 bytes for a
        // 1024-bit key; longer data throws.
        byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
