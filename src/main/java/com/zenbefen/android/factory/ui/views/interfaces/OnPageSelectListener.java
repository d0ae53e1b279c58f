/*
 * Declares a single callback that receives the index of the selected page.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * 栏目选中回调
 */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
