/*
 * Removes every entry in that private preferences file, not only the token; commit writes
 * synchronously, so the file is empty when clear returns, and a null context is ignored.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;

/**
 * 微博授权令牌保存在偏好设置 com_weibo_sdk_android 中，解绑时清空
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
