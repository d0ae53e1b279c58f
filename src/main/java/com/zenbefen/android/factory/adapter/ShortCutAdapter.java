/*
 * Shows modules as plain text rows. Clicking a row opens its module through Go2Util and then
 * notifies an optional listener with the clicked view. A null item list shows zero rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * 标题栏快捷入口的模块列表，点击打开该模块并关闭菜单
 */
public class ShortCutAdapter extends BaseAdapter {

    /**
     * Receives the clicked row after Go2Util.goTo has run; if the constructor gets null, clicks
     * only navigate.
     */
    public interface OnShortCutClickListener {
        void onShortCutClick(View v);
    }

    private Context mContext;
    private ArrayList<ModuleBean> items;
    private OnShortCutClickListener listener;

    public ShortCutAdapter(Context context, ArrayList<ModuleBean> items, OnShortCutClickListener listener) {
        this.mContext = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses any TextView. Gravity and padding are set again on every bind, so a reused row
        // looks the same as a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : Util.getNewTextView(mContext);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(Util.toDip(15), Util.toDip(12), Util.toDip(15), Util.toDip(12));
        final ModuleBean bean = items.get(position);
        view.setText(bean.getName());
        // A new listener is set on every bind so the click uses this position's bean, not the bean
        // a recycled row showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                if (listener != null) {
                    listener.onShortCutClick(v);
                }
            }
        });
        return view;
    }
}
