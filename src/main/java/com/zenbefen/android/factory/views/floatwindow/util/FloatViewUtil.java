/*
 * Static shared state for floating windows: a flag gating showFloatView, the intent key marking
 * pages opened from the float, and the current audio channel bundle, which clearCurrentChannle
 * resets to null.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.os.Bundle;

/**
 * 快捷入口浮窗：打开后每个页面恢复时显示；退出应用时关闭。
 * 音频浮窗记着当前播放的频道，音频停止时清空
 */
public class FloatViewUtil {
    public static boolean OPENSHOWQUICKENTRY = false;
    // 页面参数：是从浮窗（正在播放的音频）打开的
    public static final String ISFromFloatView = "isFromFloatView";
    // 音频浮窗当前的频道，没有时为 null
    public static Bundle currentChannle;

    public static void showFloatView(Context context, Bundle bundle) {
        if (!OPENSHOWQUICKENTRY) {
            return;
        }
    }

    public static void clearCurrentChannle() {
        currentChannle = null;
    }
}
