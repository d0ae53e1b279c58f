/*
 * Wraps the danmaku engine view behind a small API. Callers add the view from getView to the
 * player, drive it with show, pause, resume, seekTo and clear, and read its clock through
 * getCurrentPosition.
 */
package com.zenbefen.android.factory.danma;

import android.content.Context;
import android.view.View;

/**
 * 播放器上的弹幕层，画在弹幕引擎（master.flame.danmaku）上。
 * 弹幕按播放时间（毫秒）出现；model 为位置：1 滚动、4 底部、5 顶部；带边框的是自己发的
 */
public class DanmakuUtil {
    private final master.flame.danmaku.impl.DanmakuUtil danmakuView;

    public DanmakuUtil(Context context) {
        danmakuView = new master.flame.danmaku.impl.DanmakuUtil(context);
    }

    public View getView() {
        return danmakuView;
    }

    /** 显示弹幕层并开始计时（直播连线时在计时线程调用，已显示时不动界面） */
    public void show() {
        if (danmakuView.getVisibility() != View.VISIBLE) {
            danmakuView.setVisibility(View.VISIBLE);
        }
        // start is called on every show, even when the layer is already visible.
        danmakuView.start();
    }

    public void clear() {
        danmakuView.clear();
    }

    public void pause() {
        danmakuView.pause();
    }

    /** 跟着视频继续；弹幕层隐藏时不计时 */
    public void resume() {
        // A hidden layer stays paused, so only show can restart it.
        if (danmakuView.getVisibility() == View.VISIBLE) {
            danmakuView.start();
        }
    }

    public void seekTo(long position) {
        danmakuView.seekTo(position);
    }

    /** 弹幕层当前的播放时间，毫秒 */
    public long getCurrentPosition() {
        return danmakuView.getCurrentTime();
    }

    /**
     * @param model     位置：1 滚动、4 底部、5 顶部，其他按滚动
     * @param padding   文字左右留白，dp
     * @param border    加边框（自己发的）
     * @param isLive    直播弹幕，time 为收到时的弹幕层时间
     * @param time      出现的播放时间，毫秒
     * @param textSize  字号，sp
     */
    public void addDanmaku(String content, int model, int padding, boolean border, boolean isLive, long time, int textSize, int color) {
        int type = model == 4 ? master.flame.danmaku.impl.DanmakuUtil.TYPE_BOTTOM
                : model == 5 ? master.flame.danmaku.impl.DanmakuUtil.TYPE_TOP : master.flame.danmaku.impl.DanmakuUtil.TYPE_SCROLL;
        // Converts dp to px using the display density and truncates the result: padding 5 at
        // density 1.5 gives 7 px.
        int paddingPx = (int) (padding * danmakuView.getResources().getDisplayMetrics().density);
        danmakuView.add(content, type, time, textSize, color, paddingPx, border);
    }
}
