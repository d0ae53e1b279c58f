/*
 * Returns the app's base file directory as a path ending in a separator, so callers can append
 * file names directly.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录
 */
public class StorageUtils {

    /**
     * 存放图片、下载等文件的目录，以 "/" 结尾：有外部存储时用应用的外部文件目录，否则用内部文件目录
     */
    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
