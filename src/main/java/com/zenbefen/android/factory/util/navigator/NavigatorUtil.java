/*
 * Resolves a module's column tags from one of three sources: a configured nav id, then the network
 * url, then the cached copy of the last good response for that url. Each path ends in deliver,
 * which turns the text into TagBeans and calls either success or error on the listener. A network
 * response is cached only when it parses to at least one tag, so an empty or bad reply does not
 * overwrite a good cache.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 模块的栏目：组件配置了导航 id（attrs<path>/nav_id）时读配置中的 nav_<id>.json，
 * 否则请求栏目接口 url；请求失败时用上次缓存的结果
 */
public class NavigatorUtil {

    public static void getNavigatorData(Context context, Map<String, String> module_data, final String url, String path,
                                        final NavigatorListener listener) {
        // path is spliced into the key, e.g. path "/list" reads attrs/list/nav_id; the empty
        // default sends the call down the network path.
        String navId = ConfigureUtils.getMultiValue(module_data, "attrs" + path + "/nav_id", "");
        if (!TextUtils.isEmpty(navId)) {
            deliver(ConfigureUtils.getNavData(navId), listener);
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (deliver(response, listener)) {
                    // Keyed by url so that errorResponse below can find the same record.
                    Util.save(Util.getFinalDb(), DBListBean.class, response, url);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                DBListBean cache = Util.find(Util.getFinalDb(), DBListBean.class, url);
                // With no cache deliver gets null, which parses to an empty list and reports
                // error.
                deliver(cache == null ? null : cache.getData(), listener);
            }
        });
    }

    /**
     * 解析出栏目时回调 success 并返回 true，否则回调 error
     */
    private static boolean deliver(String response, NavigatorListener listener) {
        List<TagBean> tags = JsonUtil.getTagBeanList(response);
        if (tags == null || tags.isEmpty()) {
            listener.error();
            return false;
        }
        NavBean navBean = new NavBean();
        navBean.setTags(tags);
        listener.success(navBean, response);
        return true;
    }
}
