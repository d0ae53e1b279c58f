/*
 * Collects the string names and paths used by the API settings groups. Some are slash-separated
 * paths grouped by a first segment, such as "comment/", "publish/", "cloudCollection/" and
 * "scswitchapp/". Others are flat names, such as "appkey" or "comment_barrage_create". BASE_SET
 * ("baseset") is reused by BaseSetConstants, which appends suffixes like "/showPhone" to it, so
 * changing it moves those paths too. USER_INFO ends in a slash, unlike the other values.
 */
package com.zenbefen.android.factory.constants;

public class ApiConstants {

    /**
     * APP_KEY and APP_SECRIET are bare names with no slash, unlike the grouped paths further down.
     */
    public static final String APP_KEY = "appkey";
    public static final String APP_SECRIET = "appsecret";
    /**
     * 用户中心自定义域名接口 和 三方分享id和key
     */
    public static final String m2oSC_custom_appid = "m2oSC_custom_appid";

    /**
     * The value starts with the same text as BaseSetConstants.THIRDPARTY ("thirdparty/"), but it
     * is written as a full literal rather than built from that constant.
     */
    public static final String ANDROID_APP_ID = "thirdparty/m2oApiKey/android_appid";
    public static final String ANDROID_APP_KEY = "thirdparty/m2oApiKey/android_appkey";
    /**
     * 系统设置
     */
    public static final String SYSTEM_SET = "systemset";
    /**
     * 基本设置
     */
    public static final String BASE_SET = "baseset";
    /**
     * 评论接口
     */
    public static final String COMMENT_URL = "comment/comment_url";
    /**
     * The comment group's paths all begin with "comment/" and differ only in the segment after it.
     * For example, COMMENT_HOT_URL is "comment/comment_hot_url".
     */
    public static final String ADD_COMMENT_URL = "comment/addComment_url";
    public static final String COMMENT_HOT_URL = "comment/comment_hot_url";
    public static final String COMMENT_VOTE_URL = "comment/comment_vote_url";
    public static final String COMMENT_REPORT = "comment/comment_report";
    public static final String REPORT_REASON = "comment/report_reason";
    /**
     * 云收藏
     */
    public static final String favoriteShow = "cloudCollection/favorite_show";
    /**
     * The four cloudCollection paths share one prefix and differ only in the final favorite_
     * segment.
     */
    public static final String favoriteCreate = "cloudCollection/favorite_create";
    public static final String favoriteDelete = "cloudCollection/favorite_delete";
    public static final String favoriteHas = "cloudCollection/favorite_has";

    /**
     * 兑换礼品
     */
    public static final String PUBLISH_GET_TREASURE_URL = "publish/get_treasure";
    /**
     * PUBLISH_OPERATION_CONFIRM and PUBLISH_GET_TREASURE_URL share the "publish/" prefix with the
     * content paths below, so they are told apart only by their final segment.
     */
    public static final String PUBLISH_OPERATION_CONFIRM = "publish/operation_confirm";
    /**
     * 正文接口
     */
    public static final String PUBLISH_CONTENT_URL = "publish/content_url";
    /**
     * PUBLISH_WEB ("publish/web") is a prefix of PUBLISH_WEBUPDATE's text only up to
     * "publish/web", since the latter continues "_update". A check that uses startsWith instead of
     * equals would treat the two as matching.
     */
    public static final String PUBLISH_WEBUPDATE = "publish/web_update";
    public static final String PUBLISH_DETAIL_URL = "publish/detail_url";
    public static final String PUBLISH_RELATED_CONTENT_URL = "publish/related_content_url";
    public static final String PUBLISH_GETSLIDEINFO_URL = "publish/getSlideInfo_url";
    public static final String PUBLISH_GETCONTENTBYID_URL = "publish/getContentById_url";
    public static final String PUBLISH_COLUMN_URL = "publish/column_url";
    public static final String PUBLISH_WEB = "publish/web";
    /**
     * 弹幕
     */
    public static final String COMMENT_CREATE_BARRAGE = "comment_barrage_create";
    /**
     * The barrage names are flat strings joined by underscores, with no slash group like the
     * comment paths above.
     */
    public static final String COMMENT_GET_BARRAGE = "comment_get_barrage";
    public static final String COMMENT_LIVE_BARRAGE = "comment_live_barrage";
    /**
     * 用户信息获取相关
     */
    public static final String USER_INFO = "userInfo/";

    /**
     * 百分比显示
     */
    public static final String SHOW_PERCENT_COUNT = "show_percent_count";
    /**
     * UA
     */
    public static final String BASE_UA = "useragent";
    /**
     * The value "useragent_username" repeats BASE_UA's text "useragent" as a separate literal, so
     * editing BASE_UA does not change this one.
     */
    public static final String USERAGENT_USERNAME = "useragent_username";
    public static final String YOUZAN_UA = "youzan_ua";

    /*
    * 切换应用相关
    * */
    public static final String androidPackage = "scswitchapp/androidPackage";
    /**
     * The four scswitchapp paths share one prefix, and each field name equals its final path
     * segment.
     */
    public static final String appName = "scswitchapp/appName";
    public static final String androidLink = "scswitchapp/androidLink";
    public static final String androidLaunch = "scswitchapp/androidLaunch";
}
