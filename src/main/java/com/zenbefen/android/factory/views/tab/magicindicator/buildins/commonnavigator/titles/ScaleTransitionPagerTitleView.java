/*
 * Adds scaling on top of the colour fade. The view grows linearly from 1 to mMaxScale as the
 * selection fraction goes from 0 to 1, and it jumps to either end on selection or deselection.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 颜色渐变之外，选中时放大到 maxScale，滑动时按比例缩放
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMaxScale = 1.2f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
        // Reapplies the current end state so a new maximum takes effect at once, and a selected
        // title jumps to the new size.
        setScale(isSelected() ? 1f : 0f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(0f);
    }

    @Override
    public void onSelectFraction(int index, float fraction) {
        super.onSelectFraction(index, fraction);
        setScale(fraction);
    }

    // fraction 0 为原大小，1 为 maxScale
    private void setScale(float fraction) {
        // With the default 1.2, a fraction of 0.5 gives 1 + 0.2 * 0.5 = 1.1, and 0 gives 1.
        float scale = 1f + (mMaxScale - 1f) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
