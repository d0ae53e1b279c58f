/*
 * Keeps one browse-history row per viewed item. Any earlier row with the same id and module is
 * deleted, then a fresh row stamped with the current time is saved. Sorting on save_time
 * descending therefore puts the latest view first.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

/**
 * 浏览记录：列表点击时存入 FinalDb 的 BrowseHistoryBean 表，读取用
 * fdb.findAll(BrowseHistoryBean.class, "save_time desc")
 */
public class BrowseHistoryDBUtil {

    /**
     * 同一模块的同一内容只留一条，再次浏览时移到最前
     */
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time) {
        // Without a database or an id there is nothing to key the row on, so the call does
        // nothing.
        if (fdb == null || TextUtils.isEmpty(id)) {
            return;
        }
        try {
            // 模块为空时匹配 null 和 ""
            fdb.deleteByWhere(BrowseHistoryBean.class, "id=? and ifnull(module_id,'')=?", id, module_id == null ? "" : module_id);

            BrowseHistoryBean bean = new BrowseHistoryBean();
            bean.setContent_id(content_id);
            bean.setId(id);
            bean.setContent_fromid(content_fromid);
            bean.setImgUrl(imgUrl);
            bean.setOutlink(outlink);
            bean.setModule_id(module_id);
            bean.setTitle(title);
            bean.setPublish_time(publish_time);
            // Milliseconds since the epoch; this value is the only ordering key for reading.
            bean.setSave_time(System.currentTimeMillis());
            fdb.save(bean);
        } catch (Exception e) {
            // Failures are only logged; the caller is not told.
            LogUtil.e("save browse history:" + e);
        }
    }
}
