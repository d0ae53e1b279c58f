package com.zenbefen.android.factory.util.file;

import android.content.Context;

import java.io.File;

/**
 * 图片等下载文件的存放目录（应用缓存目录下的 images），以 / 结尾，文件名直接接在后面
 */
public class StorageUtils {

    public static String getPath(Context context) {
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(cacheDir, "images").getAbsolutePath() + File.separator;
    }
}
