/*
 * Builds rectangle GradientDrawables in code for view backgrounds; each call returns a new
 * drawable, so changing one never affects another. All sizes are in pixels, so callers convert dp
 * themselves.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的形状背景
 */
public class ShapeUtil {

    /**
     * 只有描边的圆角框：描边色 strokeColor、宽 strokeWidth（px）、圆角 radius（px），内部透明
     */
    public static GradientDrawable getDrawable(int strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 纯色填充的圆角背景
     */
    public static GradientDrawable getShapeBg(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
