/*
 * Plain string constants, one per share target, compared against configured names.
 * SHARE_WEIXINFRIEND and SHARE_WEIXINTIMELINE split one platform into chat and moments targets.
 */
package com.zenbefen.android.factory.constants;

/**
 * 分享平台的标识：配置 attrs/share_plant 中的名字，也是分享页图标表的键
 */
public class SharePlatform {
    public static final String SHARE_SINA = "sina";
    public static final String SHARE_MESSAGE = "message";
    public static final String SHARE_EMAIL = "email";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QQZONE = "qzone";
    public static final String SHARE_WEIXINFRIEND = "weixin";
    public static final String SHARE_WEIXINTIMELINE = "weixin_moments";
    // 腾讯微博：只有图标，没有分享平台
    public static final String SHARE_TENXUN = "tencent";
}
