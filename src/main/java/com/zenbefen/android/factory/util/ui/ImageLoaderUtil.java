/*
 * Wraps Glide requests for ImageViews, plain Bitmaps and rounded images, and defines a map format
 * for passing load settings around. Many overloads build a request from a url, use one drawable as
 * both placeholder and error image, optionally force a pixel size, and end with into. Overloads
 * taking a LoadingImageListener go through the private into helper, which attaches a
 * RequestListener that forwards to it. setImageLoadMap builds the map that the map-based
 * loadingImg and getImageUrlByWidthHeight read by key.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zenbefen.android.factory.compbase.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载，交给 Glide
 */
public class ImageLoaderUtil {
    // 默认占位图
    public static final int loading_50 = R.drawable.default_logo_50;
    public static final int loading_400 = R.drawable.default_logo_loading_400;

    /**
     * T is whatever the load produced: a GlideDrawable for ImageView loads, and a Bitmap for the
     * bitmap-only load.
     */
    public interface LoadingImageListener {
        <T> void onResourceReady(T resource);

        void onLoadFailed();
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, loading_50);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        // Unlike the url overloads, this sets no error image.
        Glide.with(context).load(file).placeholder(placeholder).into(imageView);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        // Unlike the six-argument overload, the size is passed to override without a positive
        // check.
        Glide.with(context).load(url).placeholder(loading_50).override(width, height).into(imageView);
    }

    /**
     * 指定占位图和尺寸；尺寸不大于 0 时按控件大小加载
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
        // Both must be positive, or Glide sizes to the view; e.g. 0 by 200 ignores both.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    /**
     * 圆角图片：先居中裁剪，再切 radius（px）圆角；radius 不小于边长一半时为圆形
     */
    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height,
                                          int radius, int placeholder) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new CenterCrop(context), new RoundTransformation(context, radius));
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    /**
     * 把图片切成圆角
     */
    private static class RoundTransformation extends BitmapTransformation {
        /**
         * Corner radius in pixels of the bitmap being transformed.
         */
        private final int radius;

        RoundTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Reuses a pooled bitmap of the same size if one is free; ARGB_8888 keeps alpha so the
            // cut corners are transparent.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the source pixels, so drawing the round rect draws the image
            // clipped to rounded corners.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // A radius of at least half the shorter side rounds that side fully, e.g. 100 by 60
            // with radius 30 gives a pill shape and 100 by 100 with radius 50 a circle.
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache keys, so it must differ for each radius or images
            // with different corners would share cache entries.
            return "ImageLoaderUtil.RoundTransformation(" + radius + ")";
        }
    }

    /**
     * 加载到 imageView，完成或失败时回调 listener
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder,
                                  final LoadingImageListener listener, int width, int height) {
        // override is applied unconditionally here, so width and height are passed exactly as
        // given.
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder).override(width, height);
        into(request, imageView, listener);
    }

    /**
     * 只加载为 Bitmap，交给 listener；地址为空时直接失败
     */
    public static void loadingImg(Context context, String url, final LoadingImageListener listener) {
        // An empty url fails at once, before Glide is called.
        if (TextUtils.isEmpty(url)) {
            listener.onLoadFailed();
            return;
        }
        // No size is given to SimpleTarget, so the Bitmap comes at its original size.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                listener.onLoadFailed();
            }
        });
    }

    /**
     * 图片加载参数：地址、占位图、显示尺寸和图片原始尺寸
     */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, int width, int height, int picWidth, int picHeight) {
        // Values are stored as boxed Integers; the map-based loadingImg casts placeholder, width
        // and height back and throws if any is missing.
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("placeholder", placeholder);
        map.put("width", width);
        map.put("height", height);
        map.put("picWidth", picWidth);
        map.put("picHeight", picHeight);
        return map;
    }

    /**
     * 同上，另带两项：anim 为 false 时不做淡入，centerCrop 为 true 时居中裁剪铺满控件
     */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, boolean anim, boolean centerCrop,
                                                      int width, int height, int picWidth, int picHeight) {
        Map<String, Object> map = setImageLoadMap(url, placeholder, width, height, picWidth, picHeight);
        // A map without these keys keeps the fade and skips the crop, because the reader compares
        // with Boolean.FALSE and Boolean.TRUE.
        map.put("anim", anim);
        map.put("centerCrop", centerCrop);
        return map;
    }

    /**
     * 按 setImageLoadMap 给出的参数加载；listener 可为 null
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> map, LoadingImageListener listener) {
        int placeholder = (Integer) map.get("placeholder");
        DrawableRequestBuilder<String> request = Glide.with(context).load((String) map.get("url"))
                .placeholder(placeholder).error(placeholder);
        // Only an explicit false turns the fade off; a missing key keeps it.
        if (Boolean.FALSE.equals(map.get("anim"))) {
            request = request.dontAnimate();
        }
        if (Boolean.TRUE.equals(map.get("centerCrop"))) {
            request = request.centerCrop();
        }
        int width = (Integer) map.get("width");
        int height = (Integer) map.get("height");
        // A zero or negative size from the map lets Glide size to the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        into(request, imageView, listener);
    }

    /**
     * 加载到 imageView，listener 不为 null 时完成或失败时回调
     */
    private static void into(DrawableRequestBuilder<String> request, ImageView imageView, final LoadingImageListener listener) {
        if (listener != null) {
            // Both callbacks return false, so Glide still sets the image or error drawable on the
            // view after the listener runs.
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    listener.onLoadFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onResourceReady(resource);
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    /**
     * 按指定尺寸加载，不做淡入
     */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).placeholder(loading_50).error(loading_50).dontAnimate().override(width, height).into(imageView);
    }

    public static String getImageUrlByWidthHeight(Map<String, Object> map, int width, int height) {
        // A null map or a missing url gives an empty string; any other value is returned through
        // toString.
        Object url = map == null ? null : map.get("url");
        return url == null ? "" : url.toString();
    }

    /**
     * 主线程清内存缓存，其他线程清磁盘缓存
     */
    public static void clearImageCache(Context context) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so the calling
        // thread decides which cache is cleared; clearing both takes one call from each.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }
}
