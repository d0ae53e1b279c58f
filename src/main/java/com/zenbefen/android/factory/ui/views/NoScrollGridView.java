/*
 * Measures a GridView at the full height of all its cells, so that inside a scroll container the
 * outer container scrolls instead of the grid.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部格子的高度测量的 GridView，放在滚动容器里时所有格子都显示
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST bound replaces the parent's height spec. Integer.MAX_VALUE >> 2 keeps the
        // size inside the 30 bits a MeasureSpec has for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
