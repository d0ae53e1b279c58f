/*
 * One text label stored as a center point, scale and angle in view coordinates, with a fixed box
 * around the origin sized from the text and font. labelMatrix combines scale, rotation and
 * translation. Drawing, hit testing and corners all go through it, so they agree.
 */
package com.zenbefen.android.factory.pictureedit;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * LabelTextView 上的一个文字标签：白字、半透明黑底的圆角框，位置、缩放、角度按视图坐标记
 */
public class TextItem {
    private final String text;
    // 标签中心在视图上的位置
    float x, y;
    float scale = 1f, rotate = 0f;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 以标签中心为原点、未缩放旋转时的范围
    private final RectF bounds = new RectF();
    private final float baseline;

    public TextItem(Typeface typeface, String text, float textSize, float x, float y) {
        this.text = text;
        this.x = x;
        this.y = y;
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setColor(0x99000000);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Padding adds half the text size on each side horizontally and a quarter vertically.
        // Example: text 100 wide at size 36 gives halfW = 50 + 18 = 68.
        float halfW = textPaint.measureText(text) / 2f + textSize / 2f;
        float halfH = (fm.descent - fm.ascent) / 2f + textSize / 4f;
        bounds.set(-halfW, -halfH, halfW, halfH);
        // This baseline puts the middle of the ascent-to-descent span at y 0, centering the text
        // in the box.
        baseline = -(fm.ascent + fm.descent) / 2f;
    }

    /**
     * 画出标签。imageMatrix 是图片像素到视图坐标的矩阵：标签按视图坐标记，经它的逆矩阵落到图片像素上；
     * 在视图上画时传单位矩阵
     */
    public void drawText(Canvas canvas, Matrix imageMatrix) {
        Matrix m = new Matrix();
        // For the identity matrix the inverse is identity, so m is just the label matrix.
        imageMatrix.invert(m);
        // preConcat applies the label matrix first and the inverse image matrix second: label
        // space, then view, then image pixels.
        m.preConcat(labelMatrix());
        canvas.save();
        canvas.concat(m);
        float r = bounds.height() / 4f;
        canvas.drawRoundRect(bounds, r, r, bgPaint);
        canvas.drawText(text, 0, baseline, textPaint);
        canvas.restore();
    }

    // 标签自身坐标到视图坐标
    private Matrix labelMatrix() {
        Matrix m = new Matrix();
        // setScale resets the matrix first. Scale and rotation happen about the origin, which is
        // the label's center, before the move to x, y.
        m.setScale(scale, scale);
        m.postRotate(rotate);
        m.postTranslate(x, y);
        return m;
    }

    boolean contains(float px, float py) {
        Matrix inverse = new Matrix();
        labelMatrix().invert(inverse);
        float[] p = {px, py};
        inverse.mapPoints(p);
        return bounds.contains(p[0], p[1]);
    }

    /**
     * 四个角在视图上的位置（左上、右上、右下、左下）
     */
    float[] corners() {
        float[] p = {bounds.left, bounds.top, bounds.right, bounds.top,
                bounds.right, bounds.bottom, bounds.left, bounds.bottom};
        labelMatrix().mapPoints(p);
        return p;
    }
}
