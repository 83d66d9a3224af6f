/*
 * Helpers shared by request and screen code. Request bodies are fastjson objects with actId as the
 * first key, and encryptParams turns one into a plain deviceId plus a DES-encrypted PR. Images are
 * cached as files named from the MD5 of the URL plus an optional id and are downloaded only when
 * absent. getPath maps picked-content URIs to file paths through the "_data" column.
 * saveUserAction looks a screen name up in UserActionUtil's map and posts a SaveUserAction
 * request.
 */
package com.selmeren.zerog.api;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.selmeren.zerog.FansApplication;
import com.selmeren.zerog.base.BaseActivity;
import com.selmeren.zerog.network.HttpRequestOKHttpImpl;
import com.selmeren.zerog.utils.ArgUrlUtil;
import com.selmeren.zerog.utils.CircleTransform;
import com.selmeren.zerog.utils.DesUtil;
import com.selmeren.zerog.utils.LogUtil;
import com.selmeren.zerog.utils.SharePreferenceUtil;
import com.selmeren.zerog.utils.UserActionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公共工具：请求的 JSON 与加密、图片缓存、用户行为上传、栈顶 Activity
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /**
     * 栈顶 Activity 的完整类名（BaseActivity.getCurrentActivity）；取不到任务信息时用应用记录的最近一个 resume 的 Activity
     */
    public static String getTopActivity(Context context) {
        // Only a BaseActivity can answer directly. Otherwise, or if it throws a RuntimeException
        // (logged here), the application's last-resumed name is used, or "" before any resume.
        if (context instanceof BaseActivity) {
            try {
                return ((BaseActivity) context).getCurrentActivity();
            } catch (RuntimeException e) {
                LogUtil.d(TAG, "running tasks unavailable: " + e);
            }
        }
        String name = FansApplication.getResumedActivityName();
        return name == null ? "" : name;
    }

    /**
     * 上传页面浏览：按 UserActionUtil 的表取画面 ID，表中没有的名称不上传
     */
    public static void saveUserAction(Context context, String screenName) {
        // Names missing from the map, or mapped to an empty id, return without a request.
        String screenId = UserActionUtil.getInstance().map.get(screenName);
        if (TextUtils.isEmpty(screenId)) {
            LogUtil.d(TAG, "no screen id for " + screenName);
            return;
        }
        // frmId is the id up to its last dot: "home.list" gives "home"; with no dot, or a dot at
        // index 0, the whole id is used.
        int dot = screenId.lastIndexOf('.');
        Map<String, String> map = new HashMap<>();
        // Uses the login statics as they are in FansApplication at call time.
        map.put("usrId", FansApplication.usrId);
        map.put("frmId", dot > 0 ? screenId.substring(0, dot) : screenId);
        map.put("inOut", "0");
        map.put("screenId", screenId);
        map.put("deviceId", FansApplication.deviceId);
        // A null context falls back to the application context.
        Context ctx = context != null ? context : FansApplication.context;
        SystemAPI.doSystemAPI(ctx, "SaveUserAction", map, new COMRestClient.ClientCallBack() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d(TAG, "SaveUserAction onSuccess");
            }

            @Override
            public void onFailure(String errorMessage) {
                LogUtil.d(TAG, "SaveUserAction onFailure");
            }
        });
    }

    /**
     * 请求体：{"actId": action, 参数...}
     */
    public static JSONObject pullMapToJson(String action, Map<String, String> map) {
        // The copy only widens the value type to Object, and LinkedHashMap keeps the caller map's
        // iteration order.
        return toJson(action, map == null ? null : new LinkedHashMap<String, Object>(map));
    }

    /**
     * 同 pullMapToJson，参数值保留原类型
     */
    public static JSONObject toJson(String action, Map<String, Object> map) {
        // true makes fastjson keep insertion order, so actId is the first key.
        JSONObject json = new JSONObject(true);
        json.put("actId", action);
        if (map != null) {
            json.putAll(map);
        }
        // Put again after putAll so a map entry named actId can't replace it: action "Login" with
        // map {actId: "x", a: "1"} yields {"actId":"Login","a":"1"}, and actId keeps its first
        // position.
        json.put("actId", action);
        return json;
    }

    /**
     * 加密请求参数：deviceId 明文，PR = DES(json, DESKey)（与 RequestManager.prepareParams 相同）
     */
    public static RequestParams encryptParams(JSONObject json, Context context) {
        // Both values are read from preferences on every call, not taken from
        // FansApplication.deviceId.
        String deviceId = SharePreferenceUtil.getString(context, "deviceId");
        String desKey = SharePreferenceUtil.getString(context, "DESKey");
        RequestParams params = new RequestParams();
        params.put("deviceId", deviceId);
        params.put("PR", DesUtil.Encrypt(json.toString(), desKey));
        return params;
    }

    /**
     * 远程图片在缓存目录中的文件
     */
    public static File formatFile(String url, File dir, String id) {
        // String.valueOf turns a null url into "null"; the same url and id always give the same
        // file, which makes the name work as a cache key.
        String name = md5(String.valueOf(url));
        // With id "7" the name is "7_" followed by the hash.
        if (!TextUtils.isEmpty(id)) {
            name = id + "_" + name;
        }
        return new File(dir, name);
    }

    /**
     * 图片缓存到本地（没有时下载），返回文件 Uri
     */
    public static Uri getImageURI(String url, File dir, String id) throws Exception {
        File file = formatFile(url, dir, id);
        // An existing file is reused as is, with no check of age or size; a failed download throws
        // IOException.
        if (!file.exists()) {
            download(url, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 同 getImageURI，缓存的是裁成圆形的图片（头像）
     */
    public static Uri getRoundImageURI(String url, File dir, String id) throws Exception {
        // Uses the same file name as getImageURI for the same url, dir and id, so round and plain
        // copies of one url need a different dir or id.
        File file = formatFile(url, dir, id);
        if (!file.exists()) {
            // The source is downloaded beside the target with ".src" appended and deleted once
            // decoded, so only the round PNG is kept.
            File temp = new File(file.getPath() + ".src");
            download(url, temp);
            Bitmap source = BitmapFactory.decodeFile(temp.getPath());
            temp.delete();
            if (source == null) {
                // The target file has not been created at this point, so the next call downloads
                // again.
                throw new IOException("not an image: " + url);
            }
            Bitmap round = new CircleTransform().transform(source);
            OutputStream out = new FileOutputStream(file);
            try {
                // PNG keeps the transparent corners outside the circle, and the stream is closed
                // even if compress throws.
                round.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            round.recycle();
        }
        return Uri.fromFile(file);
    }

    /**
     * Bitmap 转 Base64 文本（JPEG）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG drops any alpha, and NO_WRAP gives a single line with no breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 选图返回的 Uri 对应的文件路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        // Document URIs are resolved by provider: an external-storage id like "primary:DCIM/a.jpg"
        // becomes the external storage path plus "/DCIM/a.jpg", while other volumes fall through
        // to null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Numeric download ids are looked up in the public downloads table; a
                    // non-numeric id throws NumberFormatException, and the original URI is queried
                    // instead.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return getDataColumn(context, uri, null, null);
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // An id like "image:42" selects the images table with _id 42; an unknown type
                // leaves contentUri null, which getDataColumn turns into null.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content URIs are queried for "_data" directly; file URIs already carry the
            // path.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        // Any failure is logged and ends in null, as does an empty cursor; the cursor is always
        // closed.
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "getDataColumn failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void download(String url, File file) throws IOException {
        // downloadFile reports failure by returning false; this turns it into an IOException, so
        // callers see one failure path.
        if (!HttpRequestOKHttpImpl.getInstance().downloadFile(url, file.getParent(), file.getName())) {
            throw new IOException("download failed: " + url);
        }
    }

    private static String md5(String text) {
        try {
            return ArgUrlUtil.getMD5(text);
        } catch (Exception e) {
            // If getMD5 throws, the name falls back to the string's hashCode, so it still stays
            // the same for the same URL.
            return String.valueOf(text.hashCode());
        }
    }
}
