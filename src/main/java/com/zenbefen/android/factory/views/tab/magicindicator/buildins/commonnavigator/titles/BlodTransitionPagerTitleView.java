/*
 * Extends the scaling, colour-fading title with fake-bold text: bold on selection, normal on
 * deselection, and during a swipe bold once the fraction reaches 0.5.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 缩放标题，选中（滑动中过半）时文字加粗
 */
public class BlodTransitionPagerTitleView extends ScaleTransitionPagerTitleView {

    public BlodTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBold(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBold(false);
    }

    @Override
    public void onSelectFraction(int index, float fraction) {
        super.onSelectFraction(index, fraction);
        // A fraction of 0.49 keeps normal weight, while 0.5 or more turns bold.
        setBold(fraction >= 0.5f);
    }

    // 用画笔加粗，字宽不变，滑动时标题行不跳动
    private void setBold(boolean bold) {
        // The comparison skips the paint change and the redraw when the flag already matches, so
        // fractions of 0.6 and then 0.7 cause only one redraw.
        if (getPaint().isFakeBoldText() != bold) {
            getPaint().setFakeBoldText(bold);
            invalidate();
        }
    }
}
