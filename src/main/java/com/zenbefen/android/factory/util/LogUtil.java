/*
 * Wraps android.util.Log with one fixed tag; String.valueOf makes a null message log as the text
 * null.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

/**
 * 日志输出，统一 tag
 */
public class LogUtil {
    private static final String TAG = "factory";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs at info level under the caller's own tag.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
