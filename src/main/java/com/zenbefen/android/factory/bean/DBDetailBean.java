package com.zenbefen.android.factory.bean;

/**
 * 详情页设置与缓存，按 url 存一条，如 "myFontUrl"（字号 0-3）、"myStyleUrl"（夜间 1/日间 0）
 */
public class DBDetailBean {
    private int id;
    private String url;
    private String data;
    private String save_time;

    public String getData() {
        return data;
    }
}
