/*
 * Interface for a module's locally stored column list: the order, hidden state, subscriptions and
 * search keywords of TagBean columns. Callers merge network columns with saved ones through
 * getComparedList2, save, update or delete entries, and read back hidden, selected or single
 * columns by id, keyword or name.
 */
package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目排序、隐藏、订阅的本地存储（FinalDb TagBean 表，按 sign 区分模块）
 */
public interface IColumnSortUtil {

    /**
     * 网络栏目和本地保存的顺序、显示状态合并；isOpenSort 不为 1 时原样返回网络栏目
     */
    List<TagBean> getComparedList2(ArrayList<TagBean> list, int isOpenSort, TagBean localTagBean, String subscribeSign);

    void updateColumn(TagBean bean);

    /**
     * 删掉本 sign 的全部栏目，按 list 的顺序重新保存
     */
    void updateAllColumn(List<TagBean> list);

    void saveColumn(TagBean bean);

    void saveAllColumn(List<TagBean> list);

    void deleteColumn(TagBean bean);

    void deleteAllColumn();

    void saveSubscribeColumn(String id, String name);

    void saveSearcheColumn(String keyword);

    void deleteSubscribeColumn(String id);

    void deleteSearchColumn(String keyword);

    TagBean getColumnById(String id);

    TagBean getColumnByKeyword(String keyword);

    boolean isSubscribed(String id);

    boolean isSubscribeColumn(TagBean bean);

    /**
     * 隐藏的栏目（is_dy 为 "0"）
     */
    List<TagBean> getHideColumns();

    List<TagBean> getAllTags();

    /**
     * 显示的栏目（is_dy 不为 "0"，或订阅的），按保存顺序
     */
    List<TagBean> getSelectedTags();

    TagBean findColumnByName(String name);
}
