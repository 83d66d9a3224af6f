/*
 * Downloads bitmaps over HTTP on a shared pool of three threads and hands each result to an
 * ImageCallback on the main thread. A static map of soft references, shared by all instances and
 * guarded by synchronizing on the map, lets repeat requests for a url skip the network while
 * memory allows. downloadImage checks that map, queues load, stores a successful result, and then
 * posts onResponse or onFailure through a main-looper Handler.
 */
package com.selmeren.zerog.utils.LoadImages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.selmeren.zerog.utils.LogUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载图片，在主线程回调；useCache 为 true 时先查、后存内存缓存
 */
public class AsyncImageLoader {

    private static final String TAG = "AsyncImageLoader";
    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure; an entry
     * whose bitmap was cleared stays in the map and counts as a miss.
     */
    private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<>();
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    public AsyncImageLoader(Context context) {
    }

    public void downloadImage(final String url, final boolean useCache, final ImageCallback callback) {
        // A null url fails at once, on the caller's thread, with a null imageUrl.
        if (url == null) {
            callback.onFailure(null);
            return;
        }
        if (useCache) {
            Bitmap cached = null;
            synchronized (cache) {
                SoftReference<Bitmap> ref = cache.get(url);
                if (ref != null) {
                    cached = ref.get();
                }
            }
            // A cache hit calls onResponse synchronously on the calling thread, not through the
            // handler.
            if (cached != null) {
                callback.onResponse(cached, url);
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                // Only successful downloads are stored, and only when the caller asked for
                // caching.
                if (bitmap != null && useCache) {
                    synchronized (cache) {
                        cache.put(url, new SoftReference<>(bitmap));
                    }
                }
                // Posting to the main looper keeps callbacks on the UI thread, whichever pool
                // thread finished.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callback.onResponse(bitmap, url);
                        } else {
                            callback.onFailure(url);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            // Any status other than 200 returns null, which becomes onFailure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and that also ends in
                // onFailure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "load failed: " + url + " " + e);
            return null;
        } finally {
            // disconnect runs on every path, including the early non-200 return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface ImageCallback {
        void onResponse(Bitmap bitmap, String imageUrl);

        void onFailure(String imageUrl);
    }
}
