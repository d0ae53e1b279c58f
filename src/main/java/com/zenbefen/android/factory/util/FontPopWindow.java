/*
 * Shows a list dialog of text sizes and puts a check mark after the current size. When an item is
 * picked, it saves the item's index as a string under myFontUrl through Util.save and then passes
 * the same index to the listener's setFontSize.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.widget.MMAlert;

import net.tsz.afinal.db.FinalDb;

/**
 * 详情页正文字号的选择：小、标准、大、超大（0-3），选中的存为 myFontUrl 并交给页面
 */
public class FontPopWindow {
    private final Context mContext;
    private final FinalDb fdb;
    private final NewsDetailUtil.INewsDetailCallBack listener;

    public FontPopWindow(Context context, FinalDb fdb, NewsDetailUtil.INewsDetailCallBack listener) {
        this.mContext = context;
        this.fdb = fdb;
        this.listener = listener;
    }

    /**
     * current 为当前字号，标在选项后
     */
    public void show(int current) {
        final String[] items = mContext.getResources().getStringArray(R.array.news_detail_font_sizes);
        // A current value outside the array, such as -1, leaves every item unmarked; current 1
        // adds the mark to the second item.
        if (current >= 0 && current < items.length) {
            items[current] = items[current] + " ✓";
        }
        MMAlert.showAlert(mContext, mContext.getString(R.string.news_detail_font_title), items, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                // Only an index inside the array is saved and applied.
                if (which < items.length) {
                    Util.save(fdb, DBDetailBean.class, String.valueOf(which), "myFontUrl");
                    listener.setFontSize(which);
                }
            }
        }, null, false);
    }
}
