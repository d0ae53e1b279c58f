/*
 * Styles the tab-layout column bar for style 1. The inherited bar supplies the tabs, the pager and
 * the cursor settings. This subclass only chooses themed fade images, colour-transition tab titles
 * and a plain line indicator built from the inherited cursor colour, height and background.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;

import com.zenbefen.android.factory.compcolumnbarstyle1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CompColumnBarStyle1OfTabLayout extends CompColumnBarBaseViewOfTabLayout {

    public CompColumnBarStyle1OfTabLayout(Context context) {
        super(context);
    }

    public static CompColumnBarStyle1OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle1OfTabLayout(context);
    }

    @Override
    protected void initFadeView() {
        // The superclass runs first so both fade views exist before ThemeUtil applies the style 1
        // images to them.
        super.initFadeView();
        ThemeUtil.setImageResource(mContext, mFadeLeftView, R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle1_faderight_bg);
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        // Each call builds a fresh title view; none is cached or reused.
        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(mContext);
        return simplePagerTitleView;
    }

    @Override
    protected IPagerIndicator getPagerIndicator() {
        // Unlike style 8, no mode, line width or corner radius is set, so the line keeps
        // LinePagerIndicator's own defaults for those.
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(mContext);
        linePagerIndicator.setColors(cursorLineColor);
        linePagerIndicator.setLineHeight(cursorLineHeight);
        linePagerIndicator.setBackgroundColor(cursorBackground);
        return linePagerIndicator;
    }
}
