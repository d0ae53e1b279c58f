/*
 * Callbacks from the detail page's bottom bar; onDanmuAction also receives the toggle's checked
 * state.
 */
package com.zenbefen.android.factory.util;

/**
 * 详情页底部栏的按钮回调
 */
public interface MixBottomLayoutListener {
    void onShareAction();

    void onCommentAction();

    void onDownloadPicAction();

    void goCommentList();

    void onFaverAction();

    void onDanmuAction(boolean isChecked);
}
