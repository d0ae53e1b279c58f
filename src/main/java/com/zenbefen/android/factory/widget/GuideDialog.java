/*
 * Shows a one-time full-screen guide image when a module is first opened. checkNeedGuide runs a
 * chain of early exits: not a live Activity, module flag off, key already recorded, or no
 * decodable asset. It then records the key in shared preferences and only after that shows the
 * image, so the guide is not offered again even if showing fails. loadAsset tries each suffix in
 * turn, and show wraps the bitmap in a translucent full-screen dialog that closes on a tap.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;

import java.io.InputStream;
import java.util.Map;

/**
 * 模块第一次打开时的引导浮层：一张全屏图片，点击关闭，每个 key 只显示一次。
 * 模块配置 attrs/moduleGuideFirstShow 为 1 且 assets 根目录有该图片（key.png / key.jpg）时才显示。
 */
public class GuideDialog {

    /**
     * Tried in this order; the empty suffix lets a key that already ends in its extension, such as
     * "intro.png", be opened directly.
     */
    private static final String[] SUFFIXES = {".png", ".jpg", ""};

    /**
     * @param key 引导图的文件名（不含扩展名），也是"已显示"的记录
     */
    public static void checkNeedGuide(Map<String, String> module_data, Context context, String key) {
        // A dialog needs an Activity window, so an application context or a finishing activity
        // gets no guide.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleGuideFirstShow", "0"))) {
            return;
        }
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        // Only the stored value "1" counts as shown; an absent key comes back as the empty
        // default.
        if ("1".equals(sp.get(key, ""))) {
            return;
        }
        Bitmap bitmap = loadAsset(context, key);
        if (bitmap == null) {
            return;
        }
        // Marked before show, so the guide stays suppressed on later calls even if displaying it
        // throws.
        sp.put(key, "1");
        show(context, bitmap);
    }

    private static Bitmap loadAsset(Context context, String key) {
        for (String suffix : SUFFIXES) {
            InputStream in = null;
            try {
                in = context.getAssets().open(key + suffix);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for a file that exists but is not an image, and the loop
                // then goes on to the next suffix.
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                // 没有这个文件
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    private static void show(Context context, Bitmap bitmap) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
