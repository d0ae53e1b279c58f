/*
 * Draws a filled rounded bar under the titles, positioned from the child Views of the title
 * container it is given. The pager callbacks only store a position and an offset and then
 * invalidate. onDraw interpolates the bar's edges and color between the current and the next title
 * from those values, so the bar slides and changes color as the pager moves.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 选中标题下方的一条线，滑动时在两个标题间移动。
 * 默认与标题等宽；MODE_EXACTLY 时为固定宽度（setLineWidth），居中于标题
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;
    private static final ArgbEvaluator COLOR_EVALUATOR = new ArgbEvaluator();

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mYOffset; // 线底边离底部的距离
    private float mRoundRadius;
    private int[] mColors = {Color.RED};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private ViewGroup mTitleContainer;
    private int mPosition;
    private float mPositionOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public LinePagerIndicator(Context context) {
        super(context);
        // The defaults are 2 dp high and 10 dp wide, converted with the screen density.
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 2 * density;
        mLineWidth = 10 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    /**
     * MODE_EXACTLY 时的线宽（px）
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /**
     * 第 i 个标题用 colors[i % n]，滑动时在相邻两色间过渡
     */
    public void setColors(int... colors) {
        // A null or empty array is ignored, so colorAt always has at least one color.
        if (colors != null && colors.length > 0) {
            mColors = colors;
            invalidate();
        }
    }

    @Override
    public void setTitleContainer(ViewGroup titleContainer) {
        mTitleContainer = titleContainer;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // 滑动中的位置由 onPageScrolled 给出，静止时直接跳过去
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mPosition = position;
            mPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state is only stored here; it gates onPageSelected above.
        mScrollState = state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTitleContainer == null || mLineHeight <= 0) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        if (count == 0) {
            return;
        }
        // Clamping covers titles removed since the last callback; on the last title, next equals
        // current, so the bar stays put whatever the offset.
        int position = Math.max(0, Math.min(mPosition, count - 1));
        int nextPosition = Math.min(position + 1, count - 1);
        View current = mTitleContainer.getChildAt(position);
        View next = mTitleContainer.getChildAt(nextPosition);
        // 标题坐标换算到本 View
        float dx = mTitleContainer.getLeft() - getLeft();

        // Example in edge mode: position 1, offset 0.25, title 1 spans 100 to 180 and title 2
        // spans 180 to 300. Left is 100 + 80 * 0.25 = 120 and right is 180 + 120 * 0.25 = 210,
        // before dx is added.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * mPositionOffset + dx;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * mPositionOffset + dx;
        // The bar sits mYOffset above the bottom edge and extends upward by mLineHeight.
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);

        // The color blends from the current title's color to the next one's by the same offset.
        mPaint.setColor((Integer) COLOR_EVALUATOR.evaluate(mPositionOffset, colorAt(position), colorAt(nextPosition)));
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(View title) {
        if (mMode == MODE_EXACTLY) {
            // Example: a title from 120 to 160 with a line width of 30 gives a line from 125 to
            // 155, centered on the title.
            return (title.getLeft() + title.getRight() - mLineWidth) / 2f;
        }
        return title.getLeft();
    }

    private float lineRight(View title) {
        if (mMode == MODE_EXACTLY) {
            return (title.getLeft() + title.getRight() + mLineWidth) / 2f;
        }
        return title.getRight();
    }

    private int colorAt(int position) {
        // Colors repeat by index: with three colors, title 4 uses the second one.
        return mColors[position % mColors.length];
    }
}
