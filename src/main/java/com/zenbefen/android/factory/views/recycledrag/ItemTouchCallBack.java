/*
 * Drag-only ItemTouchHelper callback bound to one DragBaseRecyclerAdapter. A long press starts a
 * drag, and each step through onMove moves the entry in the adapter's own list and reports the
 * move. getMovementFlags and canDropOver use moveLimit to keep pinned items still. When the drag
 * ends, clearView restores the item's look, calls finishDrag and posts a full payload refresh.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * 长按拖动排序（不支持侧滑）。拖动时直接移动 adapter 的 items，adapter.moveLimit 限制的位置不能拖入拖出
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    private DragBaseRecyclerAdapter adapter;

    public ItemTouchCallBack(DragBaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        // 固定的项不能拖起
        if (pos == RecyclerView.NO_POSITION || adapter.moveLimit(pos, pos)) {
            return 0;
        }
        int dragFlags;
        // Grid items can move in all four directions; items under other layout managers move only
        // vertically.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, matching isItemViewSwipeEnabled returning false.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        int from = current.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Returning false here stops the helper from choosing that target, so onMove is not called
        // for a limited pair.
        return from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION && !adapter.moveLimit(from, to);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        List<TagBean> items = adapter.getItems();
        // Bounds are checked against the live list so that remove and add cannot go out of range.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || items == null
                || from >= items.size() || to >= items.size() || adapter.moveLimit(from, to)) {
            return false;
        }
        // For [A,B,C,D] with from 1 and to 3, remove gives [A,C,D] and add at 3 gives [A,C,D,B];
        // the list changes before notifyItemMoved.
        items.add(to, items.remove(from));
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // 拖起的项放大一点
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
            viewHolder.itemView.setAlpha(0.8f);
        }
    }

    @Override
    public void clearView(final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the scale and alpha set in onSelectedChanged, because the same view is reused for
        // other items.
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        viewHolder.itemView.setAlpha(1f);
        adapter.finishDrag();
        // 移动后不会重新 bind，item 里记下的 position 已过期，这里统一刷新一次
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posting runs the refresh after the current pass; if layout is still being
                // computed when it runs, the refresh is skipped, since notifying during layout
                // throws.
                if (!recyclerView.isComputingLayout()) {
                    adapter.refreshAll();
                }
            }
        });
    }
}
