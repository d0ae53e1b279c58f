/*
 * Subclass of ItemView6 that adds no behavior and gives tab id 23 its own type; getInstance builds
 * a new instance on each call.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * 制表符ID:23，专题内容的大图行：整宽图片（1.90:1）、标题和摘要，与 ItemView6 相同
 */
public class ItemView23 extends ItemView6 {

    public ItemView23(Context context) {
        super(context);
    }

    public static ItemView23 getInstance(Context context) {
        return new ItemView23(context);
    }
}
