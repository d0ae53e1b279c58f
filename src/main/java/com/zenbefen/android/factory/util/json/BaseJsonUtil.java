package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;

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
        if (obj == null || key == null || obj.isNull(key)) {
            return "";
        }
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

    public static WeatherCloudBean getWeatherCloudBean(String json) {
        try {
            return JSON.parseObject(json, WeatherCloudBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
