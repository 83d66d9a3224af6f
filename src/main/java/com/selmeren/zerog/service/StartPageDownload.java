/*
 * Keeps the locally stored start-page images in step with the list the server returns. Each start
 * command resets the pending-download set and requests the list. The network callback stores the
 * list in listnew and posts message 0 to mHandler, which starts a MyThread that compares the list
 * with the database rows. Rows whose banner number is gone, or whose update date is older, have
 * their image file deleted and then their row removed; new or outdated banners get a DownLoadImage
 * task. The service stops itself when no task is queued, or when the last task saves its row, so
 * set is shared between the worker thread and the tasks.
 */
package com.selmeren.zerog.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.selmeren.zerog.api.SystemAPI;
import com.selmeren.zerog.db.dao.StartPageDao;
import com.selmeren.zerog.db.table.StartPage;
import com.selmeren.zerog.model.StartPageModel;
import com.selmeren.zerog.model.net.StartPageResponse;
import com.selmeren.zerog.network.RequestListener;
import com.selmeren.zerog.utils.LoadImages.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Start PageDownload <br>
 */
public class StartPageDownload extends Service {
    private static final String TAG = "StartPageDownload";
    // Thread
    private MyThread myThread = null;
    // Handler for Create Thread
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each message replaces myThread with a fresh thread, and an earlier thread is
                    // not stopped here.
                    myThread = new MyThread();
                    myThread.start();
                    break;
                default:
                    break;
            }
        }
    };
    // The Start Page Info List from Sever
    private List<StartPageModel> listnew;
    // Async Task Collection
    private Set<DownLoadImage> set;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    /**
     * Download Start Page Info List from Sever
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        RequestListener netWorkCallBack = new NetWorkCallBack();
        // Reset before the request, so tasks from an earlier start are no longer tracked; the
        // worker thread fills this set and each successful task removes itself from it.
        set = new HashSet<>();
        SystemAPI.GetStartPageInfo(netWorkCallBack, StartPageResponse.class);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        Log.i(TAG, "onDestroy ");
    }

    /**
     * 停止线程
     */
    public synchronized void stop() {
        if (myThread != null) {
            Thread moribund = myThread;
            myThread = null;
            moribund.interrupt();
        }
    }

    /**
     * The Callback When Get StartPage Info from Server
     */
    private class NetWorkCallBack implements RequestListener {
        @Override
        public void onBegin() {
        }

        @Override
        public void onResponse(Object object) {
            // A null object or any other response type is ignored, so no worker starts for that
            // request.
            if (object != null && object instanceof StartPageResponse) {
                StartPageResponse response = (StartPageResponse) object;
                // Assigned before the handler message is posted, so MyThread reads the list only
                // after this assignment.
                listnew = response.lstStartPage;
                // Create thread when Get list
                mHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onFailure(Object message) {

        }
    }

    /**
     * Run Thread
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            // 获取当前数据库里的全部图片信息
            List<StartPage> listold = StartPageDao.selectAll();
            // The loop walks the copy while removals go to listold, so entries can be dropped
            // without shifting the loop's own indices. The second pass then sees only rows that
            // matched, plus rows whose file could not be deleted.
            List<StartPage> listold_copy = new ArrayList<>(listold);

            // 删除现有List中的无用图片信息
            for (int i = 0; i < listold_copy.size(); i++) {
                StartPage startpageold = listold_copy.get(i);
                boolean ishave = false;
                for (int j = 0; j < listnew.size(); j++) {
                    StartPageModel startpagenew = listnew.get(j);
                    // An old row is kept if any new banner has the same number. Example: rows A
                    // and B against a new list of A and C leaves B unmatched, so its file and row
                    // are removed.
                    if (startpageold.bannerNo.equals(startpagenew.banner_no)) {
                        ishave = true;
                    }
                }
                if (!ishave) {
                    File file = new File(startpageold.savePath);
                    // The row is removed only if the file deletion succeeds; otherwise both stay,
                    // and the row is still compared in the second pass.
                    if (file.delete()) {
                        StartPageDao.deleteStartPage(startpageold.bannerNo);
                        listold.remove(startpageold);
                    } else {
                        Log.i(TAG, "删除失败_1 ");
                    }
                }
            }

            // 对比现在数据库数据和最新下来的数据
            for (int i = 0; i < listnew.size(); i++) {
                StartPageModel startpagemodelnew = listnew.get(i);
                boolean ishava = false;
                for (int j = 0; j < listold.size(); j++) {
                    StartPage startpageold = listold.get(j);
                    if (startpagemodelnew.banner_no.equals(startpageold.bannerNo)) {
                        // Update dates are compared as strings, so a row counts as outdated only
                        // when its upd_dat sorts lexically before the new one; an equal or later
                        // value keeps the existing image.
                        if (startpageold.updDat.compareTo(startpagemodelnew.upd_dat) < 0) {
                            // 删除旧图片文件
                            File file = new File(startpageold.savePath);
                            // If the old file cannot be deleted, no download is queued and the old
                            // row stays, so the banner keeps its previous image.
                            if (file.delete()) {
                                // 删除旧数据
                                StartPageDao.deleteStartPage(startpageold.bannerNo);
                                // 创建新线程下载图片
                                StartPageDownload.DownLoadImage downLoadImage = new StartPageDownload.DownLoadImage(startpagemodelnew);
                                set.add(downLoadImage);
                            } else {
                                Log.i(TAG, "删除失败_2");
                            }
                        }
                        // Set on every number match, outdated or not, so a matched banner never
                        // reaches the new-download branch below.
                        ishava = true;
                    }
                }
                // A banner with no remaining row is downloaded. Example: a new list of A and C
                // with row A kept gives one task, for C.
                if (!ishava) {
                    // 创建新线程下载图片
                    StartPageDownload.DownLoadImage downLoadImage = new StartPageDownload.DownLoadImage(startpagemodelnew);
                    set.add(downLoadImage);
                }
            }
            // With nothing to download the service stops at once; otherwise every queued task is
            // started here, from the worker thread.
            if(set.size() == 0){
                StartPageDownload.this.stopSelf();
            }else {
                for (DownLoadImage downLoadImage:set){
                    // No parameters are passed; each task reads the model it was given in its
                    // constructor.
                    downLoadImage.execute();
                }
            }
        }
    }

    /**
     * Download Start Page Pic <br>
     */
    private class DownLoadImage extends AsyncTask<StartPageModel, Void, String> {
        /**
         * The banner this task downloads and saves; doInBackground ignores its varargs and reads
         * this field.
         */
        private StartPageModel startPag;

        public DownLoadImage(StartPageModel startPageModel) {
            this.startPag = startPageModel;
        }

        @Override
        protected String doInBackground(StartPageModel... params) {
            return downloadImage(startPag.banner_img, startPag.banner_no);
        }

        @Override
        protected void onPostExecute(String imageFile) {
            // An empty path means the download failed. Nothing is saved and the task stays in set,
            // so this path does not stop the service.
            if (!TextUtils.isEmpty(imageFile)) {
                Log.i(TAG, "onPostExecute: 图片路径" + imageFile);
                // A null link URL is stored as an empty string.
                if (TextUtils.isEmpty(startPag.banner_url)) {
                    startPag.banner_url = "";
                }
                StartPageDao.saveStartPage(startPag.banner_no, startPag.upd_dat, startPag.type, startPag.banner_url, imageFile);
                // Removing itself and then checking for an empty set lets the last successful task
                // stop the service.
                set.remove(this);
                if(set.size() == 0){
                    StartPageDownload.this.stopSelf();
                }
                Log.i(TAG, "onPostExecute: 下载成功");
            }else{
                Log.i(TAG, "onPostExecute: 下载失败");
            }
        }

        /**
         * Download Image by URL
         *
         * @param imageUrl 图片URL
         * @param imagename 图片名称
         * @return String 图片文件地址
         */
        private String downloadImage(String imageUrl, String imagename)  {
            HttpURLConnection httpURLConnection = null;
            BufferedOutputStream bos = null;
            BufferedInputStream bis = null;
            String path = "";
            try {
                URL url = new URL(imageUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                bis = new BufferedInputStream(httpURLConnection.getInputStream());
                File imageFile = new File(getImagePath(imagename));
                File imageDir = new File(FileUtil.getStartPageFile(StartPageDownload.this)).getCanonicalFile();
                // Resolves the target canonically and requires its parent to be exactly the
                // start-page directory. A name with separators or ".." that would land elsewhere
                // is rejected before any file is opened.
                if (!imageDir.equals(imageFile.getCanonicalFile().getParentFile())) {
                    throw new IOException("Invalid image name: " + imagename);
                }
                FileOutputStream fos = new FileOutputStream(imageFile);
                bos = new BufferedOutputStream(fos);
                byte[] buff = new byte[1024];
                int length = -1;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream. An
                // exception partway leaves the partial file on disk but returns "".
                while ((length = bis.read(buff)) != -1) {
                    bos.write(buff, 0, length);
                    bos.flush();
                }
                path = imageFile.toString();
            }catch (Exception e){
                    e.printStackTrace();
            }finally {
                try {
                    // Each resource is closed only if it was opened before the point of failure.
                    if (bis != null) {
                        bis.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            return path;
        }

        /**
         * 获取到新的图片文件的路径
         *
         * @param Url 图片名
         * @return String 图片路径
         */
        private String getImagePath(String Url) {
            // Creates the directory if it is missing and joins it with the banner number as the
            // file name; for example, directory D and number 7 give D/7.
            String imageDir = FileUtil.getStartPageFile(StartPageDownload.this);
            File file = new File(imageDir);
            if(!file.exists()){
                file.mkdirs();
            }
            String imagePath = imageDir + File.separator + Url;
            Log.i(TAG, "getImagePath: 图片路径" + imageDir);
            return imagePath;
        }
    }

}
