/*
 * Fades the text colour between the normal and selected colours in proportion to the selection
 * fraction. Selection and deselection still switch the colour at once.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 滑动时文字颜色在普通色和选中色之间渐变
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private static final ArgbEvaluator COLOR_EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectFraction(int index, float fraction) {
        // Each ARGB channel is blended: fraction 0 gives mNormalColor, 1 gives mSelectedColor and
        // 0.5 the midpoint.
        setTextColor((Integer) COLOR_EVALUATOR.evaluate(fraction, mNormalColor, mSelectedColor));
    }
}
