/*
 * Stores, deletes and lists search keywords as SearchHistoryBean rows in a FinalDb, building where
 * clauses as text with single quotes doubled. The write methods only log an error when db is null.
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.util.LogUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ModSearchHistoryUtil {

	/**
	 * 转义关键词中的单引号，用于拼接where条件
	 */
	private static String escapeKeyword(String keywords) {
		// Doubling quotes keeps it's as one SQL literal, 'it''s'; a null keyword becomes the text
		// "null".
		return String.valueOf(keywords).replace("'", "''");
	}

	/**
	 * 删除指定关键词的历史记录
	 */
	public static void deleteSearchHistory(FinalDb db, String keywords) {
		if (db != null) {
			db.deleteByWhere(SearchHistoryBean.class, "keyword='" + escapeKeyword(keywords)
					+ "'");
		} else {
			LogUtil.e("ModSearchHistoryUtil>>>>FinalDb为null");
		}

	}

	/**
	 * 保存搜索历史记录
	 */
	public static void saveSearchHistory(FinalDb db, String keywords) {
		if (db != null) {
			List<SearchHistoryBean> list = db.findAllByWhere(
					SearchHistoryBean.class, "keyword='" + escapeKeyword(keywords) + "'");
			// A keyword that is already stored is not saved again, so its first save time stays.
			if (list == null || list.size() <= 0) {
				SearchHistoryBean bean = new SearchHistoryBean();
				bean.setKeyword(keywords);
				bean.setSavetime(System.currentTimeMillis() + "");

				db.save(bean);
			}
		} else {
			LogUtil.e("ModSearchHistoryUtil>>>>FinalDb为null");
		}

	}

	/**
	 * 清除搜索历史记录
	 */
	public static void ClearSearchHisrtory(FinalDb db) {
		if (db != null) {
			// A null where clause deletes every row.
			db.deleteByWhere(SearchHistoryBean.class, null);
		} else {
			LogUtil.e("ModSearchHistoryUtil>>>>FinalDb为null");
		}

	}

	/**
	 * 获取搜索历史
	 * 
	 * @param db
	 *            数据库
	 * @return 搜索历史记录
	 */
	public static List<SearchHistoryBean> GetAllSearchHistory(FinalDb db) {

		// db must not be null here; rows come back ordered by id.
		return db.findAll(SearchHistoryBean.class, "id");
	}

}
