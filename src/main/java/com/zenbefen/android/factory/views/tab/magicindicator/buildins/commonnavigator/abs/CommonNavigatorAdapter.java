/*
 * Supplies CommonNavigator with a title count, one title view per index and an optional indicator,
 * and holds a DataSetObservable through which it announces data changes.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * CommonNavigator 的数据源：标题个数、每个标题的 View 和指示器
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * 返回 null 表示不要指示器
     */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * 数据变了，让挂着的 navigator 重建标题
     */
    public final void notifyDataSetChanged() {
        // A CommonNavigator registered here responds by rebuilding all of its titles.
        mObservable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
