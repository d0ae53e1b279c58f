/*
 * One player ad: link, type, duration, skippable flag and material, all kept as strings exactly as
 * given; nothing here parses or checks them.
 */
package com.zenbefen.android.factory.bean;

/**
 * 一条播放器广告：type 为 image 或 video，material 为素材地址，time 为时长，is_over 为 1 时可跳过
 */
public class AdBean {
    private String link;
    private String type;
    /**
     * Duration is kept as text, so users must convert it before timing anything with it.
     */
    private String time;
    private String is_over;
    private String material;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
