/*
 * Wraps one private SharedPreferences file behind static helpers, caching the handle in sp the
 * first time any setter or getter receives a Context. Writes go through setValue, which picks the
 * typed put from the value's runtime class and commits synchronously; each getter returns a fixed
 * default when its key is absent. clearData and clearKey act only on that cached handle, so they
 * do anything only after some getter or setter has run in the process, while contains opens the
 * file on its own.
 */
package com.selmeren.zerog.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharePreferenceUtil {
    /**
     * Name of the preferences file; every method here reads or writes this one file in
     * MODE_PRIVATE.
     */
    private static final String SharePreferncesName = "fensijingji";
    /**
     * Shared by all methods and filled lazily from whichever Context arrives first; later calls
     * reuse it and do not read the file handle from their own Context.
     */
    private static SharedPreferences sp;

    /*以下是用户信息实体*/
    /*[0.用户ID  主键  String]*/
    public static final String KEY_USER_ID = "usrId";
    /*[1.用户手机  String  非空]*/
    public static final String KEY_USER_PHONE = "phone";
    /*[2.登录密码  String  非空]*/
    public static final String KEY_SIGN_PWD = "signPwd";
    /*[3.token  String  非空]*/
    public static final String KEY_TOKEN_ID = "tokenId";
    /*[融云token  String  非空]*/
    public static final String KEY_RONG_TOKEN_ID = "rongTokenId";
    /*[设备号  String]*/
    public static final String KEY_DEVICE_ID = "deviceId";
    /*[版本  String]*/
    public static final String KEY_DEVICE_VERSION = "version";
    /*判断是否首次启动  boolean*/
    public static final String APP_START = "appStart";

    public static final String NICK = "nick";
    public static final String GENDERS = "genders";
    public static final String POINT_ADDUP = "point_addup";
    public static final String POINT_NOW = "point_now";
    public static final String DIAMOND = "diamond";

    /**
     * 存储String、Boolean、Float、Integer或Long值
     *
     * @param context
     * @param key
     * @param object
     */
    public static boolean setValue(Context context, String key, Object object) {
        if (sp == null) {
            sp = context.getSharedPreferences(SharePreferncesName, context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        // Dispatches on the boxed runtime type, e.g. setValue(ctx, KEY_TOKEN_ID, "abc") takes the
        // String branch; commit() writes to disk before returning, and its result becomes the
        // return value.
        if (object instanceof String) {
            return editor.putString(key, (String) object).commit();
        } else if (object instanceof Boolean) {
            return editor.putBoolean(key, (Boolean) object).commit();
        } else if (object instanceof Float) {
            return editor.putFloat(key, (Float) object).commit();
        } else if (object instanceof Integer) {
            return editor.putInt(key, (Integer) object).commit();
        } else if (object instanceof Long) {
            return editor.putLong(key, (Long) object).commit();
        } else if (object instanceof Set) {
            new IllegalArgumentException("Value can not be Set object!");
            return false;
        } else {
            return false;
        }
    }

    /* boolean型变量的读取 */
    public static boolean getBoolean(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(SharePreferncesName, context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, false);
    }

    /* boolean型变量的读取 */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(SharePreferncesName, context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    /* string型变量的读取 */
    public static String getString(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(SharePreferncesName, context.MODE_PRIVATE);
        }
        // An absent key yields an empty string rather than null, so callers cannot tell a stored
        // empty value from no value.
        return sp.getString(key, "");
    }

    /* float型变量的读取 */
    public static Float getFloat(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(SharePreferncesName, context.MODE_PRIVATE);
        }
        // Returns a boxed Float, with 0.0f when the key is absent.
        return sp.getFloat(key, 0.0f);
    }

    /* int型的读取 */
    public static int getInt(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(SharePreferncesName, context.MODE_PRIVATE);
        }
        return sp.getInt(key, 0);
    }

    /* long型变量的读取 */
    public static long getLong(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(SharePreferncesName, context.MODE_PRIVATE);
        }
        return sp.getLong(key, 0);
    }

    /* 清除存储信息 */
    public static boolean clearData() {
        return clearData(false);
    }

    public static boolean clearData(boolean isAll) {
        boolean isSuccess = false;
        // If no getter or setter has cached sp yet, nothing is removed and false is returned.
        if (null != sp) {
            if (isAll)
                sp.edit().clear().apply();
            else {
                // Only this fixed list of keys is removed; keys such as rongTokenId, deviceId,
                // appStart, genders and the point and diamond keys stay. Each removal uses its own
                // editor and apply(), which writes asynchronously, so true is returned before the
                // disk write finishes.
                sp.edit().remove("user_head_url").apply();
                sp.edit().remove("user_genders").apply();
                sp.edit().remove("user_type").apply();
                sp.edit().remove("usrId").apply();
                sp.edit().remove("phone").apply();
                sp.edit().remove("signPwd").apply();
                sp.edit().remove("tokenId").apply();
                sp.edit().remove("nick").apply();
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    /* 清除指定存储信息 */
    public static boolean clearKey(String key) {
        boolean isSuccess = false;
        if (null != sp) {
            sp.edit().remove(key).apply();
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        // Uses a local handle instead of the static sp, so it works before any other call and
        // leaves the cache unset.
        SharedPreferences sp = context.getSharedPreferences(SharePreferncesName, context.MODE_PRIVATE);
        return sp.contains(key);
    }


}
