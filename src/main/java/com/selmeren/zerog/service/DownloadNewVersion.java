/*
 * A started service that downloads the APK at the "url" extra on a worker thread, then opens the
 * system installer on it. onStartCommand rejects an empty URL and ignores new requests while a
 * download is still running. The worker calls download and posts the result to the main thread,
 * which installs the file or shows a failure toast, then stops the service. Each start returns
 * START_NOT_STICKY, so the service is not restarted after being killed.
 */
package com.selmeren.zerog.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.selmeren.zerog.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download New Version <br>
 * 下载 extra "url" 的新版本 APK 到应用的外部文件目录，完成后打开安装界面
 */
public class DownloadNewVersion extends Service {
    private static final String TAG = "DownloadNewVersion";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Created along with the service on the main thread, so posted results run there, where the
     * toasts and startActivity are called.
     */
    private Handler mHandler = new Handler();
    private Thread mThread;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "下载地址无效", Toast.LENGTH_SHORT).show();
            stopSelf();
            return START_NOT_STICKY;
        }
        // A second start while the worker is alive is dropped, so only one download writes
        // update.apk at a time.
        if (mThread != null && mThread.isAlive()) {
            return START_NOT_STICKY;
        }
        Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            install(apk);
                        } else {
                            Toast.makeText(DownloadNewVersion.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                        stopSelf();
                    }
                });
            }
        });
        mThread.start();
        return START_NOT_STICKY;
    }

    /**
     * 下载 APK，失败返回 null
     */
    private File download(String url) {
        // Uses the app's external Downloads directory, or the internal files directory when the
        // external one is unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Always the same name, so each download overwrites the previous APK.
        File apk = new File(dir, "update.apk");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            // Any status other than 200 fails before the file is opened for writing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.i(TAG, "download failed: HTTP " + conn.getResponseCode());
                return null;
            }
            in = new BufferedInputStream(conn.getInputStream());
            out = new BufferedOutputStream(new FileOutputStream(apk));
            byte[] buff = new byte[8192];
            int length;
            while ((length = in.read(buff)) != -1) {
                out.write(buff, 0, length);
            }
            out.flush();
            return apk;
        } catch (IOException e) {
            LogUtil.i(TAG, "download failed: " + e);
            // Removes a partly written file so it is never installed.
            apk.delete();
            return null;
        } finally {
            // Closes the input, then the output; closing the buffered output also flushes it.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_TYPE);
        // Needed to start an activity from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.i(TAG, "no installer: " + e);
            Toast.makeText(this, "安装失败", Toast.LENGTH_SHORT).show();
        }
    }
}
