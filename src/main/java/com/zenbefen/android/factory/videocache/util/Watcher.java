/*
 * Abstract observer whose single method is called when download data changes.
 */
package com.zenbefen.android.factory.videocache.util;

/**
 * 下载数据变化的观察者，注册到 DataChanger
 */
public abstract class Watcher {

    public abstract void ontifyDownloadDataChange();
}
