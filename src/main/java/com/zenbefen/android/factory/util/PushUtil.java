/*
 * When the system reports that notifications are disabled for this app, shows a toast with the
 * push_notification_off text; otherwise it does nothing.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.support.v4.app.NotificationManagerCompat;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * 推送检查：系统关闭了本应用的通知时提示用户
 */
public class PushUtil {

    public static void mxuCheckPush(Activity activity) {
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            CustomToast.showToast(activity, Util.getString(R.string.push_notification_off), 0, 0);
        }
    }
}
