/*
 * Builds a filled oval drawable in the given color with no fixed size, so it scales to the bounds
 * of the view it is set on; each call returns a new instance.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 轮转图翻页点：按颜色画的实心圆，大小跟随所在的 View
 */
public class SliderIndicatorDrawable {

    public static Drawable getDotDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
