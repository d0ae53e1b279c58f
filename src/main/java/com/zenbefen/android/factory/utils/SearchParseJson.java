/*
 * Turns search-related JSON strings from the server into beans: hot keywords, filter options (type
 * and time) and news search results. String helpers replace a label tag with a font color tag or
 * strip it. The parsers never throw: on bad input they print or swallow the exception and return
 * what was built so far, at least an empty list or bean.
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchFliterBean;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析
 */
public class SearchParseJson {

    public static ArrayList<SearchHotBean> getHotList(String jsonStr) {
        ArrayList<SearchHotBean> list = new ArrayList<SearchHotBean>();
        try {
            // A parse error, or an element that is not an object, ends the loop and returns the
            // items read before it.
            JSONArray jsonArray = new JSONArray(jsonStr);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                SearchHotBean bean = new SearchHotBean();
                JSONObject obj = jsonArray.getJSONObject(i);
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static SearchFliterBaseBean getFliterList(String jsonStr) {
        SearchFliterBaseBean bean = new SearchFliterBaseBean();
        try {
            JSONObject jsobj = new JSONObject(jsonStr);
            String data = "";
            // contains checks the raw text, so "type" anywhere, even inside a value, passes, and
            // the key lookup below then decides. The value is passed on as a string and parsed
            // again as a JSON array.
            if (jsonStr.contains("type")) {
                data = JsonUtil.parseJsonBykey(jsobj, "type");
                if (!Util.isEmpty(data)) {
                    bean.setType(getTypeList(data));
                }
            }

            // Same pattern for the time filters; a failure here keeps any type list already set on
            // the bean.
            if (jsonStr.contains("time")) {
                data = JsonUtil.parseJsonBykey(jsobj, "time");
                if (!Util.isEmpty(data)) {
                    bean.setTime(getTimeList(data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Each element gives a title and a bundle_id; a parse error returns the elements read so far.
     */
    public static ArrayList<SearchFliterBean> getTypeList(String data) {
        ArrayList<SearchFliterBean> typeList = new ArrayList<SearchFliterBean>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                SearchFliterBean bean = new SearchFliterBean();
                JSONObject obj = jsonArray.getJSONObject(i);
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
                typeList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeList;
    }

    /**
     * Works like getTypeList but reads day instead of bundle_id.
     */
    public static ArrayList<SearchFliterBean> getTimeList(String data) {
        ArrayList<SearchFliterBean> timeList = new ArrayList<SearchFliterBean>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                SearchFliterBean bean = new SearchFliterBean();
                JSONObject obj = jsonArray.getJSONObject(i);
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setDay(JsonUtil.parseJsonBykey(obj, "day"));
                timeList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeList;
    }

    public static ArrayList<SearchResultBean> getNewsResultBeanList(String jsonStr) {
        ArrayList<SearchResultBean> list = new ArrayList<SearchResultBean>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            // The array is never null after the constructor, so this check mainly skips empty
            // arrays.
            if (array != null && array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    SearchResultBean bean = new SearchResultBean();
                    // Errors in one element are caught here, so the bean is still added with
                    // whatever fields were set before the failure, and the loop goes on.
                    try {
                        JSONObject object = array.getJSONObject(i);
                        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                        bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                        bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
                        bean.setIshaveimg(JsonUtil.parseJsonBykey(object, "is_have_indexpic"));
                        bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
                        bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
                        bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                        bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                        bean.setTime(JsonUtil.parseJsonBykey(object, "publish_time"));
                        try {
                            // indexpic holds a nested object as text, and its four parts are
                            // joined with no separator: host "h/", dir "d/", filepath "p/" and
                            // filename "f.jpg" give "h/d/p/f.jpg". A missing or bad indexpic
                            // leaves the image url unset.
                            JSONObject indexpic = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
                            bean.setImg_url(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir")
                                    + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {

                    }

                    list.add(bean);
                }
            }
        } catch (Exception e) {

        }
        return list;
    }

    /***
     * 设置字体颜色
     */
    public static String setWordColorByLabel(String str, String color, String remove) {
        // replaceAll treats remove as a regular expression. With remove "em" and color "#f00",
        // "<em>hi</em>" becomes "<font color=\"#f00\">hi</font>".
        String matcherStr = str.replaceAll("<" + remove + ">", "<font color=\"" + color + "\">");
        matcherStr = matcherStr.replaceAll("</" + remove + ">", "</font>");
        return matcherStr;
    }

    /***
     * 去掉标签
     */
    public static String setWordColorByLabel(String str, String remove) {
        // Removes both the opening and the closing tag and keeps the text between them, so
        // "<em>hi</em>" becomes "hi".
        String matcherStr = str.replaceAll("<" + remove + ">", "");
        matcherStr = matcherStr.replaceAll("</" + remove + ">", "");
        return matcherStr;
    }

    /***
     * 设置字体颜色
     */
    public static String setWordColorByLabel2(String str, String color, String remove) {
        // remove is matched as plain text (a keyword such as "(" or "+" is no regex), and every
        // match is wrapped in a font tag.
        String matcherStr = str.replace(remove, "<font color=\"" + color + "\">" + remove + "</font>");
        return matcherStr;
    }
}
