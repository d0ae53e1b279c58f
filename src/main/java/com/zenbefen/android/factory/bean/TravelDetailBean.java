/*
 * Holds one scenic-spot detail: text and identifiers as strings, two lists of image addresses and
 * a share map. Setters store the given references as they are, so a list or map that the caller
 * passes in and later changes also changes this bean.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;
import java.util.Map;

/**
 * 旅游景点详情：正文、图片（material）、图集（picList）和分享内容
 */
public class TravelDetailBean {
    private String id;
    private String title;
    private String brief;
    private String column_name;
    private String content;
    /**
     * content holds the body text, while content_url is a separate address; either can be set
     * without the other.
     */
    private String content_url;
    /**
     * content_fromid, module_id, bundle_id and content_id are independent strings, with no check
     * that they agree.
     */
    private String content_fromid;
    private String module_id;
    private String bundle_id;
    private String content_id;
    private String outlink;
    private String imgUrl;
    /**
     * material and picList are separate lists. getMaterial returns the stored list itself, so a
     * caller that edits it edits this bean.
     */
    private List<String> material;
    private List<String> picList;
    /**
     * Keys and values are strings. This class defines no key names, so the code that writes the
     * map and the code that reads it must agree on them.
     */
    private Map<String, String> shareMap;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getMaterial() {
        return material;
    }

    public void setMaterial(List<String> material) {
        this.material = material;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
