package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * App toasts. time is a Toast duration (0 short, 1 long). type is how callers mark the message:
 * 0 plain, 100 tip, 101 failure, 102 success; all show as a plain text toast, since a text
 * toast's look cannot be changed from API 30.
 */
public class CustomToast {

    public static void showToast(Context context, String msg, int type) {
        // Short duration.
        showToast(context, msg, 0, type);
    }

    public static void showToast(Context context, int resId, int type) {
        showToast(context, resId, 0, type);
    }

    public static void showToast(Context context, int resId, int time, int type) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), time, type);
    }

    public static void showToast(Context context, String msg, int time, int type) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Any time above 0 shows a long toast, and 0 or below a short one. type never changes what
        // shows.
        Toast.makeText(context, msg, time > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives a custom-view toast the dialog fade animation. Goes through the toast's hidden TN
     * params, so where that is blocked the default toast animation stays.
     */
    public static void setToastAnim(Toast toast) {
        if (toast == null) {
            return;
        }
        try {
            // mTN and mParams are non-public Toast fields. Any lookup, access or cast failure
            // leaves the toast as it was.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field paramsField = tn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsField.get(tn);
            params.windowAnimations = android.R.style.Animation_Dialog;
        } catch (Exception e) {
            // hidden field missing or blocked
        }
    }
}
