/*
 * Wraps one CommonNavigator in a FrameLayout and forwards the three ViewPager callbacks to it;
 * with no navigator set, the calls do nothing.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 栏目指示器容器：承载一个 navigator，并把 ViewPager 的滑动、选中转给它
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换上新的 navigator，旧的移除
     */
    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again is a no-op, so it is not removed and re-added; passing
        // null just removes the current one.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            removeView(mNavigator);
        }
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The caller must invoke these from its own ViewPager listener, since nothing here listens to
     * a pager.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
