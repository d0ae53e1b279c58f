/*
 * Subclass of TabDragRecycleAdapter whose two constructors only forward to the parent, giving the
 * style 2 sort page its own type with the same behavior.
 */
package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * 样式 2 排序页的栏目列表，和 TabDragRecycleAdapter 相同
 */
public class TabDragRecycleStyle2Adapter extends TabDragRecycleAdapter {

    public TabDragRecycleStyle2Adapter(List<TagBean> items) {
        super(items);
    }

    public TabDragRecycleStyle2Adapter(List<TagBean> items, boolean isDrag) {
        super(items, isDrag);
    }
}
