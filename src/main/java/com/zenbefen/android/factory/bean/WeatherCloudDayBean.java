/*
 * One forecast day holding only minimum and maximum temperature as text; nothing checks that
 * tmpMin is not above tmpMax.
 */
package com.zenbefen.android.factory.bean;

/**
 * 聚合天气的一天
 */
public class WeatherCloudDayBean {
    private String tmpMin;
    private String tmpMax;

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }
}
