/*
 * Base adapter for reorderable, deletable tag lists. Subclasses bind rows in bindView.
 * ItemTouchCallBack moves entries in the shared items list after asking moveLimit, and showDelete
 * and hideDelete switch edit mode by rebinding every row with a payload.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序、可删除的栏目列表 adapter 基类。
 * items 就是调用方传入的 List（不复制），拖动和删除都直接改这个 List
 */
public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> {

    /**
     * 拖动、删除、点击的回调
     */
    public interface DragDeleteListener {
        // 点了某项的删除按钮
        void dragDelete(int position, TagBean bean);

        // 长按某项
        void onLongClick();

        // 按下某项，可在此 startDrag
        void onTouch(RecyclerView.ViewHolder vh);

        // 点了某项
        void onClick(int position);
    }

    protected int res; // item 布局
    protected Context mContext;
    protected List<TagBean> items;
    protected DragDeleteListener listener;
    protected boolean showDelete; // 是否显示删除按钮（编辑状态）

    public DragBaseRecyclerAdapter(List<TagBean> items) {
        // A null list becomes a new empty one, so items is non-null after construction.
        this.items = items != null ? items : new ArrayList<TagBean>();
    }

    @Override
    public void onBindViewHolder(DragBaseViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public abstract void bindView(DragBaseViewHolder holder, int position);

    /**
     * 一次拖动结束（松手）后调用
     */
    public void finishDrag() {
    }

    /**
     * 为 true 时不允许从 fromPosition 移到 toPosition；moveLimit(p, p) 为 true 的项不能拖起
     */
    public boolean moveLimit(int fromPosition, int toPosition) {
        // By default every move is allowed and every item can be dragged; subclasses override this
        // to pin items.
        return false;
    }

    /**
     * 换成新的 List（不复制）并刷新
     */
    public void updateItems(List<TagBean> items) {
        this.items = items != null ? items : new ArrayList<TagBean>();
        notifyDataSetChanged();
    }

    public List<TagBean> getItems() {
        return items;
    }

    public void setDragItemListener(DragDeleteListener listener) {
        this.listener = listener;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void showDelete() {
        // The flag is set before the refresh, so bindView sees the new edit state.
        showDelete = true;
        refreshAll();
    }

    public void hideDelete() {
        showDelete = false;
        refreshAll();
    }

    // 带 payload 原地重绑：长按进编辑状态时正在拖的项不会被换掉
    void refreshAll() {
        // With a non-null payload, RecyclerView routes the rebind through the payload-aware
        // onBindViewHolder, which by default calls the two-argument version and so reaches
        // bindView.
        notifyItemRangeChanged(0, getItemCount(), "refresh");
    }
}
