/*
 * Actions called from the detail page's JavaScript bridge. openApp reports its outcome through a
 * boolean; the others return nothing.
 */
package com.zenbefen.android.factory.util;

/**
 * 详情页正文中 window.news 的调用
 */
public interface NewsDetailJSCallback {
    void goToLink(String outLink);

    void goToShare(String plat_name);

    void goToCommentList();

    void openAudioUrl(String column);

    void openVideoUrl(String column);

    void openImageUrl(String url);

    void openImageUrls(String column);

    void goToMoreNews();

    boolean openApp(String packageName, String mainActivity, String params);

    void digg(String action);
}
