/*
 * Holds the parsed column tags passed to NavigatorListener.success; tags stays null until setTags
 * is called.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * 模块的栏目（导航）
 */
public class NavBean {
    private List<TagBean> tags;

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }
}
