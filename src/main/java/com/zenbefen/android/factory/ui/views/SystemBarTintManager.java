/*
 * Holds one Activity and sets the status bar color of its window.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

/**
 * 页面状态栏的颜色
 */
public class SystemBarTintManager {
    private Activity activity;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Window.setStatusBarColor exists only from Lollipop on, and this annotation adds no runtime
     * version check. A null activity makes the call a no-op.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarTintColor(int color) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
