package com.zenbefen.android.factory.bean;

/**
 * 收藏记录。本地收藏存在 FinalDb 中：content_id 为内容 id，module_id 为模块（news、vod、tuji、video）
 */
public class FavorBean {
    private int id;
    private String content_id;
    private String module_id;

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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
}
