/*
 * Holds one banner slide as plain fields with getters and setters. The shared fields (id, title,
 * image address, outlink, module and source id) are strings that are never checked, so any of them
 * may be null or empty when read.
 */
package com.zenbefen.android.factory.bean;

/**
 * 轮转图的一张：内容（列表中 slide 项）或头部焦点广告（isAd）
 */
public class SliderDataBean {
    private String id;
    private String title;
    private String imgUrl;
    private String outlink;
    private String module_id;
    private String content_fromid;
    /**
     * A primitive boolean, so a slide whose flag was never set reads as false and counts as a
     * content slide until setAd(true) is called.
     */
    private boolean ad;
    private String ad_text;
    /**
     * Font size, colours and corner are kept as raw strings. Whoever draws the ad text must parse
     * them and decide what to do with null or malformed values, since nothing here checks them.
     */
    private String ad_textFontSize;
    private String ad_textColor;
    private String ad_bgColor;
    private String ad_bgCorner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getAd_text() {
        return ad_text;
    }

    public void setAd_text(String ad_text) {
        this.ad_text = ad_text;
    }

    public String getAd_textFontSize() {
        return ad_textFontSize;
    }

    public void setAd_textFontSize(String ad_textFontSize) {
        this.ad_textFontSize = ad_textFontSize;
    }

    public String getAd_textColor() {
        return ad_textColor;
    }

    public void setAd_textColor(String ad_textColor) {
        this.ad_textColor = ad_textColor;
    }

    public String getAd_bgColor() {
        return ad_bgColor;
    }

    public void setAd_bgColor(String ad_bgColor) {
        this.ad_bgColor = ad_bgColor;
    }

    public String getAd_bgCorner() {
        return ad_bgCorner;
    }

    public void setAd_bgCorner(String ad_bgCorner) {
        this.ad_bgCorner = ad_bgCorner;
    }
}
