/*
 * Holds one column as seven strings with plain getters and setters. The flag fields are text, so
 * every check on them is a string comparison.
 */
package com.zenbefen.android.factory.bean;

/**
 * 栏目（FinalDb 表，栏目排序按 sign 区分模块）。
 * id 为栏目 id，搜索添加的栏目用关键词作 id；is_dy 为 "0" 时隐藏，subscribe 为 "1" 时为订阅的栏目
 */
public class TagBean {
    private String id;
    private String name;
    private String sign;
    /**
     * A null here does not equal "0", so a check for "0" treats a column whose is_dy was never set
     * as visible.
     */
    private String is_dy;
    /**
     * Likewise, an unset subscribe does not equal "1", so such a column counts as not subscribed.
     */
    private String subscribe;
    private String keyword;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 栏目的链接，不是 mxuinner:// 时点栏目打开该链接
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
