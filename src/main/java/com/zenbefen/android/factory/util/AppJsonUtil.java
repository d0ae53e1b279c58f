/*
 * Parses two startup responses. The welcome ad goes to static Variable fields for this launch and
 * to SharedPreferenceService for the next one. The module list has its blank icons filled from
 * JsonUtil.fixedModuleIcons. Parse errors are swallowed in both methods.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 启动相关接口的解析
 */
public class AppJsonUtil {

    /**
     * 启动广告：写入 Variable 供本次显示，并存入偏好供下次启动先显示缓存；没有广告时清除缓存
     */
    public static void parseWelcomeAd(String json, AdDownLoadListener listener) {
        SharedPreferenceService sp = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        CustomAdBean bean = null;
        try {
            // If the text isn't valid JSON, bean stays null and the clearing branch below runs.
            JSONObject obj = new JSONObject(json);
            bean = JsonUtil.getJsonBean(json, CustomAdBean.class);
            Variable.adtime = JsonUtil.parseJsonBykey(obj, "ad_time");
            Variable.is_over = JsonUtil.parseJsonBykey(obj, "is_over");
            Variable.forceShowAdImage = JsonUtil.parseJsonBykey(obj, "force_show");
        } catch (Exception e) {
        }
        // An ad without an image is treated like no ad: the runtime values and the cached AD_IMG
        // and AD_BEAN are emptied. AD_TIME and AD_ISOVER are left as they were.
        if (bean == null || TextUtils.isEmpty(bean.getAd_img())) {
            Variable.adimg = "";
            Variable.adBean = null;
            sp.put("AD_IMG", "");
            sp.put("AD_BEAN", "");
        } else {
            Variable.adimg = bean.getAd_img();
            Variable.adBean = bean;
            sp.put("AD_IMG", bean.getAd_img());
            sp.put("AD_BEAN", JSON.toJSONString(bean));
            // These two keys are written only when an ad image is present.
            sp.put("AD_TIME", Variable.adtime);
            sp.put("AD_ISOVER", Variable.is_over);
        }
        // Runs in both branches, after preferences are written, so the caller can continue its
        // startup sequence either way.
        if (listener != null) {
            listener.onNext();
        }
    }

    /**
     * 用户自定义的模块列表，没有图标的模块用固定模块的图标
     */
    public static List<ModuleBean> getCustomModuleList(String json) {
        // Starts empty, so if the parse throws an empty list is returned.
        List<ModuleBean> list = new ArrayList<>();
        try {
            list = JsonUtil.getJsonList(new JSONObject(json).optString("list"), ModuleBean.class);
        } catch (Exception e) {
        }
        for (ModuleBean bean : list) {
            if (TextUtils.isEmpty(bean.getIcon())) {
                // Server icons win; the fixed map, keyed by module_id, only fills modules whose
                // icon is empty.
                bean.setIcon(JsonUtil.fixedModuleIcons.get(bean.getModule_id()));
            }
        }
        return list;
    }
}
