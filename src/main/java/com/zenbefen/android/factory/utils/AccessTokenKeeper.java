package com.zenbefen.android.factory.utils;

import android.content.Context;

/**
 * 新浪微博的授权信息，存在 SharedPreferences 中
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /**
     * 清掉微博授权（解绑微博时）
     */
    public static void clear(Context context) {
        if (context != null) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
