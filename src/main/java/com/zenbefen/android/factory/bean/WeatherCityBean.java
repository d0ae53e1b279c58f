/*
 * Holds one saved weather city as an int id and three strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * 用户添加的天气城市，记着该城市今天的气温（最高/最低℃）和天气图标
 */
public class WeatherCityBean {
    private int id;
    private String city_name;
    /**
     * One string holds the whole temperature text, so showing highs and lows separately means
     * splitting it in the caller.
     */
    private String city_temp;
    private String city_img;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_temp(String city_temp) {
        this.city_temp = city_temp;
    }

    public void setCity_img(String city_img) {
        this.city_img = city_img;
    }
}
