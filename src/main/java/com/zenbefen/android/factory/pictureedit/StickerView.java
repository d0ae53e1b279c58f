/*
 * Overlay view that keeps bitmap stickers in insertion order and edits the selected one by touch,
 * with the same down-event rules as LabelTextView. Moving posts a translation on the sticker's
 * matrix. Rotating posts a scale and a rotation about the midpoint of the top-left and
 * bottom-right corners. drawFrame, near and scaleAndRotate are package-level helpers that
 * LabelTextView also calls, so changing their geometry changes both overlays.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片上的贴图层：拖动贴图移动，拖右下角的圆点缩放旋转，点左上角的圆点删除；
 * 没点到贴图时不处理触摸，交给下面的图片
 */
public class StickerView extends View {
    private static final int NONE = 0, MOVE = 1, ROTATE = 2;
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<Integer, StickerItem>();
    private int nextId;
    private Integer currentId;
    private int mode = NONE;
    private float lastX, lastY;
    private final float density;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(0xFFFFFFFF);
    }

    /**
     * 在视图中央加一张贴图，并选中它
     */
    public void addBitImage(Bitmap bitmap) {
        currentId = nextId++;
        // The sticker is centered using the view size at this moment, which is 0 by 0 before
        // layout.
        bank.put(currentId, new StickerItem(bitmap, getWidth(), getHeight()));
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            // Stickers are drawn in insertion order, so later ones cover earlier ones. This
            // matches the hit test's last-match rule.
            canvas.drawBitmap(item.bitmap, item.matrix, null);
        }
        if (currentId != null && bank.containsKey(currentId)) {
            drawFrame(canvas, bank.get(currentId).corners(), framePaint, handlePaint, density);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        StickerItem current = currentId == null ? null : bank.get(currentId);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (current != null) {
                    float[] c = current.corners();
                    // c[0], c[1] is the top-left corner (delete handle); c[4], c[5] is the
                    // bottom-right corner (scale and rotate handle).
                    if (near(x, y, c[0], c[1], density)) {
                        bank.remove(currentId);
                        currentId = null;
                        invalidate();
                        return true;
                    }
                    if (near(x, y, c[4], c[5], density)) {
                        mode = ROTATE;
                    }
                }
                if (mode == NONE) {
                    currentId = null;
                    // The last matching entry wins, which is the sticker drawn on top.
                    for (Map.Entry<Integer, StickerItem> entry : bank.entrySet()) {
                        if (entry.getValue().contains(x, y)) {
                            currentId = entry.getKey();
                        }
                    }
                    invalidate();
                    if (currentId == null) {
                        // Returning false passes the touch to the image below, and no further
                        // events of this gesture arrive here.
                        return false;
                    }
                    mode = MOVE;
                }
                // 拖动贴图时翻页器不抢走触摸
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ROTATE) {
                    float[] c = current.corners();
                    // The midpoint of a diagonal is the center of the mapped shape, so the sticker
                    // turns about its own middle. Example: corners (0,0) and (200,100) give center
                    // 100,50.
                    float cx = (c[0] + c[4]) / 2f, cy = (c[1] + c[5]) / 2f;
                    float[] sr = scaleAndRotate(cx, cy, lastX, lastY, x, y, density);
                    if (sr != null) {
                        // The scale is uniform and both steps use the same pivot, so their order
                        // does not change the result.
                        current.matrix.postScale(sr[0], sr[0], cx, cy);
                        current.matrix.postRotate(sr[1], cx, cy);
                    }
                }
                invalidate();
                break;
            default:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * 选中项的边框、左上角删除点（红）和右下角缩放旋转点（蓝）
     */
    static void drawFrame(Canvas canvas, float[] c, Paint framePaint, Paint handlePaint, float density) {
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 wraps the last edge from bottom-left back to top-left.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
        }
        // Handles are drawn with a 10dp radius, but near accepts taps within 20dp, a larger target
        // than the drawn circle.
        float r = 10 * density;
        // handlePaint is recolored on each call, so its color after the call is the blue handle's.
        handlePaint.setColor(0xFFE53935);
        canvas.drawCircle(c[0], c[1], r, handlePaint);
        canvas.drawLine(c[0] - r / 2, c[1] - r / 2, c[0] + r / 2, c[1] + r / 2, framePaint);
        canvas.drawLine(c[0] - r / 2, c[1] + r / 2, c[0] + r / 2, c[1] - r / 2, framePaint);
        handlePaint.setColor(0xFF1E88E5);
        canvas.drawCircle(c[4], c[5], r, handlePaint);
    }

    static boolean near(float x, float y, float px, float py, float density) {
        return Math.hypot(x - px, y - py) <= 20 * density;
    }

    /**
     * 从 (fromX,fromY) 拖到 (toX,toY) 时绕中心的缩放倍数和旋转角度；离中心太近时不变（null）
     */
    static float[] scaleAndRotate(float cx, float cy, float fromX, float fromY, float toX, float toY, float density) {
        double from = Math.hypot(fromX - cx, fromY - cy), to = Math.hypot(toX - cx, toY - cy);
        // Within 10dp of the center, small finger steps swing the ratio and angle widely, so such
        // moves are ignored.
        if (from < 10 * density || to < 10 * density) {
            return null;
        }
        // The angle is the change in the finger's direction as seen from the center. Example:
        // moving from (cx+100, cy) to (cx, cy+100) gives 90 degrees and scale 1.
        double angle = Math.toDegrees(Math.atan2(toY - cy, toX - cx) - Math.atan2(fromY - cy, fromX - cx));
        return new float[]{(float) (to / from), (float) angle};
    }
}
