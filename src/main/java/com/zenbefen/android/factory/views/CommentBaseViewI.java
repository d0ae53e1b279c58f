/*
 * Steps a comment row goes through: init gives it context, module sign and vote store, and the
 * other methods set flags, sizes, views, data and taps.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public interface CommentBaseViewI {
    public void init(Context context,String sign,FinalDb fdb);
    public void initView(CommentViewHolder holder, View view);
    public void setItemIcons();
    public void setData(CommentViewHolder holder,CommentBean bean,int total_count,int position);
    public void setSize();
    public void setModuleData(Map<String, String> module_data);
    public void setListener(CommentViewHolder holder, CommentBean bean);
}
