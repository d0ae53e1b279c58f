/*
 * Draws a countdown as a translucent filled disc plus a stroked arc whose sweep is progress over
 * maxProgress. Each setter stores its value and calls invalidate. onDraw then recomputes the
 * geometry from the current fields and view size on the next frame, so setters can be called in
 * any order.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round countdown of the welcome ad: a filled circle with the progress as an arc on its edge,
 * from the top, clockwise.
 */
public class WelcomeCircularProgress extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private int maxProgress = 100;

    public WelcomeCircularProgress(Context context) {
        this(context, null);
    }

    public WelcomeCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setStyle(Paint.Style.FILL);
        // Alpha 0x90 over black, so the disc is partly see-through.
        bgPaint.setColor(0x90000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Two density-independent pixels, so the ring keeps the same physical width across screen
        // densities.
        progressPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        progressPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return progress;
    }

    // Kept as given, so it may pass the maximum; the arc stops at a full circle.
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setBacgroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shorter side sets the diameter, so the disc fits a non-square view; a zero-sized
        // view draws nothing.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        canvas.drawCircle(cx, cy, radius, bgPaint);
        // The disc is still drawn here. A zero maximum would divide by zero in the sweep below,
        // and zero progress has nothing to sweep.
        if (maxProgress <= 0 || progress <= 0) {
            return;
        }
        // The stroke is centred on the path, so insetting by half its width keeps the whole ring
        // inside the disc edge.
        float inner = radius - progressPaint.getStrokeWidth() / 2f;
        arcRect.set(cx - inner, cy - inner, cx + inner, cy + inner);
        // For example, progress 25 of 100 gives 90 degrees, a quarter ring, and progress 150 is
        // clamped to 100, giving 360.
        float sweep = 360f * Math.min(progress, maxProgress) / maxProgress;
        // An angle of -90 is 12 o'clock in Android's angle system, and a positive sweep runs
        // clockwise. Passing false draws an open arc with no wedge to the centre.
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
    }
}
