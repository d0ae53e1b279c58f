/*
 * Holds a city's full weather for one screen: current readings, air-quality values, paired entries
 * for several indices, a background image and a list of forecast days. Every reading is a String,
 * so values arrive and leave unparsed. Each field has a plain getter and setter, with no checks
 * and no links between fields. The forecast list holds WeatherDayBean entries and the background
 * is an ImageData; both are stored by reference.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 城市天气：实况、空气质量、生活指数、预报
 */
public class WeatherStye1Bean {
    /**
     * The update time is text, so judging staleness against the current time needs parsing in
     * whatever format the source used.
     */
    private String update_timestamp;
    /**
     * now_tmp, now_sc, txt and hum are independent strings for the current state, and none is
     * derived from another.
     */
    private String now_tmp;
    private String now_sc;
    private String txt;
    private String hum;
    /**
     * aqi and the six values after it are stored apart and carry no unit. Nothing here computes
     * aqi from the others, so they can disagree.
     */
    private String aqi;
    private String co;
    private String no2;
    private String o3;
    private String pm10;
    private String pm25;
    private String so2;
    /**
     * qlty is its own string and is not derived from aqi here, so setting one leaves the other
     * unchanged.
     */
    private String qlty;
    /**
     * Each index comes as a pair, a _txt string and a _brf string, set separately. One half may be
     * null while the other is filled, so readers must check both.
     */
    private String comf_txt;
    private String comf_brf;
    private String cw_txt;
    private String cw_brf;
    private String uv_txt;
    private String uv_brf;
    private String drsg_txt;
    private String drsg_brf;
    private String sport_txt;
    private String sport_brf;
    private String trav_txt;
    private String trav_brf;
    private String flu_txt;
    private String flu_brf;
    /**
     * Stored as the given ImageData reference, not a copy, and null until setBackground is called.
     */
    private ImageData background;
    /**
     * Declared as ArrayList and null until set. getDailyBean returns the stored list itself, so
     * adding or removing days through it changes this bean.
     */
    private ArrayList<WeatherDayBean> dailyBean;

    public String getUpdate_timestamp() {
        return update_timestamp;
    }

    public void setUpdate_timestamp(String update_timestamp) {
        this.update_timestamp = update_timestamp;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public String getNow_sc() {
        return now_sc;
    }

    public void setNow_sc(String now_sc) {
        this.now_sc = now_sc;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getHum() {
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getQlty() {
        return qlty;
    }

    public void setQlty(String qlty) {
        this.qlty = qlty;
    }

    public String getComf_txt() {
        return comf_txt;
    }

    public void setComf_txt(String comf_txt) {
        this.comf_txt = comf_txt;
    }

    public String getComf_brf() {
        return comf_brf;
    }

    public void setComf_brf(String comf_brf) {
        this.comf_brf = comf_brf;
    }

    public String getCw_txt() {
        return cw_txt;
    }

    public void setCw_txt(String cw_txt) {
        this.cw_txt = cw_txt;
    }

    public String getCw_brf() {
        return cw_brf;
    }

    public void setCw_brf(String cw_brf) {
        this.cw_brf = cw_brf;
    }

    public String getUv_txt() {
        return uv_txt;
    }

    public void setUv_txt(String uv_txt) {
        this.uv_txt = uv_txt;
    }

    public String getUv_brf() {
        return uv_brf;
    }

    public void setUv_brf(String uv_brf) {
        this.uv_brf = uv_brf;
    }

    public String getDrsg_txt() {
        return drsg_txt;
    }

    public void setDrsg_txt(String drsg_txt) {
        this.drsg_txt = drsg_txt;
    }

    public String getDrsg_brf() {
        return drsg_brf;
    }

    public void setDrsg_brf(String drsg_brf) {
        this.drsg_brf = drsg_brf;
    }

    public String getSport_txt() {
        return sport_txt;
    }

    public void setSport_txt(String sport_txt) {
        this.sport_txt = sport_txt;
    }

    public String getSport_brf() {
        return sport_brf;
    }

    public void setSport_brf(String sport_brf) {
        this.sport_brf = sport_brf;
    }

    public String getTrav_txt() {
        return trav_txt;
    }

    public void setTrav_txt(String trav_txt) {
        this.trav_txt = trav_txt;
    }

    public String getTrav_brf() {
        return trav_brf;
    }

    public void setTrav_brf(String trav_brf) {
        this.trav_brf = trav_brf;
    }

    public String getFlu_txt() {
        return flu_txt;
    }

    public void setFlu_txt(String flu_txt) {
        this.flu_txt = flu_txt;
    }

    public String getFlu_brf() {
        return flu_brf;
    }

    public void setFlu_brf(String flu_brf) {
        this.flu_brf = flu_brf;
    }

    public ImageData getBackground() {
        return background;
    }

    public void setBackground(ImageData background) {
        this.background = background;
    }

    public ArrayList<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(ArrayList<WeatherDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
