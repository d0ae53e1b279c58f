/*
 * One bitmap sticker whose matrix maps its pixels to view coordinates. Hit testing maps view
 * points back through the inverse, and corners maps the bitmap's edges forward.
 */
package com.zenbefen.android.factory.pictureedit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * StickerView 上的一张贴图：matrix 把贴图像素映射到视图坐标，srcRect 是贴图自身的范围
 */
public class StickerItem {
    public Bitmap bitmap;
    public Matrix matrix;
    public Rect srcRect;

    /**
     * 新贴图按原大小放在视图中央
     */
    public StickerItem(Bitmap bitmap, int viewWidth, int viewHeight) {
        this.bitmap = bitmap;
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix = new Matrix();
        // Example: a 200x100 bitmap in a 1000x800 view is moved by 400, 350.
        matrix.postTranslate((viewWidth - bitmap.getWidth()) / 2f, (viewHeight - bitmap.getHeight()) / 2f);
    }

    /**
     * 视图上的点是否落在贴图上
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to 0, never counts as a hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges.
        return srcRect.contains((int) p[0], (int) p[1]);
    }

    /**
     * 四个角在视图上的位置（左上、右上、右下、左下），每角两个数
     */
    float[] corners() {
        float[] p = {srcRect.left, srcRect.top, srcRect.right, srcRect.top,
                srcRect.right, srcRect.bottom, srcRect.left, srcRect.bottom};
        matrix.mapPoints(p);
        return p;
    }
}
