/*
 * Serializable launch-ad data, so it can be passed or stored as one object: id, title, outlink,
 * image, and impression and click tracker strings.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 启动广告
 */
public class CustomAdBean implements Serializable {
    private String ad_id;
    private String ad_title;
    private String ad_outlink;
    private String ad_img;
    /**
     * Impression and click tracker values; this class only stores them, and reporting is left to
     * its users.
     */
    private String imptracker;
    private String clktracker;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }
}
