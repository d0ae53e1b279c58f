/*
 * Adds nothing to ImageView: each of its three constructors only passes through, so it behaves
 * exactly like the platform class.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 通用图片控件，列表和轮转图的图片都用它
 */
public class HogeImageView extends ImageView {

    public HogeImageView(Context context) {
        super(context);
    }

    public HogeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HogeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
