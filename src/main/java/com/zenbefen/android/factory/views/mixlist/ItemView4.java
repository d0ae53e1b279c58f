/*
 * A list row that inflates view_4 with a divider and a transparent spacer, sets corner-picture
 * location 3 and brief display on by default, and sizes its thumbnail container to a fixed 86 by
 * 69. initView keeps its own reference to index_layout, which resetView later resizes, so initView
 * must run before resetView.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 制表符ID:4
 */
public class ItemView4 extends BaseItemView {

    public static ItemView4 getInstance(Context context) {
        return new ItemView4(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_4, null);
        View h_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(h_line);
        View h_line_transparent = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(h_line_transparent);
        // These inherited defaults are set during construction, before any initView or setData
        // call.
        cornerPicLocationInt = 3;
        default_showBrief = 1;
        default_line_color = Variable.DividerColor;
    }

    public ItemView4(Context context) {
        super(context);
        init();
    }
    /**
     * Held on the item view rather than in the holder, so it refers to the view last passed to
     * initView.
     */
    private RelativeLayout index_layout;
    @Override
    public void initView(ListViewHolder holder, View v, FinalDb fdb) {
        super.initView(holder, v, fdb);
        index_layout = (RelativeLayout) v.findViewById(R.id.index_layout);
    }
    @Override
    public void setImageSize(){
        // Fixed size, one unit narrower than the 87 used by row 39.
        index_pic_width = Util.toDip(86.0F);
        index_pic_height = Util.toDip(69.0F);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // Cast to LinearLayout.LayoutParams, so index_layout's parent must be a LinearLayout;
        // index_layout must have been set by initView first.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) index_layout.getLayoutParams();
        if (layoutParams != null){
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
        }
        index_layout.setLayoutParams(layoutParams);
    }
}
