/*
 * A process-wide singleton that passes "download data changed" notices to the registered Watchers.
 */
package com.zenbefen.android.factory.videocache.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载数据变化的分发：DownloadManager 通知，Watcher 接收
 */
public class DataChanger {

    /**
     * Created lazily. getInstance is synchronized, so two threads cannot create two instances.
     */
    private static DataChanger mInstance;
    /**
     * The copy-on-write list lets a watcher remove itself during a notify without an error. Each
     * notify goes through a snapshot of the list.
     */
    private final List<Watcher> watchers = new CopyOnWriteArrayList<Watcher>();

    private DataChanger() {
    }

    public static synchronized DataChanger getInstance() {
        if (mInstance == null) {
            mInstance = new DataChanger();
        }
        return mInstance;
    }

    public void addObserver(Watcher watcher) {
        // null and watchers already in the list are ignored, so each watcher is notified at most
        // once per change.
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void deleteObserver(Watcher watcher) {
        watchers.remove(watcher);
    }

    /**
     * 在调用线程上通知所有 Watcher（DownloadManager 的回调都在主线程）
     */
    public void notifyDownloadDataChange() {
        for (Watcher watcher : watchers) {
            watcher.ontifyDownloadDataChange();
        }
    }
}
