/*
 * Holds rows in an untyped ArrayList, exposed through the BaseAdapter methods with position used
 * as the item id. Row views come from an ItemViewCallBack when one is given and it returns a view.
 * Otherwise getView reuses convertView or returns a blank View, so the list never receives null.
 * The header, card and DataListView references are only stored for others to read, and setting the
 * selected index only triggers a redraw.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbefen.android.factory.interfaces.DataListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：数据放在 items 中，分页时追加，刷新时清空。
 * 子类一般自己实现 getView；没有实现时交给 ItemViewCallBack。
 */
public class DataListAdapter extends BaseAdapter {

    /**
     * 由使用列表的页面生成每一行
     */
    public interface ItemViewCallBack {
        View getItemView(DataListAdapter adapter, int position, View convertView, ViewGroup parent);
    }

    /**
     * Untyped list: the row code casts each item, e.g. to MobileBean, so callers must append items
     * of that type.
     */
    protected ArrayList items = new ArrayList();
    protected ItemViewCallBack mCallBack;
    // 显示本适配器的列表，及其头部（轮转图）和卡片头部（模块），由 DataListView.setAdapter 交给适配器
    protected DataListView mDataListView;
    protected View mHeaderView;
    protected View mCardView;
    // 选中的一行（选集、机位），-1 为没有
    private int selected = -1;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 追加一页数据，null 时不变
     */
    @SuppressWarnings("unchecked")
    public void appendData(ArrayList data) {
        // A null page leaves the items unchanged but still redraws.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        // Redraws so rows can show the new selection; -1 clears it.
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setDataListView(DataListView dataListView) {
        this.mDataListView = dataListView;
    }

    public DataListView getDataListView() {
        return mDataListView;
    }

    /**
     * 列表的头部（如轮转图），没有时为 null
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * 列表的卡片头部（如模块九宫格），没有时为 null
     */
    public void setCardView(View cardView) {
        this.mCardView = cardView;
    }

    public View getCardView() {
        return mCardView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from ArrayList.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when data is cleared or rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mCallBack != null) {
            // A null from the callback falls through to the fallback below.
            View view = mCallBack.getItemView(this, position, convertView, parent);
            if (view != null) {
                return view;
            }
        }
        // 没有生成行的方式时给一个空行，避免 ListView 拿到 null
        return convertView != null ? convertView : new View(parent.getContext());
    }
}
