package com.zenbefen.android.factory;

import android.app.Activity;

/**
 * 拍摄页（拍照、录像、录音）。拍摄模块不在本版本中，这里只保存打开着的拍摄页，
 * 相册选完时由相册页关闭它。
 */
public class CameraActivity {
    public static Activity instance;
}
