package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航条中的一个标题，实现类须是 View
 */
public interface IPagerTitleView {

    /**
     * 成为选中项
     */
    void onSelected(int index, int totalCount);

    /**
     * 不再是选中项
     */
    void onDeselected(int index, int totalCount);

    /**
     * 滑动过程中的选中程度：0 为普通，1 为完全选中；只在选中时切换样式的标题可以不处理
     */
    void onSelectFraction(int index, float fraction);
}
