/*
 * Lifecycle calls that a page forwards to its player.
 */
package com.zenbefen.android.factory.player;

/**
 * 播放器跟随所在页面的生命周期
 */
public interface VideoPlayerLifeCycleImpl {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
