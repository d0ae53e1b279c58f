/*
 * The class has two separate jobs. getNewsDetailContent maps one detail response into a
 * NewsDetailBean, building image URLs from their parts via imageUrl. initJsonString, parseJson and
 * getJsonString walk a key path through a JSON object and keep the value in the static jsonString.
 * Callers must reset, walk, then read in that order, and concurrent walks would overwrite each
 * other's result.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 详情接口（publish/detail_url）的解析，以及按 {##a.b##} 的键路径从详情 JSON 取值填模板
 */
public class DetailJsonUtil {
    /**
     * Result slot for parseJson; it is shared static state and is cleared by initJsonString.
     */
    private static String jsonString = "";

    /**
     * 接口返回数组时取第一篇；解析失败为 null
     */
    public static NewsDetailBean getNewsDetailContent(String data) {
        try {
            // Null data, an empty array or malformed text throws into the catch and returns null.
            JSONObject obj = data.trim().startsWith("[") ? new JSONArray(data).getJSONObject(0) : new JSONObject(data);
            NewsDetailBean bean = new NewsDetailBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
            bean.setVideo_url(JsonUtil.parseJsonBykey(obj, "video_url"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
            bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
            bean.setIsComment(JsonUtil.parseJsonBykey(obj, "is_comment"));
            bean.setComm_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
            bean.setTreasure_id(JsonUtil.parseJsonBykey(obj, "treasure_id"));
            // An absent treasure_img gives an empty-string URL rather than null.
            bean.setTreasure_img(imageUrl(obj.optJSONObject("treasure_img")));
            JSONObject pic = obj.optJSONObject("indexpic");
            bean.setIndexpic(imageUrl(pic));
            // Size info exists only with an indexpic object; otherwise indexpicBean stays unset. A
            // missing width or height becomes 0.
            if (pic != null) {
                ImageData image = new ImageData();
                image.setUrl(bean.getIndexpic());
                image.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic, "imgwidth"), 0));
                image.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic, "imgheight"), 0));
                bean.setIndexpicBean(image);
            }
            JSONObject materials = obj.optJSONObject("content_material_list");
            // When absent, the stored text is "[]".
            bean.setContent_material_list(materials == null ? "[]" : materials.toString());
            int count = 0;
            // Counts consecutive keys pic_0, pic_1 and so on, and stops at the first gap. For
            // example, keys pic_0 and pic_2 give count 1, and pic_2 is ignored.
            while (materials != null && materials.has("pic_" + count)) {
                count++;
            }
            // material and outurl are parallel arrays: index i of each comes from the same pic_i.
            String[] material = new String[count];
            String[] outurl = new String[count];
            for (int i = 0; i < count; i++) {
                // getJSONObject throws if pic_i isn't an object, which fails the whole detail and
                // returns null.
                JSONObject m = materials.getJSONObject("pic_" + i);
                material[i] = imageUrl(m);
                outurl[i] = JsonUtil.parseJsonBykey(m, "link");
            }
            bean.setMaterial(material);
            bean.setOuturl(outurl);
            ArrayList<NewsBean> special = new ArrayList<>();
            JSONArray specials = obj.optJSONArray("special");
            // A missing special array gives an empty list, never null.
            for (int i = 0; specials != null && i < specials.length(); i++) {
                JSONObject s = specials.getJSONObject(i);
                NewsBean item = new NewsBean();
                item.setId(JsonUtil.parseJsonBykey(s, "id"));
                item.setTitle(JsonUtil.parseJsonBykey(s, "title"));
                item.setOutlink(JsonUtil.parseJsonBykey(s, "outlink"));
                item.setImgUrl(imageUrl(s.optJSONObject("indexpic")));
                special.add(item);
            }
            bean.setSpecialData(special);
            // Share fields are read from the same top-level object by JsonUtil.getShareMap.
            bean.setShareMap(JsonUtil.getShareMap(obj));
            return bean;
        } catch (Exception e) {
            LogUtil.e("detail:" + e);
            return null;
        }
    }

    /** host+dir+filepath+filename，没有图片时为空串 */
    private static String imageUrl(JSONObject pic) {
        // The four parts are joined with no separator, so each part must carry its own slashes.
        if (pic == null) {
            return "";
        }
        return JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
    }

    public static void initJsonString() {
        jsonString = "";
    }

    /**
     * 沿 keys[index..] 逐层取值（遇到数组取第一项），取到的值存起来由 getJsonString 读出；
     * 路径走不通时保持空串
     */
    public static void parseJson(JSONObject obj, String[] keys, int index) throws JSONException {
        // Any break in the path (a missing key, a JSON null, or an index past the last key)
        // returns without touching jsonString. That is why callers reset it first.
        if (obj == null || index >= keys.length || !obj.has(keys[index]) || obj.isNull(keys[index])) {
            return;
        }
        Object value = obj.get(keys[index]);
        if (value instanceof JSONArray) {
            // Arrays collapse to their first element. For example, keys {"list","title"} on
            // {"list":[{"title":"x"}]} stores "x", while an empty array ends the walk.
            value = ((JSONArray) value).length() > 0 ? ((JSONArray) value).get(0) : null;
        }
        if (index == keys.length - 1) {
            // A leaf that is itself an object stores ""; numbers and booleans are stored via
            // String.valueOf.
            jsonString = value == null || value instanceof JSONObject ? "" : String.valueOf(value);
        } else if (value instanceof JSONObject) {
            // A non-object value before the last key also ends the walk silently.
            parseJson((JSONObject) value, keys, index + 1);
        }
    }

    public static String getJsonString() {
        return TextUtils.isEmpty(jsonString) ? "" : jsonString;
    }
}
