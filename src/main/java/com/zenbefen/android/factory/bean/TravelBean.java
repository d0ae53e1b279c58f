/*
 * Holds one travel area as five strings written through setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * 旅游地区
 */
public class TravelBean {
    private String id;
    private String name;
    private String content;
    /**
     * keywords is a single string; if it holds several terms, splitting them is left to whoever
     * reads it.
     */
    private String keywords;
    private String imgUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
