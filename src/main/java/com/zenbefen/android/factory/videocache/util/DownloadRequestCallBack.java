/*
 * Turns every download event (start, progress, success, failure, cancel) into the same action:
 * refreshing the list row whose holder the request carries as its user tag.
 */
package com.zenbefen.android.factory.videocache.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 下载回调：DownloadManager.ManagerCallBack 已更新数据并通知 DataChanger，
 * 这里只刷新 userTag 中的列表项（CacheAdapter 设置的 WeakReference<BaseDownloadHolder>）
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {

    /**
     * The tag is held weakly so a recycled or destroyed row can be collected; a missing tag, a tag
     * of another type or a cleared reference makes this a no-op.
     */
    private void refreshListItem() {
        Object tag = getUserTag();
        if (!(tag instanceof WeakReference)) {
            return;
        }
        Object holder = ((WeakReference<?>) tag).get();
        if (holder instanceof BaseDownloadHolder) {
            ((BaseDownloadHolder) holder).refresh();
        }
    }

    @Override
    public void onStart() {
        refreshListItem();
    }

    @Override
    public void onCancelled() {
        refreshListItem();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        refreshListItem();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        refreshListItem();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        refreshListItem();
    }
}
