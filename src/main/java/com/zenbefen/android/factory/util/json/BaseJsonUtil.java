/*
 * Static JSON helpers: a null-tolerant string getter for org.json objects, and two parsers that
 * map weather responses into beans with fastjson, returning null on any parse failure.
 */
package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 基础的 JSON 取值
 */
public class BaseJsonUtil {

    /**
     * 取 key 对应的值，没有或为 null 时返回 ""
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so both give "".
        if (obj == null || key == null || obj.isNull(key)) {
            return "";
        }
        // optString converts non-string values, so a number 5 comes back as "5".
        return obj.optString(key, "");
    }

    /**
     * 天气接口：城市天气数组
     */
    public static List<WeatherBean> getWeatherList(String json) {
        try {
            return JSON.parseArray(json, WeatherBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 聚合天气（city_name 查询）：{basic: {now: {tmp, cond: {font}}, daily_forecast: [{tmp: {min, max}}]}}，
     * font 为天气图标字体的字符码。没有 basic 或出错时为 null
     */
    public static WeatherCloudBean getWeatherCloudBean(String json) {
        try {
            // A body that does not parse to a JSON object throws and is caught below, returning
            // null.
            com.alibaba.fastjson.JSONObject basic = JSON.parseObject(json).getJSONObject("basic");
            if (basic == null) {
                return null;
            }
            WeatherCloudBean bean = new WeatherCloudBean();
            com.alibaba.fastjson.JSONObject now = basic.getJSONObject("now");
            if (now != null) {
                bean.setNow_tmp(now.getString("tmp"));
                // A missing now or cond simply leaves the matching fields unset.
                if (now.getJSONObject("cond") != null) {
                    bean.setTypeface(now.getJSONObject("cond").getString("font"));
                }
            }
            List<WeatherCloudDayBean> days = new ArrayList<>();
            com.alibaba.fastjson.JSONArray daily = basic.getJSONArray("daily_forecast");
            for (int i = 0; daily != null && i < daily.size(); i++) {
                // A null element in daily_forecast throws here and makes the whole result null; an
                // element without tmp still adds an empty day, keeping positions aligned with the
                // forecast.
                com.alibaba.fastjson.JSONObject tmp = daily.getJSONObject(i).getJSONObject("tmp");
                WeatherCloudDayBean day = new WeatherCloudDayBean();
                if (tmp != null) {
                    day.setTmpMin(tmp.getString("min"));
                    day.setTmpMax(tmp.getString("max"));
                }
                days.add(day);
            }
            bean.setDailyBean(days);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
