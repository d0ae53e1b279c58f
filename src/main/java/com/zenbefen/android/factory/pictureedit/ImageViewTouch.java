/*
 * Image view that draws its drawable through two matrices. baseMatrix fits and centers the image,
 * suppMatrix adds the user's zoom and pan, and their product is set as the image matrix. Pinch,
 * scroll and double tap change suppMatrix, then update shifts the result so each axis is either
 * centered or free of empty edges. A new bitmap clears suppMatrix and refits baseMatrix, while a
 * size change only refits baseMatrix. canScrollHorizontally lets a parent pager take the swipe
 * only when no hidden part of the image remains in that direction.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大/还原的图片；图片先居中完整显示在视图里
 */
public class ImageViewTouch extends ImageView {
    private static final float MAX_SCALE = 4f;
    // 图片居中适应视图
    private final Matrix baseMatrix = new Matrix();
    // 手势带来的缩放和平移
    private final Matrix suppMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is required; with any other scale type setImageMatrix has no effect on
        // drawing.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous minus the current finger position, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                update();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // getScale reads suppMatrix only, so 1 means the fitted size. Double tap toggles
                // between fitted and 2x around the tap point, and zoom may cap the 2x near
                // MAX_SCALE.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                    update();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Zoom and pan from the previous image are cleared before fitting the new one.
        suppMatrix.reset();
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Scroll and double tap are fed only while no pinch is in progress, so a pinch does not
        // also pan the image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims every gesture, even when there is no drawable.
        return true;
    }

    /**
     * 放大后图片在这一方向还有没显示的部分时，由图片拖动，翻页器不翻页
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable d = getDrawable();
        if (d == null) {
            return false;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        displayMatrix().mapRect(r);
        // The half-pixel tolerance stops rounding from reporting a scrollable edge when the image
        // just fits. Example: with view width 1080, a mapped right edge of 1080.3 gives false.
        return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
    }

    /**
     * 图片像素到视图坐标的矩阵（位图按像素计，不受 drawable 的密度缩放影响）
     */
    public Matrix getImageViewMatrix() {
        Matrix m = displayMatrix();
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            Bitmap bm = ((BitmapDrawable) d).getBitmap();
            // Maps bitmap pixels onto drawable units. Example: a 200px-wide bitmap with intrinsic
            // width 400 gets a pre-scale of 2, so bitmap pixel 100 lands where drawable unit 200
            // would.
            m.preScale(d.getIntrinsicWidth() / (float) bm.getWidth(), d.getIntrinsicHeight() / (float) bm.getHeight());
        }
        return m;
    }

    private Matrix displayMatrix() {
        // A fresh copy is built on each call, so callers can change the returned matrix without
        // touching the stored ones.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        return m;
    }

    private void fitBase() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        // Before layout the size is 0. baseMatrix is left as identity and update is skipped, and
        // onSizeChanged refits once the size is known.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // The smaller ratio keeps the whole image visible. Example: a 2000x1000 image in a
        // 1000x1000 view gives s = 0.5, drawn 1000x500 and moved 250 down.
        float s = Math.min(getWidth() / dw, getHeight() / dh);
        baseMatrix.postScale(s, s);
        baseMatrix.postTranslate((getWidth() - dw * s) / 2f, (getHeight() - dh * s) / 2f);
        update();
    }

    private float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        // suppMatrix only receives uniform scales and translations, so MSCALE_X is its zoom
        // factor.
        return v[Matrix.MSCALE_X];
    }

    // 缩放在 1 到 MAX_SCALE 倍之间
    private void zoom(float factor, float focusX, float focusY) {
        float s = getScale();
        // The factor is clamped so the total zoom stays within 1 to MAX_SCALE. Example: at s = 3 a
        // factor of 2 becomes 4/3, giving 4; at s = 1 a factor of 0.5 becomes 1.
        factor = Math.max(1f / s, Math.min(factor, MAX_SCALE / s));
        suppMatrix.postScale(factor, factor, focusX, focusY);
        update();
    }

    /**
     * 比视图小的方向居中，比视图大的方向不留空边，然后应用到视图
     */
    private void update() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            displayMatrix().mapRect(r);
            // The correction goes into suppMatrix, so it persists and later gestures start from
            // the corrected position.
            suppMatrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(displayMatrix());
    }

    private static float shift(float start, float end, int size) {
        // The image fits on this axis, so the returned shift centers it. Example: size 1000 and a
        // span of 100..700 give (1000 - 600) / 2 - 100 = 100, moving the start to 200.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        // The image is larger than the view. A gap at the start is closed first, then a gap at the
        // end; otherwise no shift is needed.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
