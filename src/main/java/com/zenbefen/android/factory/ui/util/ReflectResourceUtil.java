/*
 * Looks up a drawable id by name in the app's own package.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * 按名称查找资源 id，找不到时为 0
 */
public class ReflectResourceUtil {

    public static int getDrawableId(Context context, String name) {
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        // getIdentifier also returns 0 for unknown names, so 0 always means not found.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
