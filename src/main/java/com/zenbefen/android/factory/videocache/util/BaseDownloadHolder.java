/*
 * The base of a download list row: it holds one DownloadInfo and redraws it through refresh().
 */
package com.zenbefen.android.factory.videocache.util;

/**
 * 下载列表项：持有一条 DownloadInfo，由 DownloadRequestCallBack 回调刷新
 */
public abstract class BaseDownloadHolder {

    protected DownloadInfo downloadInfo;

    public BaseDownloadHolder(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * 复用时换绑数据并刷新
     */
    public void update(DownloadInfo downloadInfo) {
        // The new item is stored before refresh(), so a reused row draws the new item, not the old
        // one.
        this.downloadInfo = downloadInfo;
        refresh();
    }

    public abstract void refresh();
}
