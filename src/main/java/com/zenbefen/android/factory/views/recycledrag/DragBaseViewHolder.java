/*
 * Plain ViewHolder that adds nothing; it is the common holder type that DragBaseRecyclerAdapter
 * binds.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可拖动列表的 ViewHolder 基类
 */
public class DragBaseViewHolder extends RecyclerView.ViewHolder {

    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
