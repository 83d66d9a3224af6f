/*
 * Wraps android.util.Log so that d and i print only while the static, mutable DEBUG flag is true;
 * String.valueOf logs a null message as "null".
 */
package com.selmeren.zerog.utils;

import android.util.Log;

/**
 * 日志工具：android.util.Log 的封装，DEBUG 为 false 时不输出
 */
public class LogUtil {

    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
