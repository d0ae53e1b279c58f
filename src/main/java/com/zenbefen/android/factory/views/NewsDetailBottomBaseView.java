/*
 * Base for the detail-page bottom bar. The constructor reads the daftBullet switch before calling
 * the subclass's initView, so subclasses can already query getDaftBullet while building their
 * views.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;

/**
 * 详情页底部栏：写评论、评论数、收藏、分享、评论弹幕开关，点击交给 MixBottomLayoutListener。
 * 配置 attrs/daftBullet 为 1 时详情页显示评论弹幕
 */
public abstract class NewsDetailBottomBaseView extends LinearLayout {
    /**
     * Null until setCallBackListener is called; subclasses check it before each dispatch.
     */
    protected MixBottomLayoutListener listener;
    private final boolean daftBullet;

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the exact string "1" enables it; a missing setting defaults to "0".
        daftBullet = TextUtils.equals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftBullet", "0"));
        initView(context);
    }

    protected abstract void initView(Context context);

    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    public abstract void setCommentNum(String num);

    public boolean getDaftBullet() {
        return daftBullet;
    }
}
