/*
 * Post-processes a news page that WeatherJsonUtil has already parsed. Slide and module entries
 * pass through unchanged. Every other entry gets extra row fields from the raw JSON and is dropped
 * if its id was already loaded. The page's row count and the grown id list go into two static
 * fields read by the getters, so each call overwrites the previous page's values.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻列表接口的解析。列表项由 WeatherJsonUtil.getNewsBeanList 解析；这里去掉已加载过的内容，
 * 并记下本页的条数和已加载的 id，供翻页使用
 */
public class NewsJsonUtil {
    private static String loadedId = "";
    private static int loadedCount = 0;

    /**
     * loadedIds：已加载内容的 id，逗号分隔。轮转图和模块入口不计入条数
     */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String response, int offset, String loadedIds) {
        // A null loadedIds means nothing is loaded yet. A false result from Set.add below marks a
        // duplicate.
        Set<String> loaded = new HashSet<>(Arrays.asList(loadedIds == null ? new String[0] : loadedIds.split(",")));
        StringBuilder ids = new StringBuilder(loadedIds == null ? "" : loadedIds);
        ArrayList<NewsBean> items = new ArrayList<>();
        int count = 0;
        List<NewsBean> beans = WeatherJsonUtil.getNewsBeanList(fdb, response, offset);
        // The raw list is read again for fields the shared parser skips. It may be a bare array or
        // the list key of an object.
        JSONArray list = listOf(response);
        for (NewsBean bean : beans) {
            if (bean.isSlide() || bean.isModule()) {
                items.add(bean);
                continue;
            }
            // Pairs rows by position: the count-th non-slide, non-module bean takes the count-th
            // raw entry.
            fillRowFields(bean, list.optJSONObject(count));
            // Rows are counted before the duplicate check, so repeats still add to loadedCount.
            // Example: loadedIds "a,b" with beans a, c, slide, c gives items c and the slide, ids
            // "a,b,c", and a count of 3.
            count++;
            if (loaded.add(bean.getId())) {
                items.add(bean);
                ids.append(ids.length() > 0 ? "," : "").append(bean.getId());
            }
        }
        loadedCount = count;
        loadedId = ids.toString();
        return items;
    }

    private static JSONArray listOf(String response) {
        try {
            return response.trim().startsWith("{") ? new JSONObject(response).getJSONArray("list") : new JSONArray(response);
        } catch (Exception e) {
            // Any parse failure gives an empty array, so no row fields get filled.
            return new JSONArray();
        }
    }

    /**
     * WeatherJsonUtil 不读的、列表行要显示的字段
     */
    private static void fillRowFields(NewsBean bean, JSONObject item) {
        // optJSONObject returns null past the end of the list, leaving the bean as WeatherJsonUtil
        // built it.
        if (item == null) {
            return;
        }
        bean.setContent(JsonUtil.parseJsonBykey(item, "content"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(item, "praise_num"));
        bean.setDuanzi_is_praise(JsonUtil.parseJsonBykey(item, "duanzi_is_praise"));
        bean.setOri_url(JsonUtil.parseJsonBykey(item, "ori_url"));
        bean.setTuji_num(JsonUtil.parseJsonBykey(item, "tuji_num"));
        bean.setIs_have_content_audio(JsonUtil.parseJsonBykey(item, "is_have_content_audio"));
    }

    public static String getLoadedId() {
        return loadedId;
    }

    /**
     * 最近一次解析的一页中列表内容的条数（含重复的）
     */
    public static int getLoadedCount() {
        return loadedCount;
    }

    /**
     * 列表头部的焦点广告
     */
    public static List<NewsBean> getNewsAdBean(String response) {
        List<NewsBean> ads = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                NewsBean ad = new NewsBean();
                ad.setId(JsonUtil.parseJsonBykey(obj, "id"));
                ad.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                ad.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                ad.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                // An ad without indexpic gets no image URL set.
                if (obj.has("indexpic")) {
                    ad.setImgUrl(WeatherJsonUtil.parseImages(obj.getJSONObject("indexpic")).getUrl());
                }
                ad.setAd(true);
                ads.add(ad);
            }
        } catch (Exception e) {
            // On failure, the ads parsed so far are returned.
            LogUtil.e("getNewsAdBean:" + e.getMessage());
        }
        return ads;
    }

    /**
     * 接口返回中给用户的提示（tip），没有时为 ""
     */
    public static String getValidatebyTip(String response) {
        try {
            return JsonUtil.parseJsonBykey(new JSONObject(response), "tip");
        } catch (Exception e) {
            // A response that is not a JSON object also gives an empty string.
            return "";
        }
    }
}
