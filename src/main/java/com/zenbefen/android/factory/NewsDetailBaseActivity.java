/*
 * Adds no behaviour to BaseSimpleActivity; it only nests a single-method callback interface for
 * subclasses and helpers.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * 图文详情页的基类。此处只有评论点赞后刷新评论的回调（NewsDetailUtil.praiseAction 使用）
 */
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity {

    public interface NotifyDataListener {
        void notifyData();
    }
}
