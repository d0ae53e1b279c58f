/*
 * Binds rows of a browsing-history list. Each new row is an ItemViewHistory that is built and set
 * up once and gets the FinalDb handle. On every call the row is refilled from the inherited items
 * list at its position. The ListViewHolder travels with the view as its tag, so a recycled view
 * only rebinds.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemViewHistory;

import net.tsz.afinal.db.FinalDb;

public class BrowerHistoryAdapter extends DataListAdapter {

    private Context mContext;
    private FinalDb fdb;

    public BrowerHistoryAdapter(Context mContext, ItemViewCallBack callBack, FinalDb fdb, int searchType) {
        super(callBack);
        this.mContext = mContext;
        this.fdb = fdb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemView view = (BaseItemView) convertView;
        ListViewHolder viewHolder = null;

        // A new row runs its whole setup once (init with the database, empty module data, image
        // size, reset) and stores its holder as the tag. A recycled row skips all of this and only
        // takes its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            view = ItemViewHistory.getInstance(mContext);
            view.initView(viewHolder, view, fdb);
            view.setModuleData(null, null);
            view.setImageSize();
            view.resetView(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) view.getTag();
        }
        // This runs for new and recycled rows alike, so each row always shows the item at its
        // current position.
        view.setData(viewHolder, (ItemBaseBean) items.get(position));
        view.setPosition(position);

        return view;
    }
}
