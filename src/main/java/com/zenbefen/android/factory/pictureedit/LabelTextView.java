/*
 * Overlay view that holds text labels in insertion order, keyed by increasing ids, and edits the
 * selected one by touch. On touch down, tapping the selected label's top-left corner deletes it
 * and its bottom-right corner starts scale and rotate. Any other tap selects the topmost label
 * under the finger for moving. Move events then change the label's x, y, scale or rotate. Drawing
 * uses TextItem with an identity image matrix, and the frame and hit rules come from StickerView's
 * shared helpers.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片上的文字标签层：与 StickerView 一样拖动、缩放旋转、删除；没点到标签时不处理触摸
 */
public class LabelTextView extends View {
    private static final int NONE = 0, MOVE = 1, ROTATE = 2;
    private static final Matrix IDENTITY = new Matrix();
    private final LinkedHashMap<Integer, TextItem> bank = new LinkedHashMap<Integer, TextItem>();
    private int nextId;
    /**
     * Null means no label is selected.
     */
    private Integer currentId;
    private int mode = NONE;
    private float lastX, lastY;
    private final float density;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(0xFFFFFFFF);
    }

    /**
     * 在视图中央加一个文字标签（18dp 字），并选中它
     */
    public void addText(Typeface typeface, String text) {
        // nextId only increases, so ids are never reused after a delete.
        currentId = nextId++;
        // The current view size is used, so a label added before layout is placed at 0,0.
        bank.put(currentId, new TextItem(typeface, text, 18 * density, getWidth() / 2f, getHeight() / 2f));
        invalidate();
    }

    public LinkedHashMap<Integer, TextItem> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TextItem item : bank.values()) {
            // An identity image matrix keeps labels in view coordinates, because drawText inverts
            // it to identity.
            item.drawText(canvas, IDENTITY);
        }
        if (currentId != null && bank.containsKey(currentId)) {
            StickerView.drawFrame(canvas, bank.get(currentId).corners(), framePaint, handlePaint, density);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        TextItem current = currentId == null ? null : bank.get(currentId);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (current != null) {
                    float[] c = current.corners();
                    // The delete handle is checked first, so a tap there removes the label even
                    // where another label lies under the finger.
                    if (StickerView.near(x, y, c[0], c[1], density)) {
                        bank.remove(currentId);
                        currentId = null;
                        invalidate();
                        return true;
                    }
                    if (StickerView.near(x, y, c[4], c[5], density)) {
                        mode = ROTATE;
                    }
                }
                if (mode == NONE) {
                    currentId = null;
                    // The loop keeps the last match. Since the map iterates in insertion order,
                    // that is the label drawn on top.
                    for (Map.Entry<Integer, TextItem> entry : bank.entrySet()) {
                        if (entry.getValue().contains(x, y)) {
                            currentId = entry.getKey();
                        }
                    }
                    invalidate();
                    if (currentId == null) {
                        // Returning false on down lets the touch reach the views below, and this
                        // view then gets no further events of that gesture.
                        return false;
                    }
                    mode = MOVE;
                }
                // 拖动标签时翻页器不抢走触摸
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // MOVE and ROTATE are set only when a label is selected, so current is
                    // non-null here.
                    current.x += x - lastX;
                    current.y += y - lastY;
                } else if (mode == ROTATE) {
                    // The pivot is the label's x, y, which is its center.
                    float[] sr = StickerView.scaleAndRotate(current.x, current.y, lastX, lastY, x, y, density);
                    if (sr != null) {
                        // The ratio multiplies the scale and the angle adds, so each move builds
                        // on the last one.
                        current.scale *= sr[0];
                        current.rotate += sr[1];
                    }
                }
                invalidate();
                break;
            default:
                // Up, cancel and other actions end the current drag.
                mode = NONE;
                break;
        }
        // The position is stored on every handled event so that the next move computes its own
        // step.
        lastX = x;
        lastY = y;
        return true;
    }
}
