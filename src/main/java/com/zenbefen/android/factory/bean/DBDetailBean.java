package com.zenbefen.android.factory.bean;

/**
 * 按 url 缓存的详情数据（Util.save / Util.find 按字段读写），也存详情页设置，
 * 如 "myFontUrl"（字号 0-3）、"myStyleUrl"（夜间 1/日间 0）
 */
public class DBDetailBean {
    private int id;
    private String url;
    /**
     * This holds either cached content or a setting value, keyed by url.
     */
    private String data;

    public String getData() {
        return data;
    }
}
