/*
 * Contract of the playback core behind the player UI, met by NormalPlayer or by a reflected player
 * reached through VideoPlayerHandler, which forwards each call by name and parameter types.
 */
package com.zenbefen.android.factory.player;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;

/**
 * 播放内核（NormalPlayer，或反射得到的七牛播放器）对播放器界面提供的操作
 */
public interface VideoPlayerImpl {
    void setUrl(String url);

    void play();

    void onpause();

    void onstop();

    void onDestroy();

    /** 总时长，毫秒 */
    long getTime();

    long getCurrentPos();

    View getView();

    void setPlayerListener(VideoPlayerListener listener);

    String getUrl();

    boolean seek(long time);

    int getPlayerType();

    boolean isplay();

    void onresume();

    void captureScreen(VideoPlayerUtil.ICaptureCallBack callback);

    void setParams(ViewGroup.LayoutParams layoutParams);

    void setLive(boolean isLive);

    int getVideoWidth();

    int getVideoHeight();
}
