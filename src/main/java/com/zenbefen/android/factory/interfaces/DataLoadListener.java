package com.zenbefen.android.factory.interfaces;

/**
 * 列表加载回调：下拉刷新时 isRefresh 为 true，上拉加载更多时为 false
 */
public interface DataLoadListener {

    /**
     * listView tells the listener which list is asking for data.
     */
    void onLoadMore(DataListView listView, boolean isRefresh);
}
