/*
 * Builds absolute paths inside the app's internal files directory under the "fans" folder. Only
 * File objects and strings are made, so nothing is created on disk. The per-user paths insert
 * FansApplication.usrId, read at each call, so they follow that value whenever it changes. The
 * gift and start-page paths skip the user folder.
 */
package com.selmeren.zerog.utils.LoadImages;

import android.content.Context;

import com.selmeren.zerog.FansApplication;

import java.io.File;

public class FileUtil {
    public static final String FILE_APP = "fans";
    public static final String FILE_GIFT = "gift";
    public static final String FILE_IMAGE = "image";
    public static final String FILE_MUSIC = "music";
    public static final String FILE_MINE = "mine";
    public static final String FILE_START_PAGE = "startPage";
    /**
     * 应用文件根目录
     */
    public static String getFilePath(Context context,String fileNmae){
        // For usrId 42 and name "image" this gives <filesDir>/fans/42/image.
        File file = new File(context.getFilesDir().getAbsolutePath()+File.separator+FILE_APP+File.separator+FansApplication.usrId+File.separator+fileNmae);
        return file.getAbsolutePath();
    }

    /**
     * 礼物文件根目录
     */
    public static String getGiftFilePath(Context context, String giftName) {
        File file = new File(context.getFilesDir().getAbsolutePath()+File.separator+FILE_APP+File.separator+giftName);
        return file.getAbsolutePath();
    }

    /**
     * 获取文件目录
     */
    public static File getFile(Context context,String fileName){
        File file = new File(context.getFilesDir().getAbsolutePath()+File.separator+FILE_APP+File.separator+FansApplication.usrId+File.separator+fileName);
        return file;
    }

    /**
     * 闪屏文件夹
     */
    public static String getStartPageFile(Context context) {
        // Shared by all users: <filesDir>/fans/startPage.
        File file = new File(context.getFilesDir().getAbsolutePath()+File.separator+FILE_APP+File.separator + FILE_START_PAGE);
        return file.getAbsolutePath();
    }
}
