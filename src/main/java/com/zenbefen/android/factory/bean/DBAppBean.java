/*
 * Cache row for init data: id is the row key, url identifies the request, data holds the response
 * text and savetime the time it was stored, as a string.
 */
package com.zenbefen.android.factory.bean;

/**
 * init 接口数据缓存，只保留一条
 */
public class DBAppBean {
    private int id;
    private String url;
    private String data;
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
