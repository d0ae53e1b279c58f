/*
 * Subclass of ItemView4 that adds no behavior and gives old special-detail rows their own type;
 * getInstance builds a new instance on each call.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * 旧版专题细览的内容行（图集以外）：左侧 86x69dp 小图，右侧标题、摘要，与 ItemView4 相同
 */
public class SpecialDetailOldItemView extends ItemView4 {

    public SpecialDetailOldItemView(Context context) {
        super(context);
    }

    public static SpecialDetailOldItemView getInstance(Context context) {
        return new SpecialDetailOldItemView(context);
    }
}
