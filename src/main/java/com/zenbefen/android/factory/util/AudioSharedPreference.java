/*
 * Process-wide wrapper over the "audio_settings" preferences file, reached through getInstance.
 * Every write is committed synchronously, and clear() removes all keys in one commit.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 正在播放的音频的信息（名称、地址、时长、进度、状态），音频服务结束时清空
 */
public class AudioSharedPreference {
    private static AudioSharedPreference mInstance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private AudioSharedPreference(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("audio_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AudioSharedPreference getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Normalising to the application context means the singleton never holds an Activity. A
        // different application context replaces the instance.
        if (mInstance == null || mInstance.appContext != appContext) {
            mInstance = new AudioSharedPreference(appContext);
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit blocks the calling thread until the write finishes.
        preferences.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
