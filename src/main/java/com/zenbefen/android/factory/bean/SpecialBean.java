/*
 * Holds one special topic, whether it comes from a list entry or a detail record. The same class
 * serves both, so fields a given source does not supply stay null.
 */
package com.zenbefen.android.factory.bean;

/**
 * 一个专题：专题列表中的一项，或专题细览的信息（带摘要）
 */
public class SpecialBean {
    private String id;
    private String title;
    private String outlink;
    private String brief;
    /**
     * Publish and update times are stored as unparsed text, so any ordering or formatting needs
     * parsing by the caller.
     */
    private String publish_time;
    private String update_time;
    private String imgUrl;
    private String content_url;
    /**
     * An array, not a list: its length is fixed once set, and it stays null until setSummary runs,
     * so check for null before iterating. getSummary returns this same array, so a caller that
     * writes into it changes this bean.
     */
    private Summary[] summary;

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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public Summary[] getSummary() {
        return summary;
    }

    public void setSummary(Summary[] summary) {
        this.summary = summary;
    }
}
