/*
 * Symmetric encryption helpers: getKey makes a random 8-character key, Encrypt turns a UTF-8
 * string into no-wrap Base64 ciphertext, and Decrypt reverses it. Encrypt and Decrypt each build a
 * new cipher through getCipher, so the same key string must be passed to both.
 */
package com.selmeren.zerog.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密：DES/ECB/PKCS5Padding，密钥为 8 位字符串的 UTF-8 字节，密文为不换行的 Base64
 */
public class DesUtil {

    private static final String TAG = "DesUtil";
    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The 62 letters and digits; each key character is drawn from them with SecureRandom.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * 生成新的 8 位随机密钥
     */
    public static String getKey() throws Exception {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        // Eight ASCII characters give exactly the 8 key bytes that DESKeySpec reads.
        for (int i = 0; i < 8; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /**
     * 加密，失败时返回 null
     */
    public static String Encrypt(String plain, String key) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
            // Any failure, including a null plain or key, is logged and becomes null, so callers
            // must check the result.
            byte[] out = cipher.doFinal(plain.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.d(TAG, "Encrypt failed: " + e);
            return null;
        }
    }

    /**
     * 解密
     */
    public static String Decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
        // Unlike Encrypt, failures reach the caller: bad Base64, a wrong key or bad padding all
        // throw. trim drops surrounding whitespace before decoding.
        byte[] out = cipher.doFinal(Base64.decode(cipherText.trim(), Base64.NO_WRAP));
        return new String(out, UTF8);
    }

    private static Cipher getCipher(int mode, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        // DESKeySpec uses the first 8 bytes of the key and throws if there are fewer than 8.
        SecretKey secretKey = factory.generateSecret(new DESKeySpec(key.getBytes(UTF8)));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, secretKey);
        return cipher;
    }
}
