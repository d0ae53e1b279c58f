/*
 * Keeps favourites in two places: FavorBean rows in a FinalDb, and the remote cloudCollection
 * service. Local methods read and write the table directly and return synchronously. Network
 * methods build a params map, send it through DataRequestUtil, check the reply with
 * ValidateHelper.isHogeValidData, and then call success or error on the given FavorListener.
 * handlerFavor and handlerNetFavor are toggles: the caller passes the current state and the method
 * does the opposite.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏：本地收藏存在 FinalDb 的 FavorBean 表中；登录用户也可用云收藏（cloudCollection 接口）
 */
public class FavoriteUtil {

    /**
     * 查询收藏状态的回调，在其中调用 isFavor(fdb, id, moduleId)
     */
    public interface IsFavor {
        void isFavorite();
    }

    /**
     * 在当前线程直接回调
     */
    public static void isFavor(IsFavor isFavor) {
        // Nothing else happens here, and a null callback is ignored.
        if (isFavor != null) {
            isFavor.isFavorite();
        }
    }

    /**
     * 该模块的这条内容是否已在本地收藏
     */
    public static boolean isFavor(FinalDb fdb, String id, String moduleId) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            // Without a module id the match is on content_id alone, so the same id saved under any
            // module counts.
            List<FavorBean> list = TextUtils.isEmpty(moduleId)
                    ? fdb.findAllByWhere(FavorBean.class, "content_id=?", id)
                    : fdb.findAllByWhere(FavorBean.class, "content_id=? and module_id=?", id, moduleId);
            // A failed query is logged and reported as not favourited.
            return list != null && list.size() > 0;
        } catch (Exception e) {
            LogUtil.e("isFavor:" + e);
            return false;
        }
    }

    public interface FavorListener {
        void success(String response);

        void error();
    }

    /**
     * 本地收藏中该模块的全部，新收藏的在前
     */
    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String moduleId) {
        List<FavorBean> list = new ArrayList<FavorBean>();
        // Loads the whole table and filters in memory. Inserting at index 0 reverses the order
        // findAll returns.
        for (FavorBean bean : fdb.findAll(FavorBean.class)) {
            // TextUtils.equals treats two nulls as equal, so a null moduleId selects rows with no
            // module.
            if (TextUtils.equals(moduleId, bean.getModule_id())) {
                list.add(0, bean);
            }
        }
        return list;
    }

    /**
     * 从本地收藏中删除该模块的这些内容
     */
    public static void removeFavors(FinalDb fdb, List<String> ids, String moduleId) {
        for (FavorBean bean : fdb.findAll(FavorBean.class)) {
            if (TextUtils.equals(moduleId, bean.getModule_id()) && ids.contains(bean.getContent_id())) {
                // Deletes by primary key while iterating a list loaded up front, so the deletes
                // don't disturb the loop. Every matching row goes, duplicates included.
                fdb.deleteById(FavorBean.class, bean.getId());
            }
        }
    }

    /**
     * 删除云收藏（cloudCollection/favorite_delete），content_id 可为逗号分隔的多个
     */
    public static void removeNetFavor(Context context, String sign, FavorBean bean, final FavorListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_uniqueid", bean.getApp_uniqueid());
        params.put("mod_uniqueid", bean.getMod_uniqueid());
        params.put("content_id", bean.getContent_id());
        final Context c = context;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_delete", params);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that arrives can still be rejected; only a body that passes
                // validation reaches success, and anything else is reported as error.
                if (ValidateHelper.isHogeValidData(c, response, false)) {
                    listener.success(response);
                } else {
                    listener.error();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }

    public interface HandleFavor {
        void addFavorite();

        void removeFavorite();
    }

    /**
     * 本地收藏：已收藏时取消，否则收藏。map 中有 id、module_id、title、pic1、comment_count
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor handle) {
        String id = map.get("id");
        String moduleId = map.get("module_id");
        if (isFavor) {
            // Uses the same module-and-id match as removeFavors, so every matching row is removed,
            // not just one.
            removeFavors(fdb, java.util.Collections.singletonList(id), moduleId);
            handle.removeFavorite();
        } else {
            // Adding doesn't look for an existing row, so the isFavor flag passed in decides
            // whether a duplicate is saved.
            FavorBean bean = new FavorBean();
            bean.setContent_id(id);
            bean.setModule_id(moduleId);
            bean.setTitle(map.get("title"));
            bean.setPic1(map.get("pic1"));
            bean.setComment_num(map.get("comment_count"));
            // Stored in seconds, unlike the millisecond save_time of browse history.
            bean.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
            fdb.save(bean);
            handle.addFavorite();
        }
    }

    /**
     * 云收藏中是否有这条内容（cloudCollection/favorite_query），有时回调 "1"，没有时回调 "0"
     */
    public static void queryNetFavor(Context context, String sign, FavorBean bean, final FavorListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod_uniqueid", bean.getMod_uniqueid());
        params.put("content_id", bean.getContent_id());
        final Context c = context;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_query", params);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(c, response, false)) {
                    try {
                        // Expects an array and reads is_favorite from its first element.
                        // ConvertUtils.toBoolean maps "1" or "true" to "1", and anything else,
                        // including a missing field, to "0".
                        org.json.JSONObject obj = new org.json.JSONArray(response).getJSONObject(0);
                        listener.success(ConvertUtils.toBoolean(obj.optString("is_favorite")) ? "1" : "0");
                    } catch (Exception e) {
                        // A body that passes validation but isn't a non-empty array of objects
                        // still ends in error.
                        listener.error();
                    }
                } else {
                    listener.error();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }

    /**
     * 云收藏：已收藏时删除（回调 removeListener），否则加入（cloudCollection/favorite_add，回调 addListener）
     */
    public static void handlerNetFavor(boolean isFavor, Context context, String sign, FavorBean bean,
                                       final FavorListener addListener, FavorListener removeListener) {
        if (isFavor) {
            // Returns right after starting the removal, so addListener is never used on this path.
            removeNetFavor(context, sign, bean, removeListener);
            return;
        }
        // Query and delete put their params into the URL through getUrl, while add passes this
        // Object-valued map to post.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_uniqueid", bean.getApp_uniqueid());
        params.put("mod_uniqueid", bean.getMod_uniqueid());
        params.put("content_id", bean.getContent_id());
        params.put("title", bean.getTitle());
        params.put("module_id", bean.getModule_id());
        if (bean.getIndexpic() != null) {
            // indexpic is sent only when the bean has an image object; otherwise the key is left
            // out.
            params.put("indexpic", bean.getIndexpic().getUrl());
        }
        final Context c = context;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_add");
        DataRequestUtil.getInstance(context).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(c, response, false)) {
                    addListener.success(response);
                } else {
                    addListener.error();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                addListener.error();
            }
        }, params);
    }
}
