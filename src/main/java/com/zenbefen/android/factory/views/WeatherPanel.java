/*
 * Base vertical panel for the weather page. Subclasses call reset to clear it and add the title,
 * then addText for each line, all in white text over a partly transparent background with
 * Util.toDip(12) padding.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * 天气页上的一块面板：半透明底，白字，竖排的标题和文字行
 */
abstract class WeatherPanel extends LinearLayout {

    WeatherPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Util.toDip(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0x55000000);
    }

    /** 清空面板，titleRes 不为 0 时先放标题 */
    void reset(int titleRes) {
        removeAllViews();
        if (titleRes != 0) {
            // The extra bottom padding separates the 16sp title from the rows; a titleRes of 0
            // gives a panel with no title.
            addText(getContext().getString(titleRes), 16).setPadding(0, 0, 0, Util.toDip(6));
        }
    }

    /**
     * Builds a line without attaching it, so a caller can place it in its own row; addText builds
     * one and attaches it here.
     */
    TextView newText(CharSequence text, float sp) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        tv.setText(text);
        tv.setPadding(0, Util.toDip(3), 0, Util.toDip(3));
        return tv;
    }

    TextView addText(CharSequence text, float sp) {
        TextView tv = newText(text, sp);
        addView(tv);
        return tv;
    }
}
