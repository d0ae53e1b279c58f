/*
 * Holds one hot-search string, which is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * 搜索热词
 */
public class SearchHotBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
