/*
 * Lazily creates a single DownloadManager on the first call and returns that same object
 * afterwards.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;

/**
 * 持有唯一的 DownloadManager（无需 Android Service：没有地方启动或绑定它）
 */
public class DownloadService {

    private static DownloadManager DOWNLOAD_MANAGER;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (DOWNLOAD_MANAGER == null) {
            // The application context outlives any Activity passed in, so the shared manager does
            // not keep one alive.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            DOWNLOAD_MANAGER = new DownloadManager(appContext);
        }
        return DOWNLOAD_MANAGER;
    }
}
