/*
 * Caches a list row's child views in a SparseArray stored in the row's tag under R.id.view_holder,
 * so findViewById runs once per id per row.
 */
package com.zenbefen.android.factory.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子控件缓存：第一次查找后存在行的 tag 里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        // A keyed tag leaves the row's plain setTag slot free for other use.
        SparseArray<View> holder = (SparseArray<View>) view.getTag(com.zenbefen.android.factory.compbase.R.id.view_holder);
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(com.zenbefen.android.factory.compbase.R.id.view_holder, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        // Unchecked cast: a wrong T fails with ClassCastException at the caller.
        return (T) child;
    }
}
