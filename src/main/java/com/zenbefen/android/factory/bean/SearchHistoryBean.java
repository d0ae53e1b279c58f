/*
 * Stores one saved keyword with its key and save time. savetime is text, so order rows with
 * Long.parseLong rather than by string, because "999" sorts after "1000" as text.
 */
package com.zenbefen.android.factory.bean;

/**
 * 搜索历史，存在 FinalDb 中；savetime 为保存时的毫秒数
 */
public class SearchHistoryBean {
    private int id;
    private String keyword;
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
