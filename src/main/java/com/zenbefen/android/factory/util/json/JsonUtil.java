/*
 * Turns interface JSON text into beans, lists and maps, using fastjson to map beans and org.json
 * to pick single keys. Every parser swallows its exceptions, so bad or empty input gives null, an
 * empty list or an unfilled bean instead of throwing. Two methods write shared state instead of
 * returning it: parseAppData writes to SharedPreferenceService, and parseFixedModuleIcon adds to
 * the static fixedModuleIcons map, which is never cleared here and keeps the last icon for a
 * repeated module_id. The typed list getters all go through getJsonList.
 */
package com.zenbefen.android.factory.util.json;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口数据解析
 */
public class JsonUtil extends BaseJsonUtil {
    // 当前模块的分享设置（attrs/shareSet*），没有配置时为 null
    private static Map<String, String> shareModuleData;
    // 自定义模块接口中固定模块的图标，key 为 module_id，AppJsonUtil 补给没有图标的模块
    public static Map<String, String> fixedModuleIcons = new HashMap<>();

    /**
     * Null or empty text, and text that fastjson cannot map to clazz, both return null, so callers
     * must null-check the result.
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always returns a new mutable ArrayList: fastjson's result is copied, and a failed parse or a
     * null result gives an empty list.
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            list = JSON.parseArray(json, clazz);
        } catch (Exception e) {
        }
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /**
     * 用户信息接口（m_member、m_update_baseinfo）：一个用户的数组或对象，解析失败时为空列表
     */
    public static List<UserBean> getSettingList(String json) {
        List<UserBean> list = new ArrayList<UserBean>();
        try {
            // JSON.parse picks the type from the text, so one user object becomes a one-element
            // list; a scalar or null result leaves the list empty.
            Object obj = JSON.parse(json);
            if (obj instanceof com.alibaba.fastjson.JSONArray) {
                list.addAll(((com.alibaba.fastjson.JSONArray) obj).toJavaList(UserBean.class));
            } else if (obj instanceof com.alibaba.fastjson.JSONObject) {
                list.add(((com.alibaba.fastjson.JSONObject) obj).toJavaObject(UserBean.class));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 微博用户信息（users/show）：screen_name、avatar_large 为微博昵称和头像
     */
    public static UserBean getSettingBean(String json) {
        UserBean bean = new UserBean();
        try {
            // Invalid JSON returns an empty UserBean, never null, so callers cannot tell a failed
            // parse from a user with no values.
            JSONObject obj = new JSONObject(json);
            bean.setSina_name(parseJsonBykey(obj, "screen_name"));
            bean.setSina_avatar_url(parseJsonBykey(obj, "avatar_large"));
        } catch (Exception e) {
        }
        return bean;
    }

    public static List<ModuleBean> parseModuleList(JSONArray array) {
        // Converts to text so the org.json array goes through the same fastjson mapping as a
        // string response; a null array throws NullPointerException here.
        return getJsonList(array.toString(), ModuleBean.class);
    }

    public static List<ModuleBean> getModuleData(String json, Context context) {
        return getJsonList(json, ModuleBean.class);
    }

    public static CheckInBean getCheckInBean(String json) {
        return getJsonBean(json, CheckInBean.class);
    }

    /**
     * init 接口的应用数据：缓存有效期（秒）和菜单的唯一 id，下次请求时带上
     */
    public static void parseAppData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            SharedPreferenceService sp = SharedPreferenceService.getInstance(BaseApplication.getInstance());
            // timeout is written before menus is read, so if menus is not a JSON object the catch
            // skips only the uniqueid step and timeout stays saved.
            sp.put("timeout", parseJsonBykey(obj, "timeout"));
            // menus is read as text and parsed a second time as an object to reach its uniqueid.
            String menus = parseJsonBykey(obj, "menus");
            if (!TextUtils.isEmpty(menus)) {
                sp.put("m_up_uniqueid", parseJsonBykey(new JSONObject(menus), "uniqueid"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 自定义模块接口中固定模块（fixed）的图标
     */
    public static void parseFixedModuleIcon(String json) {
        try {
            // A missing or non-array fixed gives null, and the loop condition then runs zero
            // times.
            JSONArray fixed = new JSONObject(json).optJSONArray("fixed");
            for (int i = 0; fixed != null && i < fixed.length(); i++) {
                JSONObject module = fixed.getJSONObject(i);
                // A malformed entry throws out of the loop, so entries before it stay in the map
                // and entries after it are skipped.
                fixedModuleIcons.put(parseJsonBykey(module, "module_id"), parseJsonBykey(module, "icon"));
            }
        } catch (Exception e) {
        }
    }

    public static void setModuleData(Map<String, String> module_data) {
        // Stores the caller's map reference, not a copy; passing null clears it.
        shareModuleData = module_data;
    }

    /**
     * 子栏目：[{id, name, linkurl, ...}]，解析失败时为空列表
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        return new ArrayList<TagBean>(getJsonList(json, TagBean.class));
    }

    /**
     * 评论列表：[{id, memberId, nickName, userName, avatar, pubTime, content, ...}]，键名即 CommentBean 的字段名；
     * 解析失败时为空列表
     */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return new ArrayList<CommentBean>(getJsonList(json, CommentBean.class));
    }

    /**
     * 举报理由：[{reason_id, reason}]，解析失败时为空列表
     */
    public static ArrayList<ReasonBean> getCommentReasonList(String json) {
        return new ArrayList<ReasonBean>(getJsonList(json, ReasonBean.class));
    }

    /**
     * 内容的分享信息：title、content（简介）、content_url，有索引图时还有 pic_url
     */
    public static Map<String, String> getShareMap(JSONObject obj) {
        Map<String, String> map = new HashMap<>();
        map.put("title", parseJsonBykey(obj, "title"));
        map.put("content", parseJsonBykey(obj, "brief"));
        map.put("content_url", parseJsonBykey(obj, "content_url"));
        JSONObject pic = obj.optJSONObject("indexpic");
        if (pic != null) {
            // The parts are joined with no separator added, e.g. host "h/", dir "d/", filepath
            // "p/" and filename "f.jpg" give "h/d/p/f.jpg"; when indexpic is missing or not an
            // object the key is left out, not set empty.
            map.put("pic_url", parseJsonBykey(pic, "host") + parseJsonBykey(pic, "dir")
                    + parseJsonBykey(pic, "filepath") + parseJsonBykey(pic, "filename"));
        }
        return map;
    }
}
