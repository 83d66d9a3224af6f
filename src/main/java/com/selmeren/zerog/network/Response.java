/*
 * Turns raw server replies, as strings or UTF-8 bytes, into a Response holding a status code, a
 * message and a data payload. The Context-taking parser also handles encrypted replies: a
 * whole-body cipher string or an EncryptContent field is decrypted with the DESKey from shared
 * preferences. Callers then read fields through getDataValue, which uses either JSON lookup or
 * reflection on getter methods. The static coder, when set, is applied to each non-empty string
 * value read this way.
 */
package com.selmeren.zerog.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.selmeren.zerog.R;
import com.selmeren.zerog.utils.DesUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 请求返回结果
 */
public class Response {

    /**
     * 解密器
     */
    static Coder coder;
    /**
     * 状态码
     */
    public int code;
    /**
     * 消息
     */
    public String msg;
    /**
     * 返回体
     */
    public Object data;

    public Response() {

    }

    /**
     * 解析返回体
     */
    public static Response parseResponse(String result, boolean isIsOpen)
            throws YLHttpResponseException {
        // Anything before the first '{' is dropped, so a prefixed reply still parses. For example,
        // "xx{\"status\":0}" becomes "{\"status\":0}" and yields code 0.
        if (result != null) {
            int idx = result.indexOf("{");
            if (idx < 0) {
                // A non-null reply with no '{' at all is rejected, carrying the raw text as the
                // exception message.
                throw new YLHttpResponseException(result, null);
            }
            result = result.substring(idx);
        }

        // data holds the entire top-level JSON object, so status and message are also reachable
        // through getDataValue.
        JSONObject object = JSONObject.parseObject(result);
        Response response = new Response();
        response.code = object.getIntValue("status");
        response.msg = object.getString("message");
        object.toString();
        response.data = object;

        return response;
    }

