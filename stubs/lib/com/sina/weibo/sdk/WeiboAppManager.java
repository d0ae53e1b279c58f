// Stand-in for Sina Weibo SDK's WeiboAppManager (com.sina.weibo.sdk, not served): looks up the Weibo
// client on the device once and keeps what it found in wbAppInfo.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

public class WeiboAppManager {

    private static WeiboAppManager instance;
    private final Context context;
    // the Weibo client found on the device; null until looked up
    private PackageInfo wbAppInfo;

    private WeiboAppManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeiboAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboAppManager(context);
        }
        return instance;
    }

    /** The installed Weibo client, or null when there is none. */
    public synchronized PackageInfo getWbAppInfo() {
        if (wbAppInfo == null) {
            try {
                wbAppInfo = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            } catch (Exception e) {
                wbAppInfo = null;
            }
        }
        return wbAppInfo;
    }
}
