/*
 * Runs every request synchronously on one shared OkHttpClient with 15 s connect and 30 s read and
 * write timeouts. get, post and uploadFile build an OkHttp Request and hand it to execute. execute
 * returns the body as a string, or null on failure, and closes the response in every case.
 * downloadFile streams the body into a temporary file and then renames it into place.
 */
package com.selmeren.zerog.network;

import com.selmeren.zerog.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HttpRequestInterface 的 OkHttp 实现：单例，同步请求（由 RequestManager 的 AsyncTask 在后台线程调用）。
 * 网络失败或 HTTP 状态非 2xx 时返回 null / false。
 */
public class HttpRequestOKHttpImpl implements HttpRequestInterface {

    private static final String TAG = "NETWORK";
    private static HttpRequestOKHttpImpl instance = null;

    private final OkHttpClient client;

    private HttpRequestOKHttpImpl() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance and one client.
     */
    public static synchronized HttpRequestInterface getInstance() {
        if (instance == null) {
            instance = new HttpRequestOKHttpImpl();
        }
        return instance;
    }

    @Override
    public String get(int requestId, String url, Type type) {
        Request request = new Request.Builder().url(url).get().build();
        return execute(requestId, request);
    }

    @Override
    public String post(int requestId, String url, List<KeyValuePair> values, Type type) {
        FormBody.Builder form = new FormBody.Builder();
        if (values != null) {
            for (KeyValuePair pair : values) {
                String value = pair.getValue();
                // A null value is sent as an empty field rather than dropped; a null list sends an
                // empty form.
                form.add(pair.getKey(), value == null ? "" : value);
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        return execute(requestId, request);
    }

    /**
     * 下载到 fileAddr 目录下的 filePath 文件（调用方传入目录和文件名）
     */
    @Override
    public boolean downloadFile(String url, String fileAddr, String filePath) {
        Request request = new Request.Builder().url(url).get().build();
        File dir = new File(fileAddr);
        File target = new File(dir, filePath);
        // Bytes go to filePath plus ".tmp" first, so a partial download never sits under the
        // target name.
        File temp = new File(dir, filePath + ".tmp");
        Response response = null;
        try {
            // Creates the directory tree when it is missing; if that fails, no request is made.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            response = client.newCall(request).execute();
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as failure, and nothing is written.
            if (!response.isSuccessful() || body == null) {
                LogUtil.i(TAG, "download failed: " + response.code() + " " + url);
                return false;
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The output is closed even when reading fails, before the catch deletes the temp
                // file.
                out.close();
            }
            // An existing file is deleted first so the rename can take its name; if the delete
            // fails, false is returned.
            if (target.exists() && !target.delete()) {
                return false;
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            LogUtil.i(TAG, "download failed: " + e);
            // Drops the partial temp file and leaves the target untouched.
            temp.delete();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 以 multipart 上传字节。RequestManager 传入的是 (requestId, url, bytes, mimeType, fileName)，
     * 按调用方的顺序处理
     */
    @Override
    public String uploadFile(int requestId, String url, byte[] bytes, String mimeType, String fileName) {
        MediaType mediaType = mimeType == null ? null : MediaType.parse(mimeType);
        // A null MIME type sends the part with no content type, null bytes send an empty part, and
        // a null name falls back to "file". The form field itself is named file every time.
        RequestBody fileBody = RequestBody.create(mediaType, bytes == null ? new byte[0] : bytes);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName == null ? "file" : fileName, fileBody)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        return execute(requestId, request);
    }

    private String execute(int requestId, Request request) {
        Response response = null;
        try {
            response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Error statuses are logged with the request id and returned as null, the same as
                // network errors.
                LogUtil.i(TAG, "request " + requestId + " failed: HTTP " + response.code());
                return null;
            }
            // The body is read in full before the finally closes the response.
            return body.string();
        } catch (IOException e) {
            LogUtil.i(TAG, "request " + requestId + " failed: " + e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
