/*
 * Deletes a file or a whole directory tree depth-first, removing children before their parent
 * because a directory must be empty to be deleted; failures are only logged.
 */
package com.selmeren.zerog.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public class IOUtil {

    /**
     * 删除文件（目录则连同其内容），失败只记录日志
     */
    public static void deleteFile(String path) {
        // Null or empty paths are ignored.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error or when access is denied; the directory's own
            // delete then fails and is logged.
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        if (file.exists() && !file.delete()) {
            LogUtil.d("IOUtil", "delete failed: " + file.getAbsolutePath());
        }
    }
}
