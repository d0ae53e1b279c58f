/*
 * Turns a color string into an int with Color.parseColor. A null string throws at trim and so also
 * ends up transparent.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;

/**
 * 配置中的颜色值，如 "#3d9ac6"；无法解析时为透明
 */
public class ColorUtil {

    public static int getColor(String color) {
        try {
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
