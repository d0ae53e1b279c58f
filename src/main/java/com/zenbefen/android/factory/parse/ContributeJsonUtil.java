/*
 * Helpers for the contribute feature. One parses the tag-list JSON into beans; the other builds a
 * solid rounded background.
 */
package com.zenbefen.android.factory.parse;

import android.graphics.drawable.GradientDrawable;

import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 报料接口的解析
 */
public class ContributeJsonUtil {

    /**
     * 分类接口：[{id, name}]
     */
    public static ArrayList<ContributeTagBean> getSubmitTag(String json) throws JSONException {
        ArrayList<ContributeTagBean> list = new ArrayList<ContributeTagBean>();
        // The top level must be a JSON array, and each element an object. Otherwise JSONException
        // leaves the method and the caller gets no partial list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            ContributeTagBean bean = new ContributeTagBean();
            bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            // Beans keep the order of the array.
            list.add(bean);
        }
        return list;
    }

    /**
     * 纯色圆角背景，radius 为 px
     */
    public static GradientDrawable getGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // radius is an int in px, so a fractional dp value must be converted and rounded by the
        // caller.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
