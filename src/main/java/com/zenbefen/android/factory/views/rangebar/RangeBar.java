/*
 * Custom view drawing a horizontal bar and a thumb at the current tick; the setters store a color
 * or drawable resource ids and invalidate, so onDraw repaints with the new values.
 */
package com.zenbefen.android.factory.views.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 字号档位条：一条横线，上面画出当前档位的滑块（常态、按下各一张图）
 */
public class RangeBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thumbNormal;
    private int thumbPressed;
    private int tickCount = 3;
    private int index = 1;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStrokeWidth(4);
        barPaint.setColor(0xffdddddd);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setThumbImageNormal(int resId) {
        thumbNormal = resId;
        invalidate();
    }

    public void setThumbImagePressed(int resId) {
        thumbPressed = resId;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // pad is half the height, so a square thumb centered on an end tick fits inside the view.
        int pad = getHeight() / 2;
        canvas.drawLine(pad, y, getWidth() - pad, y, barPaint);
        int res = isPressed() && thumbPressed != 0 ? thumbPressed : thumbNormal;
        // A resource of 0 means no image is set; tickCount above 1 keeps the divisor below from
        // being zero.
        if (res != 0 && tickCount > 1) {
            Drawable thumb = getResources().getDrawable(res);
            // Example with width 300, height 40, 3 ticks and index 1: pad is 20 and x = 20 +
            // 260*1/2 = 150, so the thumb spans 130 to 170.
            int x = pad + (getWidth() - 2 * pad) * index / (tickCount - 1);
            thumb.setBounds(x - pad, 0, x + pad, getHeight());
            thumb.draw(canvas);
        }
    }
}
