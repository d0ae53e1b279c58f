/*
 * The contract for list item renderers. Setters supply the position, data list, cssid, news id, a
 * sign value and module maps, and then an implementer binds views into a ListViewHolder using a
 * FinalDb, fills them from an ItemBaseBean, and wires listeners, with hooks for resetting views
 * and recoloring text.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public interface IBaseList {

    void setPosition(int position);

    void setList(ArrayList list);

    void setCssid(String cssid);

    void getNewsId(String newsId);

    void setParams(int sign);

    void setType(ListViewHolder holder);

    void setImageSize();

    void setOnMoreClickListener(ItemBaseBean item);

    void setModuleData(Map<String, String> map_data, Map<String, String> map_index_child);

    void initView(ListViewHolder holder, View view, FinalDb fdb);

    void setData(ListViewHolder holder, ItemBaseBean item);

    void setListener(ListViewHolder holder);

    void resetView(ListViewHolder holder, BaseItemView itemView);

    void changeTextColorOfListener(TextView textView, int textColor);
}
