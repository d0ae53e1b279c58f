/*
 * Typed get and put access to the private "app_settings" preferences through a singleton bound to
 * the application context.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用偏好设置
 */
public class SharedPreferenceService {
    private static SharedPreferenceService mInstance;
    private Context appContext;
    private SharedPreferences preferences;

    private SharedPreferenceService(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * Any context passed in is reduced to its application context, and the instance is rebuilt if
     * that differs from the one it was made with.
     */
    public static synchronized SharedPreferenceService getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (mInstance == null || mInstance.appContext != appContext) {
            mInstance = new SharedPreferenceService(appContext);
        }
        return mInstance;
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // commit writes synchronously on the calling thread and its result is dropped; each put
        // opens its own editor, so several values mean several separate writes.
        preferences.edit().putString(key, value).commit();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
