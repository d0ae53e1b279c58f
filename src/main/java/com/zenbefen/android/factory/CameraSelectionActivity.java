/*
 * Has no behaviour of its own, only one static, process-wide list of activities shared by every
 * caller.
 */
package com.zenbefen.android.factory;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择的页面组。相册列表页不在本版本中，这里只保存打开着的相册页，
 * 选完、取消或去拍照时由它们一起关闭。
 */
public class CameraSelectionActivity {
    public static List<Activity> choicePicsList = new ArrayList<Activity>();
}
