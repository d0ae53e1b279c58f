/*
 * Builds a rounded-rectangle GradientDrawable in code from a pixel corner radius and fill color,
 * adding an outline only for a positive stroke width.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的背景：圆角矩形，可带描边
 */
public class ViewBackGroundUtil {

    /**
     * 圆角 radius（px）、填充色 fillColor；strokeWidth 大于 0 时加 strokeColor 描边
     */
    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // Zero or negative width leaves the shape with no outline.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
