/*
 * One option class serves both filter lists. A type option fills bundle_id and leaves day null,
 * and a time option does the reverse; both share title.
 */
package com.zenbefen.android.factory.bean;

/**
 * 搜索筛选项：类型（title、bundle_id）或时间（title、day）
 */
public class SearchFliterBean {
    private String title;
    private String bundle_id;
    private String day;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
