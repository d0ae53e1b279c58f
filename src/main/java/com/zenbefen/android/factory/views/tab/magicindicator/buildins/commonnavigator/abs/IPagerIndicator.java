package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * 画在标题下面的指示器，实现类须是 View；它铺满标题行，按标题容器里各子 View 的位置绘制
 */
public interface IPagerIndicator {

    /**
     * 标题容器，第 i 个子 View 即第 i 个标题
     */
    void setTitleContainer(ViewGroup titleContainer);

    /**
     * Same arguments as ViewPager's callback: position is the left page, and positionOffset runs
     * from 0 toward 1 into the next page.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
