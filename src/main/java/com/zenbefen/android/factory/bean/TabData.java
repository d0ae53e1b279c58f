/*
 * Pairs a tab title with an untyped tag that callers cast back to whatever they stored; both are
 * set only in the constructor.
 */
package com.zenbefen.android.factory.bean;

/**
 * 栏目条的一项：标题和附带的数据（如 ModuleBean）
 */
public class TabData {
    private String title;
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
