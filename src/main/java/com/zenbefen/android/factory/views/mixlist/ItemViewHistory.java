/*
 * Shows a history entry in the same view_9 layout as ItemView9. It uses the global divider colour,
 * hides the comment count, gives the picture a fixed 86×69 size and never marks an entry as read.
 * setListener sends the user to the entry's module using its id, title and source id.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ItemViewHistory extends BaseItemView {

    public static ItemViewHistory getInstance(Context context){
        return new ItemViewHistory(context);
    }

    @SuppressLint("InflateParams")
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_9, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(line);
        View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(lineTop);
        default_line_color = Variable.DividerColor;
        default_showComment = 0;
    }

    public ItemViewHistory(Context context) {
        super(context);
        init();
    }

    @Override
    public void setImageSize() {
        // A fixed size converted through Util.toDip, so unlike ItemView9 it does not scale with
        // the screen width.
        index_pic_width = Util.toDip(86.0f);
        index_pic_height = Util.toDip(69.0f);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        if (holder.index_layout != null) {
            // The cast requires index_layout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean isReaded() {
        // Returns false for every entry, so history rows are never shown as read, whatever the
        // stored state.
        return false;
    }

    @Override
    public void setListener(ListViewHolder holder) {
        // Does not call super. It reads the base field itemBaseBean, which must be set before this
        // call, and navigates at once instead of registering a click handler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());

        // The module id and the map are joined into the target, and the outlink is passed
        // alongside it.
        Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", null);
    }
}
