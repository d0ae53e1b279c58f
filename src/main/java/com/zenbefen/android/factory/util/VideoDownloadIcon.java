/*
 * Download button that draws a progress ring over its layout-supplied image. setProgress stores a
 * percentage and redraws. downloadSuccess pins progress at 100 and marks the view selected, so a
 * selector image can show the finished state.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 下载按钮（音视频详情页），图标由布局给出：下载中在图标外画一圈进度，下载完成后为选中状态
 */
public class VideoDownloadIcon extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Only stored and read back by callers; drawing never uses it.
     */
    private String videoUrl;
    private int progress;

    public VideoDownloadIcon(Context context) {
        this(context, null);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Util.dip2px(2));
        paint.setColor(0xff03b6a7);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void downloadSuccess() {
        progress = 100;
        setSelected(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only values 1 to 99 draw a ring, so 0 and 100 show the bare image.
        if (progress > 0 && progress < 100) {
            float inset = paint.getStrokeWidth();
            // Insetting by the stroke width keeps the stroke inside the view bounds instead of
            // clipped at the edge.
            rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // Starts at -90 degrees (the top) and sweeps clockwise; progress 25 gives 360*25/100 =
            // 90 degrees, a quarter circle.
            canvas.drawArc(rect, -90, 360f * progress / 100, false, paint);
        }
    }
}
