/*
 * Holds the aggregated weather for one city: typeface text, current temperature and a list of
 * per-day entries.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 聚合天气（weather_index 接口，city_name 查询）
 */
public class WeatherCloudBean {
    private String typeface;
    private String now_tmp;
    /**
     * Null until set, and the getter hands out the stored list itself. With an empty list there
     * are no per-day entries to read.
     */
    private List<WeatherCloudDayBean> dailyBean;

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
