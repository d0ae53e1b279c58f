/*
 * Keeps TagBean columns in a FinalDb table, with each instance's work on whole lists scoped to the
 * sign string it was built with, and merges a network column list into it. getComparedList2 is the
 * main entry: when sorting is on, it reconciles server tags with stored rows and returns the
 * visible rows read back from the database. Stored sign, visibility and subscription values carry
 * over to matching tags. The other methods save, delete and look up single rows by id, keyword or
 * name. Subscription is tracked by the subscribe and is_dy fields holding "1".
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ColumnSortUtil implements IColumnSortUtil {
    private FinalDb fdb;
    private String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    private void i(String msg) {
        Log.i("ivy", msg);
    }

    private void e(String msg) {
        Log.e("ivy", msg);
    }

    // Escapes single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public boolean isListEmpty(List<TagBean> netlist) {
        return netlist == null || netlist.size() == 0;
    }

    @Override
    public List<TagBean> getComparedList2(ArrayList<TagBean> list, int isOpenSort, TagBean localTagBean, String subscribeSign) {
        // When isOpenSort is not 1 the network list is returned as given; otherwise the result
        // always comes from getSelectedTags, so it reflects what was just written.
        List<TagBean> result = list;
        if (1 == isOpenSort) {
            //data==null / kong / 下线
            if (isListEmpty(list)) {
                // Null or empty network data falls back to whatever visible columns are already
                // stored.
                result = getSelectedTags();
            } else {
                //net
                //db
                List<TagBean> dblist = getAllTags();
                if (isListEmpty(dblist)) {
                    // No stored rows for this sign yet, so the whole network list is saved as it
                    // came.
                    saveAllColumn(list);
                    result = getSelectedTags();
                } else {
                    // All rows for this sign are cleared and then rewritten, with matched tags
                    // saved in the order dblist returns them.
                    deleteAllColumn();
                    List<TagBean> newList = new ArrayList<TagBean>();
                    for (TagBean dbtagBean : dblist) {
                        boolean matched = false;
                        for (TagBean tagBean : list) {
                            if (TextUtils.equals(tagBean.getId(), dbtagBean.getId())) {
                                // A matched network tag takes the stored sign, is_dy and subscribe
                                // values, so visibility and subscription choices survive a refresh
                                // from the server.
                                tagBean.setSign(dbtagBean.getSign());
                                tagBean.setIs_dy(dbtagBean.getIs_dy());
                                tagBean.setSubscribe(dbtagBean.getSubscribe());
                                newList.add(tagBean);
                                saveColumn(tagBean);
                                matched = true;
                                break;
                            }
                        }
                        // A stored subscribed tag is kept even when no network tag matches it,
                        // so user subscriptions outlive server removal.
                        if (!matched && "1".equals(dbtagBean.getSubscribe())) {
                            newList.add(dbtagBean);
                            saveColumn(dbtagBean);
                        }
                    }
                    // Matched entries are the very objects taken from list, so removeAll strips
                    // them out and leaves only tags the database did not know.
                    list.removeAll(newList);
                    for (TagBean tagBean : list) {
                        // New tags get this sign and are saved after the stored ones; for example,
                        // stored [B, A] and network [A, C, B] save B, A, then C.
                        tagBean.setSign(sign);
                        saveColumn(tagBean);
                    }
                    newList.addAll(list);
                    result = getSelectedTags();
                }
            }
        }
        return result;
    }

    @Override
    public void updateColumn(TagBean bean) {
        try {
            // Failures are printed and swallowed, so callers get no signal that the row was not
            // written.
            fdb.update(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAllColumn(List<TagBean> list) {
        // Replaces every row for this sign with the given list, stamping each bean with this sign.
        deleteAllColumn();
        for (TagBean bean : list) {
            bean.setSign(sign);
            saveColumn(bean);
        }
    }

    @Override
    public void saveColumn(TagBean bean) {
        try {
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveAllColumn(List<TagBean> list) {
        for (TagBean bean : list) {
            bean.setSign(sign);
            // Any row with the same id is removed first, whatever its sign, so saving a tag twice
            // leaves one row.
            fdb.deleteByWhere(TagBean.class,"id='"+ escapeSql(bean.getId())+"'");
            saveColumn(bean);
        }
    }

    @Override
    public void deleteColumn(TagBean bean) {
        fdb.deleteByWhere(TagBean.class,"id='"+ escapeSql(bean.getId())+"'");
    }

    @Override
    public void deleteAllColumn() {
        // Only rows carrying this instance's sign are removed; other signs are left alone.
        fdb.deleteByWhere(TagBean.class,"sign='"+sign+"'");
    }

    @Override
    public void saveSubscribeColumn(String id, String name) {
        // A new id becomes a subscribed row; an existing row gets is_dy set to "1" and is
        // rewritten by deleting and saving it again.
        TagBean bean = getColumnById(id);
        if( bean == null){
            bean = new TagBean();
            bean.setSign(sign);
            bean.setId(id);
            bean.setName(name);
            bean.setSubscribe("1");
        }else{
            bean.setIs_dy("1");
            deleteColumn(bean);
        }
        saveColumn(bean);
    }

    @Override
    public void saveSearcheColumn(String keyword) {
        // A search keyword is stored as its own subscribed column, using the keyword as id, name
        // and keyword.
        TagBean bean = new TagBean();
        bean.setName(keyword);
        bean.setKeyword(keyword);
        bean.setSubscribe("1");
        bean.setId(keyword);
        bean.setSign(sign);
        saveColumn(bean);
    }

    @Override
    public void deleteSubscribeColumn(String id) {
        TagBean bean = getColumnById(id);
        // A row with is_dy "1" is kept but loses its subscription and is_dy becomes "0"; any other
        // row is deleted outright.
        if( bean != null ){
            if("1".equals(bean.getIs_dy())){
                bean.setIs_dy("0");
                bean.setSubscribe("");
                updateColumn(bean);
            }else{
                deleteColumn(bean);
            }
        }
    }

    @Override
    public void deleteSearchColumn(String keyword) {
        try {
            fdb.deleteByWhere(TagBean.class,
                    "keyword='"+escapeSql(keyword)+"'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public TagBean getColumnById(String id) {
        TagBean bean = null;
        // An empty or null id returns null without a query; with several matches the first row
        // wins.
        if( !TextUtils.isEmpty(id) ){
            List<TagBean> list = fdb.findAllByWhere(TagBean.class,
                    "id='"+escapeSql(id)+"'");
            if( list !=null && list.size() > 0 ){
                bean = list.get(0);
            }
        }
        return bean;
    }

    @Override
    public TagBean getColumnByKeyword(String keyword) {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class,
                "keyword='"+escapeSql(keyword)+"'");
        if( list==null || list.size()==0 ){
            return null;
        }
        return list.get(0);
    }

    @Override
    public boolean isSubscribed(String id) {
        TagBean bean = getColumnById(id);
        if (bean != null) {
            // Either flag at "1" counts as subscribed, unlike isSubscribeColumn, which checks
            // subscribe alone.
            if(TextUtils.equals("1", bean.getSubscribe()) || TextUtils.equals("1", bean.getIs_dy())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isSubscribeColumn(TagBean bean) {
        if( bean == null ){
            return false;
        }
        return "1".equals(bean.getSubscribe());
    }

    @Override
    public List<TagBean> getHideColumns() {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class,
                "is_dy='0' and sign='" + sign + "'");
        return list;
    }

    @Override
    public List<TagBean> getAllTags() {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class, "sign='" + sign + "'");
        return list;
    }

    @Override
    public List<TagBean> getSelectedTags() {
        List<TagBean> list = fdb.findAllByWhere(TagBean.class,
                "(is_dy!='0' or subscribe =='1') and sign='" + sign + "'");
        return  list;
    }

    @Override
    public TagBean findColumnByName(String name) {
        TagBean bean = null;
        if( !TextUtils.isEmpty(name) ){
            // Restricting to rows with no keyword keeps search entries from matching a column
            // name.
            List<TagBean> list = fdb.findAllByWhere(TagBean.class, "name='"+escapeSql(name)+"' and keyword is null");
            if( list !=null && list.size() > 0 ){
                bean = list.get(0);
            }
        }
        return bean;
    }
}
