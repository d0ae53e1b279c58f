/*
 * Represents a viewed-news row made of an int key plus the content id and title, which is enough
 * to match a list item by content_id and to label it.
 */
package com.zenbefen.android.factory.bean;

/**
 * 新闻浏览记录，启动时清空
 */
public class NewsHistoryBean {
    private int id;
    private String content_id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
