/*
 * Downloads gift images to app storage and records their local paths in the GiftMst table. A
 * client binds, passes the gift list with setGiftDownloadData, then calls startDownload, which
 * runs the download Runnable on a new thread and posts a stop request. The list must be set first,
 * because startDownload does nothing for a null or empty list. For each gift, the Runnable fetches
 * one image and then inserts or updates that gift's row with the local path, or with an empty path
 * when the download failed.
 */
package com.selmeren.zerog.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.selmeren.zerog.db.dao.GiftMstDao;
import com.selmeren.zerog.db.table.GiftMst;
import com.selmeren.zerog.model.GiftModel;
import com.selmeren.zerog.utils.LoadImages.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class GiftDownload extends Service {

    private GiftBinder giftBinder = new GiftBinder();
    /**
     * Set by the binder and read by the download thread.
     */
    private List<GiftModel> downloadData;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return giftBinder;
    }

    public class GiftBinder extends Binder{
        public void setGiftDownloadData(List<GiftModel> data){
            downloadData = data;
        }

        public void startDownload(){
            if(null!=downloadData && downloadData.size()>0) {
                Thread d = new Thread(download);
                d.start();
                // The stop request is posted right after the thread starts, not when the downloads
                // end; the handler runs stopSelf on the thread that created the service.
                downloadHandler.sendEmptyMessage(0);
            }
        }
    }
    Runnable download = new Runnable() {
        @Override
        public void run() {
            for(int i=0;i<downloadData.size();i++){

                Log.i("NEC gift"," start Name:"+downloadData.get(i).giftName
                        +" url:"+downloadData.get(i).giftPicture);
                // Only gifts whose giftPicture is non-empty and starts with "http", which also
                // matches https, are processed; the others get no row written.
                if(!TextUtils.isEmpty(downloadData.get(i).giftPicture)) {
                    if (downloadData.get(i).giftPicture.startsWith("http")) {
                        String downlandUrl = "";
                        // The effect image, when present, is used instead of the plain picture,
                        // but either one is saved under the same name, giftName.jpg.
                        if(TextUtils.isEmpty(downloadData.get(i).giftPictureEffect)) {
                             downlandUrl = downloadImage(downloadData.get(i).giftPicture, downloadData.get(i).giftName);
                        }else{
                             downlandUrl = downloadImage(downloadData.get(i).giftPictureEffect, downloadData.get(i).giftName);
                        }
                        Log.i("NEC gift"," downlandUrl="+downlandUrl);
                        // An existing row for the gift id is updated, otherwise a new one is
                        // saved; the update receives giftType as a String.
                        GiftMst mst = GiftMstDao.getGiftInfoById(downloadData.get(i).giftId);
                        if(mst==null) {
                            GiftMstDao.saveDownLoadGift(downloadData.get(i).giftId,
                                    downloadData.get(i).giftName,
                                    downloadData.get(i).diaNum,
                                    downloadData.get(i).giftPicture,
                                    downlandUrl,
                                    downloadData.get(i).giftType);
                        }else {
                            GiftMstDao.updateGift(downloadData.get(i).giftId,
                                    downloadData.get(i).giftName,
                                    downloadData.get(i).diaNum,
                                    downloadData.get(i).giftPicture,
                                    downlandUrl,
                                    downloadData.get(i).giftType + "");
                        }

                    }
                }
            }
        }
    };

    private String downloadImage(String url,String giftName){
        String fileName = "";
        HttpURLConnection con = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // 只对最后一段（文件名）做 URL 编码
            String[] strs = url.split("/");
            String urls = "";
            for(int i=0;i<strs.length-1;i++){
                urls+=strs[i]+"/";
            }
            String UTF8NAME = URLEncoder.encode(strs[strs.length - 1], "UTF-8");
            urls+=UTF8NAME;
            con = (HttpURLConnection) new URL(urls).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(15000);
            con.setDoInput(true);
            bis = new BufferedInputStream(con.getInputStream());
            File file=new File(getImagePath(giftName));
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int c;
            byte[] b = new byte[1024];
            while ((c = bis.read(b)) != -1) {
                bos.write(b, 0, c);
                bos.flush();
            }
            // The path is set only after the whole body has been copied; any exception, including
            // an invalid name from getImagePath, leaves the result as an empty string.
            fileName = file.toString();

        } catch (Exception exception) {
            exception.printStackTrace();
        }finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
                if (con != null) con.disconnect();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return fileName;
    }

    private String getImagePath(String giftName){
        String imageDir = FileUtil.getGiftFilePath(this,"gift");
        Log.i("nec gift", " imageDir = "+imageDir+"  imageName="+giftName);
        File file = new File(imageDir);
        if(!file.exists()){
            file.mkdirs();
        }

        // Every file gets a .jpg suffix whatever the source format.
        String imagePath = imageDir+
                File.separator+giftName+".jpg";
        try {
            String basePath = file.getCanonicalPath();
            String targetPath = new File(imagePath).getCanonicalPath();
            // Canonical paths resolve "..", so a giftName such as "../x" lands outside the gift
            // directory and is rejected; downloadImage catches this, and that gift is stored with
            // an empty path.
            if (!targetPath.startsWith(basePath + File.separator)) {
                throw new IllegalArgumentException("invalid gift name: " + giftName);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("invalid gift name: " + giftName, e);
        }
        return imagePath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("NEC gift", " onCreate");
    }

    Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopSelf();
        }
    };
}
