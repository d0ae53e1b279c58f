/*
 * Copies the display's pixel width, height and density into shared Variable fields, which readers
 * such as Util.parseSize320 use; it must run before those readers need real values.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static void initScreenProperties(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
    }
}
