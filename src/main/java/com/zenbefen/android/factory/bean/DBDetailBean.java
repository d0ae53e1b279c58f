package com.zenbefen.android.factory.bean;

/**
 * 按 url 缓存的详情数据（Util.save / Util.find 按字段读写）
 */
public class DBDetailBean {
    private int id;
    private String url;
    private String data;

    public String getData() {
        return data;
    }
}
