/*
 * Picks a status bar tint from configuration and applies it through SystemBarTintManager on
 * Lollipop and later. The colour is looked up through ConfigureUtils in module data and the global
 * config_map, with the navigation bar background as the fallback. enabledSystemBarTintManager
 * switches between that configured colour and black.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * 状态栏着色：Lollipop 起状态栏用模块（或全局）的 attrs/statusbar_color，没有时用导航栏背景色
 */
public class SystemBarTintUtil {

    /**
     * color 为 0 时从配置读取颜色
     */
    public static SystemBarTintManager initBarForLollipop(Activity activity, int color, View rootView, String sign) {
        SystemBarTintManager manager = new SystemBarTintManager(activity);
        // A non-zero colour skips configuration; since 0 means unset, fully transparent black
        // cannot be asked for directly.
        if (color == 0) {
            String navBarColor = ConfigureUtils.getMultiValueByMain(ConfigureUtils.getModuleData(sign), ConfigureUtils.config_map,
                    "attrs/navBarBackground", "attrs/navBarBackground", "");
            color = ConfigureUtils.getMultiColorByMain(ConfigureUtils.getModuleData(sign), ConfigureUtils.config_map, "attrs/statusbar_color", "attrs/statusbar_color", navBarColor);
        }
        // The manager is returned on every version so callers can keep it; below Lollipop, or when
        // the colour is still 0, no tint is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && color != 0) {
            manager.setStatusBarTintColor(color);
        }
        return manager;
    }

    /**
     * 全屏播放时关闭状态栏着色（改为黑色），回到竖屏时恢复配置的颜色
     */
    public static void enabledSystemBarTintManager(SystemBarTintManager manager, Activity activity, View rootView, boolean enabled) {
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (enabled) {
            String navBarColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "");
            // Passes null module data and reads navBarBackground from config_map alone, unlike
            // initBarForLollipop, which also uses the module data for sign.
            int color = ConfigureUtils.getMultiColorByMain(null, ConfigureUtils.config_map, "attrs/statusbar_color", "attrs/statusbar_color", navBarColor);
            manager.setStatusBarTintColor(color);
        } else {
            manager.setStatusBarTintColor(android.graphics.Color.BLACK);
        }
    }
}
