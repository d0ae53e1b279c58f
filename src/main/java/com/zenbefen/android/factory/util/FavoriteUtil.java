package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * 收藏：本地收藏存在 FinalDb 的 FavorBean 表中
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
            String where = "content_id='" + sqlEscape(id) + "'";
            if (!TextUtils.isEmpty(moduleId)) {
                where += " and module_id='" + sqlEscape(moduleId) + "'";
            }
            List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, where);
            return list != null && list.size() > 0;
        } catch (Exception e) {
            LogUtil.e("isFavor:" + e);
            return false;
        }
    }

    // 单引号加倍，值保持为一个 SQL 字面量
    private static String sqlEscape(String value) {
        return value.replace("'", "''");
    }
}
