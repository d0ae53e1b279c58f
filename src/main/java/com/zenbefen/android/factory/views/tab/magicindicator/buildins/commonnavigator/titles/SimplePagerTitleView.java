/*
 * A single-line, centred text title that switches instantly between two colours. The View's
 * selected flag records which colour is showing, so each colour setter repaints only when its
 * colour is current. onSelectFraction does nothing here, so subclasses add any in-between effect.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标题：选中时用 selectedColor，否则 normalColor，选中时直接切换
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Protected so subclasses can read both colours for blending; the defaults are gray and black.
     */
    protected int mNormalColor = Color.GRAY;
    protected int mSelectedColor = Color.BLACK;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(mNormalColor);
        ThemeUtil.setTextFont(context, this);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Repaints only when the normal colour is the one showing; otherwise the new value applies
        // at the next deselection.
        if (!isSelected()) {
            setTextColor(normalColor);
        }
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        if (isSelected()) {
            setTextColor(selectedColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The selected flag is set as well as the colour so that the colour setters and subclasses
        // can tell which state is current.
        setSelected(true);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(mNormalColor);
    }

    @Override
    public void onSelectFraction(int index, float fraction) {
    }
}
