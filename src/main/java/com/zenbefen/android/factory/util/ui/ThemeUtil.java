/*
 * Small helpers for setting images, backgrounds, GIFs, fonts and stroke backgrounds on views, plus
 * loading a PNG from assets. Most do nothing when given a null view; setGifResource passes its
 * view to Glide without a check.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;

import java.io.InputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * 图片、背景、字体的设置
 */
public class ThemeUtil {

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void setBackground(Context context, View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * gif 资源（raw）交给 Glide 播放
     */
    public static void setGifResource(Context context, ImageView imageView, int resId) {
        // Unlike loadGif, the view is not null-checked and the request does not force GIF
        // decoding.
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * raw 中的 gif 交给 Glide 按动图播放
     */
    public static void loadGif(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            Glide.with(context).load(resId).asGif().into(imageView);
        }
    }

    /**
     * 代码中创建的文字控件不经过 Calligraphy 的布局加载，这里补上应用字体
     */
    public static void setTextFont(Context context, TextView textView) {
        // Runs only when Variable.HAS_NEW_FONT is set, and applies whatever default font path
        // CalligraphyConfig was set up with.
        if (Variable.HAS_NEW_FONT && textView != null) {
            CalligraphyUtils.applyFontToTextView(context, textView, CalligraphyConfig.get().getFontPath());
        }
    }

    /**
     * assets 根目录下的图片，如 module_3.png；不存在时返回 null
     */
    public static Drawable getDrawableFromAssets(String name) {
        try {
            // A missing file throws and returns null; the inner finally closes the stream whether
            // or not decoding succeeds.
            InputStream in = BaseApplication.getInstance().getAssets().open(name + ".png");
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 透明底、1dp 描边的圆角背景
     */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        // Rounds 1dp to pixels with a floor of 1, e.g. density 2.75 gives 3px and 0.75 gives 1px.
        drawable.setStroke(Math.max(1, Math.round(view.getResources().getDisplayMetrics().density)), color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
