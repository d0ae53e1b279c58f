/*
 * Holds one horoscope reading: an int id and a date string set by the page, plus eleven text
 * fields with getters and setters. Every reading is a plain string, so no score or number is
 * parsed here.
 */
package com.zenbefen.android.factory.bean;

/**
 * 星座运势
 */
public class WeatherConsBean {
    // 星座序号（1 白羊座 … 12 双鱼座）和运势日期，由页面填写
    private int id;
    /**
     * time is free text. Matching a stored reading to a day relies on callers writing the same
     * date format each time.
     */
    private String time;
    /**
     * cn and the ten fields below keep their short names as given. Each is a separate string with
     * its own getter and setter, and none is derived from another.
     */
    private String cn;
    private String gzzk;
    private String stzs;
    private String xysz;
    private String zhys;
    private String aqys;
    private String xyys;
    private String spxz;
    private String lctz;
    private String zhgs;
    private String jkzs;

    /**
     * Only a setter exists for id. Because it is a primitive int, a reading whose id was never set
     * has id 0, which lies outside the 1 to 12 range in the field note.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getGzzk() {
        return gzzk;
    }

    public void setGzzk(String gzzk) {
        this.gzzk = gzzk;
    }

    public String getStzs() {
        return stzs;
    }

    public void setStzs(String stzs) {
        this.stzs = stzs;
    }

    public String getXysz() {
        return xysz;
    }

    public void setXysz(String xysz) {
        this.xysz = xysz;
    }

    public String getZhys() {
        return zhys;
    }

    public void setZhys(String zhys) {
        this.zhys = zhys;
    }

    public String getAqys() {
        return aqys;
    }

    public void setAqys(String aqys) {
        this.aqys = aqys;
    }

    public String getXyys() {
        return xyys;
    }

    public void setXyys(String xyys) {
        this.xyys = xyys;
    }

    public String getSpxz() {
        return spxz;
    }

    public void setSpxz(String spxz) {
        this.spxz = spxz;
    }

    public String getLctz() {
        return lctz;
    }

    public void setLctz(String lctz) {
        this.lctz = lctz;
    }

    public String getZhgs() {
        return zhgs;
    }

    public void setZhgs(String zhgs) {
        this.zhgs = zhgs;
    }

    public String getJkzs() {
        return jkzs;
    }

    public void setJkzs(String jkzs) {
        this.jkzs = jkzs;
    }
}
