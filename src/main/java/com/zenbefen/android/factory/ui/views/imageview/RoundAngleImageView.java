/*
 * Clips an ImageView to a rounded rectangle covering the whole view. It uses the same save, clip,
 * draw, restore order as CircleImageView.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Util;

/**
 * 四角为圆角的图片
 */
public class RoundAngleImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Computed once per instance from Util.dip2px(6) and used for both corner axes.
     */
    private final float radius = Util.dip2px(6);

    /**
     * Only the XML-inflation constructor exists, so the view can't be built in code from a Context
     * alone.
     */
    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Refilled on every draw from the full view bounds, so the corners follow size changes.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
