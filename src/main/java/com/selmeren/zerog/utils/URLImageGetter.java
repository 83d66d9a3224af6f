/*
 * Supplies images for Html.fromHtml text in a TextView: each img source is either matched to a
 * bundled emoji drawable or downloaded in the background. For a remote source, getDrawable returns
 * a URLDrawable wrapper at once that shows the launcher icon. An ImageGetterAsyncTask then fetches
 * the bytes, decodes and sizes them, and on success stores the result in the wrapper's drawable
 * field and invalidates the TextView so it redraws. The Context passed in must be an Activity,
 * because the sizing step reads the screen metrics from its window.
 */
package com.selmeren.zerog.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.selmeren.zerog.R;
import com.selmeren.zerog.emoji.SinaEmoji;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 功能:实现富文本内网络图片加载
 */
public class URLImageGetter implements Html.ImageGetter {
    Context mContenxt;
    /**
     * Placeholder shown until a download finishes; it is left null if the launcher icon resource
     * cannot be found.
     */
    private Drawable mDefaultDrawable;
    TextView tv_image;

    public URLImageGetter(TextView t, Context c) {
        this.tv_image = t;
        this.mContenxt = c;
        try {
            mDefaultDrawable = c.getResources().getDrawable(
                    R.drawable.ic_launcher);
        } catch (Resources.NotFoundException e) {
            mDefaultDrawable = null;
            e.printStackTrace();
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable();
        try {
            urlDrawable.drawable = mDefaultDrawable;
            tv_image.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 表情图片使用本地资源
        for(int i=0;i<SinaEmoji.EmojiUrlArray.length;i++){
            if(SinaEmoji.EmojiUrlArray[i].equals(source)){
                Drawable drawable =	mContenxt.getResources().getDrawable(SinaEmoji.EmojiResArray[i]);
                drawable.setBounds(0, 0, DisplayUtil.sp2px(mContenxt,14),  DisplayUtil.sp2px(mContenxt,14));

                return drawable;
            }
        }

        // execute() runs onPreExecute synchronously on this thread, so the wrapper already has the
        // placeholder's bounds when it is handed back to Html.
        new ImageGetterAsyncTask(urlDrawable).execute(source);
        return urlDrawable;
    }

    public class ImageGetterAsyncTask extends
            AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // 下载成功后替换为网络图片
            if (result != null) {
                // Only the inner drawable is swapped; the wrapper keeps the bounds set in
                // onPreExecute, and invalidate makes the TextView redraw with the new image.
                urlDrawable.drawable = result;
                tv_image.invalidate();
            }
        }

        @Override
        protected void onPreExecute() {
            // 计算默认图占的位置，宽从0开始，加上默认图的宽，高从0开始，加上默认图的高
            urlDrawable.setBounds(0, 0,
                    0 + mDefaultDrawable.getIntrinsicWidth(), 0
                            + mDefaultDrawable.getIntrinsicHeight());
            urlDrawable.drawable = mDefaultDrawable;
            tv_image.invalidate();
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        public Drawable fetchDrawable(String urlString) {
            try {
                // Any failure here is caught below and yields null, including a non-bitmap
                // response, a failed decode or a Context that is not an Activity, which leaves the
                // placeholder in place.
                BitmapDrawable bitmap = (BitmapDrawable) BitmapDrawable.createFromStream(fetch(urlString), "src");

                Drawable drawable = bitmap;

                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContenxt).getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);

                // Oversized images are scaled to the screen width while keeping their aspect
                // ratio, e.g. on a 1080x1920 screen a 2160x1000 image gets bounds 1080 by
                // 1080*1000/2160 = 500; multiplying before dividing keeps integer precision.
                // Images that fit are drawn 14sp square, like emoji.
                if (bitmap.getBitmap().getWidth() > dm.widthPixels
                        || bitmap.getBitmap().getHeight() > dm.heightPixels) {// 宽度 or
                    // 高度大于屏幕宽高
                    drawable.setBounds(0, 0, dm.widthPixels, dm.widthPixels
                            * bitmap.getBitmap().getHeight()
                            / bitmap.getBitmap().getWidth());
                }else{
                    drawable.setBounds(0, 0, DisplayUtil.sp2px(mContenxt,14),  DisplayUtil.sp2px(mContenxt,14));
                }
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }

        private InputStream fetch(String urlString)
                throws MalformedURLException, IOException {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet(urlString);
                HttpResponse response = httpClient.execute(request);
                // The whole body is read into memory so that the connection manager can be shut
                // down in finally before the stream is decoded.
                return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
