/*
 * A one-picture list row that inflates view_6 with a divider and spacer, turns brief display on,
 * sets corner-picture location 3 and its own loading placeholder, and sizes the picture to the
 * full row width.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 * 制表符ID:6
 */
public class ItemView6 extends BaseItemView {

    public ItemView6(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_6, null);
        addView(view);
        View h_line_e0 = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(h_line_e0);
        View h_line_transparent = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(h_line_transparent);
        default_showBrief = 1;
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public static ItemView6 getInstance(Context context) {
        return new ItemView6(context);
    }

    @Override
    public void setImageSize() {
        // Screen width less outer and side distances on both sides, converted from dp; height is
        // width / 1.90 truncated, so width 1000 gives 526.
        index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance+sideDistance)* 2;
        index_pic_height = (int) (index_pic_width / 1.90);
    }
}
