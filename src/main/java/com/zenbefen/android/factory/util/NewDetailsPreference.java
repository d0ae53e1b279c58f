/*
 * Stores a reading position and a cache update time for each content id in one private preferences
 * file. Each key is a prefix plus the id, so the two values for one id never collide.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * 详情页按内容 id 记下的阅读位置和缓存更新时间
 */
public class NewDetailsPreference {
    private static final String NAME = "news_detail";

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 没有记下时为 -1 */
    public static int getNewDetailPos(String id) {
        return prefs().getInt("pos_" + id, -1);
    }

    public static void addNewsDetailPos(String id, int pos) {
        // apply writes in the background, but a read straight afterwards already sees the new
        // value.
        prefs().edit().putInt("pos_" + id, pos).apply();
    }

    /** 没有记下时为 0 */
    public static long getUpdateTime(String id) {
        return prefs().getLong("time_" + id, 0);
    }

    public static void setUpdateTime(String id, long time) {
        prefs().edit().putLong("time_" + id, time).apply();
    }
}
