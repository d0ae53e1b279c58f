/*
 * Binds column tags into draggable items for a tab-sorting grid. Each item shows the tag name and
 * a delete icon. With dragging on, the first item is styled as fixed: red text, no background and
 * no delete icon. moveLimit reports true for any move that touches index 0. Delete taps, clicks,
 * long presses and touch-downs are forwarded to the inherited listener when one is set.
 */
package com.zenbefen.android.factory.views.tab;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleAdapter extends DragBaseRecyclerAdapter {
    private boolean isDrag;

    public TabDragRecycleAdapter(List<TagBean> items) {
        // Dragging defaults to on, which pins the first item.
        this(items, true);
    }

    public TabDragRecycleAdapter(List<TagBean> items, boolean isDrag) {
        super(items);
        // The inherited res layout is what onCreateViewHolder inflates for each item.
        res = R.layout.tab_drag_item;
        this.isDrag = isDrag;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void bindView(final DragBaseViewHolder dragBaseViewHolder, final int position) {
        final TabViewHolder holder = (TabViewHolder) dragBaseViewHolder;
        final TagBean bean = (TagBean) items.get(position);


        // Only with dragging on does position 0 get the fixed style; otherwise it looks like every
        // other item.
        if (isDrag && 0 == position) {
            holder.titleTv.setTextColor(Color.RED);
            holder.titleTv.setBackgroundColor(Color.TRANSPARENT);
            Util.setVisibility(holder.deleteImg, View.GONE);
        } else {
            holder.titleTv.setTextColor(0xff999999);
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
            // Other items show the delete icon only while the inherited showDelete flag is set.
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        }

        holder.titleTv.setText(bean.getName());

        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Hands back the position and bean captured when this item was bound.
                    listener.dragDelete(position, bean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    listener.onLongClick();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(position);
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is reported, and the holder itself is handed to the listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN && null != listener) {
                    listener.onTouch(holder);
                }
                // Returning false lets the touch go on to the item's click and long-click
                // handling.
                return false;
            }
        });
    }

    @Override
    public void finishDrag() {

    }

    @Override
    public boolean moveLimit(int fromPosition, int toPosition) {
        // For example, moves from 3 to 0 or from 0 to 2 return true, and a move from 2 to 5
        // returns false.
        return fromPosition == 0 || toPosition == 0;
    }

    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Relies on layout params set by inflating with the parent; the width is a quarter of
            // Variable.WIDTH less 15 dip, and the height is 50 dip.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = (int) (Variable.WIDTH / 4 - Util.toDip(15));
            lp.height = Util.toDip(50);
            itemView.setLayoutParams(lp);
            titleTv = (TextView) itemView.findViewById(R.id.item_text);
            deleteImg = (ImageView) itemView.findViewById(R.id.item_del);
        }
    }
}
