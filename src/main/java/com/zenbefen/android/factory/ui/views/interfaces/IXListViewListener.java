/*
 * Declares two callbacks for a list: one to refresh and one to load more.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * 下拉刷新、上拉加载更多的回调
 */
public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
