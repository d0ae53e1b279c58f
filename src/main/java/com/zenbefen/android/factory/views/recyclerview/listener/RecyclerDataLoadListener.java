package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * RecyclerListener 的加载回调，与 DataLoadListener 相同：下拉刷新时 isRefresh 为 true
 */
public interface RecyclerDataLoadListener {

    /**
     * isRefresh false means loading the next page into listView.
     */
    void onLoadMore(RecyclerListener listView, boolean isRefresh);
}
