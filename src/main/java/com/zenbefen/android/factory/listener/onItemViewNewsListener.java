/*
 * Callbacks a list row fires. Four take the row's ItemBaseBean, while the refresh callback takes
 * nothing and only asks the list to redraw.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ItemBaseBean;

/**
 * 列表行上的操作回调：朗读、收藏、下载、分享，以及刷新列表
 */
public interface onItemViewNewsListener {

    // 列表需要重绘，如打开了某行的“更多”面板
    void onReFrashListViewListener();

    void onReadNewsClickListener(ItemBaseBean itemBaseBean);

    void onConllectClickListener(ItemBaseBean itemBaseBean);

    void onDownloadClickListener(ItemBaseBean itemBaseBean);

    void onShareClickListener(ItemBaseBean itemBaseBean);
}
