/*
 * Stores and looks up local like records for comments in the SupportBean table, each keyed by page
 * sign, comment id, user id and a login flag. The four public methods are thin wrappers: the
 * getters call find, and the savers call save. save runs find first and inserts only when no
 * matching row exists. Anonymous saves always use the current Variable.ANONYMITY_SETTING_USER_ID
 * as the user. Errors are logged and give an empty list or no save.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论点赞的本地记录（FinalDb 的 SupportBean 表）：按页面 sign、评论 id 和用户记下已赞，
 * 列表据此把已赞的评论显示为已赞。登录用户按 SETTING_USER_ID，未登录按匿名 id 分开记
 */
public class SupportUtil {

    /**
     * 登录用户 uid 赞过的记录，没有时为空列表
     */
    public static ArrayList<SupportBean> getSupportDate(FinalDb fdb, String sign, String id, String uid) {
        return find(fdb, sign, id, uid, true);
    }

    /**
     * 未登录（匿名 id 为 anonId）时赞过的记录，没有时为空列表
     */
    public static ArrayList<SupportBean> getUnLoginSupportDate(FinalDb fdb, String sign, String id, String anonId) {
        return find(fdb, sign, id, anonId, false);
    }

    /**
     * 记下登录用户 uid 赞了评论 id，已有记录时不重复保存
     */
    public static void saveSupportDate(FinalDb fdb, String sign, String id, String uid) {
        save(fdb, sign, id, uid, true);
    }

    /**
     * 记下未登录时赞了评论 id，用户为当前的匿名 id
     */
    public static void saveUnLoginSupportDate(FinalDb fdb, String sign, String id) {
        save(fdb, sign, id, Variable.ANONYMITY_SETTING_USER_ID, false);
    }

    /**
     * Without a database or with a null or empty id it returns without saving; sign and uid may be
     * null and are stored as given.
     */
    private static void save(FinalDb fdb, String sign, String id, String uid, boolean login) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return;
        }
        try {
            if (find(fdb, sign, id, uid, login).size() > 0) {
                return;
            }
            SupportBean bean = new SupportBean();
            bean.setSign(sign);
            bean.setCommentId(id);
            bean.setUserId(uid);
            bean.setLogin(login);
            bean.setSaveTime(System.currentTimeMillis());
            fdb.save(bean);
        } catch (Exception e) {
            LogUtil.e("saveSupportDate:" + e);
        }
    }

    private static ArrayList<SupportBean> find(FinalDb fdb, String sign, String id, String uid, boolean login) {
        // Each call returns a new mutable list, never null.
        ArrayList<SupportBean> result = new ArrayList<SupportBean>();
        if (fdb == null || TextUtils.isEmpty(id)) {
            return result;
        }
        // Binding login as "1" or "0" keeps logged-in and anonymous likes apart even for the same
        // user id. For example, a call with sign "news" and a null anonymous id searches for
        // commentId=id, sign "news", user "" and login "0".
        try {
            // sign 和用户为空时匹配 null 和 ""
            List<SupportBean> list = fdb.findAllByWhere(SupportBean.class,
                    "commentId=? and ifnull(sign,'')=? and ifnull(userId,'')=? and login=?",
                    id, sign == null ? "" : sign, uid == null ? "" : uid, login ? "1" : "0");
            if (list != null) {
                result.addAll(list);
            }
        } catch (Exception e) {
            LogUtil.e("getSupportDate:" + e);
        }
        return result;
    }
}
