/*
 * Callbacks the page implements for player buttons and for the main video URL after the ad.
 */
package com.zenbefen.android.factory.player;

/**
 * 播放器交给所在页面处理的操作
 */
public interface VideoPlayListener {
    void fullScreen();

    void share();

    void comment();

    void back();

    /** 片头广告结束，由页面决定播放网络地址还是本地缓存 */
    void loadVideoUrl(String url);
}
