/*
 * Holds a city's weather as display text, a list of image addresses, and current and range
 * temperatures, all unparsed.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 城市天气（weather_index 接口）
 */
public class WeatherBean {
    private String weather_font;
    /**
     * Stays null until set. The getter returns the stored list itself, so edits by a caller reach
     * this bean.
     */
    private List<String> image_url_list;
    private String cur_temp;
    private String temp_range;

    public String getWeather_font() {
        return weather_font;
    }

    public void setWeather_font(String weather_font) {
        this.weather_font = weather_font;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }

    public void setImage_url_list(List<String> image_url_list) {
        this.image_url_list = image_url_list;
    }

    public String getCur_temp() {
        return cur_temp;
    }

    public void setCur_temp(String cur_temp) {
        this.cur_temp = cur_temp;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public void setTemp_range(String temp_range) {
        this.temp_range = temp_range;
    }
}
