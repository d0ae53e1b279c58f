/*
 * Records and queries which list items have been opened, keyed by dataId and optionally moduleId
 * in FinalDb's DBReadedBean table. saveReaded calls isReaded first, so through this class each
 * pair is stored at most once. Both methods log database errors and swallow them.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * 已读记录：列表点击过的内容存入 FinalDb 的 DBReadedBean 表（moduleId + dataId）
 */
public class ReadedUtil {

    /**
     * 内容是否已读；moduleId 为空时只按 dataId 查
     */
    public static boolean isReaded(FinalDb fdb, String moduleId, String dataId) {
        if (fdb == null || TextUtils.isEmpty(dataId)) {
            return false;
        }
        try {
            // With an empty moduleId, a row saved under any module counts as read for this dataId.
            List<DBReadedBean> list = TextUtils.isEmpty(moduleId)
                    ? fdb.findAllByWhere(DBReadedBean.class, "dataId=?", dataId)
                    : fdb.findAllByWhere(DBReadedBean.class, "dataId=? and moduleId=?", dataId, moduleId);
            return list != null && list.size() > 0;
        } catch (Exception e) {
            LogUtil.e("isReaded:" + e);
            return false;
        }
    }

    /**
     * 记为已读，已有记录时不重复保存
     */
    public static void saveReaded(FinalDb fdb, String moduleId, String dataId) {
        if (fdb == null || TextUtils.isEmpty(dataId)) {
            return;
        }
        try {
            // isReaded catches its own query errors and returns false, so a failed lookup leads to
            // a save attempt.
            if (isReaded(fdb, moduleId, dataId)) {
                return;
            }
            DBReadedBean bean = new DBReadedBean();
            bean.setModuleId(moduleId);
            bean.setDataId(dataId);
            fdb.save(bean);
        } catch (Exception e) {
            LogUtil.e("saveReaded:" + e);
        }
    }
}
