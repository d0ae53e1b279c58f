package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.os.Bundle;

/**
 * 快捷入口浮窗：打开后每个页面恢复时显示；退出应用时关闭
 */
public class FloatViewUtil {
    public static boolean OPENSHOWQUICKENTRY = false;

    public static void showFloatView(Context context, Bundle bundle) {
        if (!OPENSHOWQUICKENTRY) {
            return;
        }
    }
}
