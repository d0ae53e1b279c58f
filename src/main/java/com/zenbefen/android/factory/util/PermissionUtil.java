/*
 * Checks and requests two runtime permission groups: the startup set (external storage write and
 * phone state) and the avatar set (camera and storage write). check and Camera return true only
 * when every permission in their array is granted. getPermission and CameraPermission request the
 * whole array at once, and the caller gets the outcome in its permission-result callback under the
 * given requestCode. Phone checks only the phone-state permission.
 */
package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 启动时需要的权限：存储（缓存、下载）和手机状态（设备标识）；换头像时的相机权限
 */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Returns false at the first permission that is not granted, and true only after both pass.
     */
    public static boolean check(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否可读手机状态（来电时暂停音频要用）
     */
    public static boolean Phone(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void getPermission(Activity activity, int requestCode) {
        // The result arrives later in the activity's onRequestPermissionsResult with this
        // requestCode; this call does not wait for the user.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
    }

    // 拍照、选图（头像）需要相机和存储权限
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean Camera(Activity activity) {
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void CameraPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, requestCode);
    }
}
