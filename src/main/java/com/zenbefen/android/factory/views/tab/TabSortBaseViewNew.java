package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 栏目排序页的基类
 */
public abstract class TabSortBaseViewNew extends RelativeLayout {

    /**
     * 栏目排序结果的回调
     */
    public interface ITabSort {
    }

    public TabSortBaseViewNew(Context context) {
        super(context);
    }
}
