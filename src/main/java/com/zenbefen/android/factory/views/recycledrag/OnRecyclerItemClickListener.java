/*
 * Item touch listener that recognizes single taps on a RecyclerView and reports the tapped holder
 * and adapter position to the abstract onItemClick; subclasses supply only that method.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的单击：用 GestureDetector 识别单击，找出手指下的项后回调 onItemClick。
 * 不拦截触摸，item 自己的点击、拖动照常
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit-tests the tap point against the children, so a tap in a gap between items
                // finds no child and is ignored.
                View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
                    int position = vh.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an adapter item, so no
                    // click is reported.
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(vh, position);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Feeding each event to the detector while returning false lets it follow the gesture
        // without taking events from the item views.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, int position);
}
