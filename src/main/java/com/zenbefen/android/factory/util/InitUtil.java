package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

import java.io.File;

/**
 * 配置读取后的应用初始化：文件目录、版本号
 */
public class InitUtil {

    public static void init(Context context) {
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File fileDir = new File(cacheDir, "file");
        fileDir.mkdirs();
        // 以 / 结尾，清理缓存时删除其上级目录
        Variable.FILE_PATH = fileDir.getAbsolutePath() + "/";
        Variable.APP_VERSION_NAME = Util.getVersionName(context);
    }
}