    /**
     * 解析返回体
     */
    public static Response parseResponse(Context mContext, String result, boolean isIsOpen)
            throws YLHttpResponseException {
        // The Context is needed only to read the DESKey preference for decryption.
        if (result != null) {
            int idx = result.indexOf("{");
            if (idx >= 0) {
                result = result.substring(idx);
            } else {
                // Text with no '{' is treated as one encrypted body and decrypted whole.
                String data = result;
                String desKey = SharePreferenceUtil.getString(mContext,
                        "DESKey");
                try {
                    String resultData = DesUtil.Decrypt(data, desKey);
                    Log.i("NEC", " error message= " + resultData);
                    JSONObject resultjson = JSONObject.parseObject(resultData);
                    // The decrypted text is accepted only if it has a "status" field. Otherwise
                    // control falls through to the throw below.
                    if (resultjson.getString("status") != null) {
                        Response response = new Response();
                        response.code = resultjson.getInteger("status");
                        response.data = resultjson;
                        return response;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("NEC", " Exception e= " + e.getMessage());
                }
                // Reached when decryption or parsing failed, or when the decrypted JSON has no
                // status.
                throw new YLHttpResponseException(result, null);
            }
        }

        JSONObject object = JSONObject.parseObject(result);
        Response response = new Response();
        // With an EncryptContent field, the outer object is thrown away. Both code and data come
        // from the decrypted inner JSON, and msg stays null.
        if (object.getString("EncryptContent") != null) {
            String data = object.getString("EncryptContent").toString();
            String desKey = SharePreferenceUtil.getString(mContext,
                    "DESKey");
            try {
                String resultData = DesUtil.Decrypt(data, desKey);
                response.data = JSONObject.parseObject(resultData);
                response.code = ((JSONObject) response.data)
                        .getIntValue("status");
            } catch (Exception e) {
                e.printStackTrace();
                throw new YLHttpResponseException(e.getMessage(), null);
            }

        } else {
            // An unencrypted reply is used as it is, like the first parseResponse but without
            // reading "message".
            response.code = object.getIntValue("status");
            response.data = object;
        }
        return response;
    }

    /**
     * 解析返回体
     */
    public static Response parseResponse(final byte[] buff, boolean isIsOpen)
            throws UnsupportedEncodingException, YLHttpResponseException,
            Exception {
        // Bytes are decoded as UTF-8 before the string parser runs.
        return parseResponse(new String(buff, "UTF-8"), isIsOpen);
    }

    /**
     * 解析返回体
     */
    public static Response parseResponse(Context mContext, final byte[] buff,
                                         boolean isIsOpen) throws Exception {
        return parseResponse(mContext, new String(buff, "UTF-8"), isIsOpen);
    }

    /**
     * Behaves the same as parseResponse(byte[], boolean): UTF-8 decode, then the non-decrypting
     * string parser.
     */
    public static Response parseNoRSAResponse(final byte[] buff, boolean isIsOpen)
            throws UnsupportedEncodingException, YLHttpResponseException {
        return parseResponse(new String(buff, "UTF-8"), isIsOpen);
    }

    /**
     * 获取返回体
     */
    public String getDataValue(String key) {
        // A reply with no data turns into an unchecked YLResponseException that carries msg and
        // code.
        if (data == null) {
            throw new YLResponseException(msg, code);
        }
        String result = null;
        if (data instanceof JSONObject) {
            result = ((JSONObject) data).getString(key);
        } else {
            // For data that is not a JSONObject, the value comes from a getter found by reflection
            // and is converted with toString.
            result = getDataValue(key, null) != null ? getDataValue(key, null)
                    .toString() : null;
        }
        // Empty strings are turned into null. Only non-empty values go through the coder.
        if (TextUtils.isEmpty(result)) {
            result = null;
        } else if (coder != null) {
            result = coder.decode(result);
        }
        return result;
    }

    public Object getDataValue(String key, Class clazz) {
        Object result = null;
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("valueKey is null");
        }
        if (data == null) {
            throw new YLResponseException(msg, code);
        }

        // Reflection runs only when clazz is null or exactly matches the runtime class of data.
        // Otherwise the method returns null.
        if (clazz == null || data.getClass().equals(clazz)) {
            try {
                Method method = null;
                if (clazz != null) {
                    // The getter name is "get" plus the key with its first letter upper-cased in
                    // Locale.US. For example, "userName" becomes "getUserName" and "id" becomes
                    // "getId".
                    method = clazz.getMethod("get"
                            + new String(new char[]{key.charAt(0)})
                            .toUpperCase(Locale.US)
                            + (key.length() > 1 ? key.substring(1) : ""));
                } else {
                    method = data.getClass().getMethod("get"
                            + new String(new char[]{key.charAt(0)})
                            .toUpperCase(Locale.US)
                            + (key.length() > 1 ? key.substring(1) : ""));
                }

                // Errors from finding, reaching or running the getter are only printed, and result
                // stays null.
                result = method.invoke(data);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析异常
     */
    public static class YLHttpResponseException extends Exception {
        /**
         * A string code, unlike the int code in YLResponseException.
         */
        public String code;

        YLHttpResponseException(String errorMsg, String code) {
            super(errorMsg);
            this.code = code;
        }

        YLHttpResponseException(String code) {
            this.code = code;
        }
    }

    /**
     * 返回异常
     */
    public static class YLResponseException extends RuntimeException {

        /**
         * Carries the status code of the Response whose data was missing.
         */
        public int code;

        YLResponseException(String errorMsg, int code) {
            super(errorMsg);
            this.code = code;
        }
    }

    /**
     * 获取解码器
     */
    public static Coder getCoder() {
        return coder;
    }

    /**
     * Hands the string to the static coder.
     */
    public static String decode(String str) {
        return coder.decode(str);
    }

    public static String encode(String str) {
        return coder.encode(str);
    }

    /**
     * 提示对话框
     */
    private static void showDialog(Context mContext, String titleMsg,
                                   String leftMsg, DialogInterface.OnClickListener leftListerner,
                                   String rightMsg, DialogInterface.OnClickListener rightListerner) {
        // Does nothing without a Context. The dialog cannot be cancelled, its title comes from
        // R.string.promapt, and titleMsg is used as the message body.
        if (mContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(titleMsg);
            builder.setCancelable(false);
            builder.setTitle(mContext.getString(R.string.promapt));

            // A button is added only when its label is non-empty, so passing "" hides that button.
            if (!leftMsg.equals("")) {
                builder.setPositiveButton(leftMsg, leftListerner);
            }
            if (!rightMsg.equals("")) {
                builder.setNegativeButton(rightMsg, rightListerner);
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
