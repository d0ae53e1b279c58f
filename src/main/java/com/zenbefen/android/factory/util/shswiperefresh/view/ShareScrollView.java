/*
 * Adds no behaviour to ScrollView; SHSwipeRefreshLayout decides when to take over by asking its
 * content canScrollVertically, so this view acts there like any other scrollable child.
 */
package com.zenbefen.android.factory.util.shswiperefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 放在 SHSwipeRefreshLayout 里的 ScrollView：滚到顶部后的下拉交给外层刷新
 */
public class ShareScrollView extends ScrollView {

    public ShareScrollView(Context context) {
        super(context);
    }

    public ShareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
