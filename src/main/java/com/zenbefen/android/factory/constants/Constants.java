/*
 * Gathers the string names, flags and integer codes shared across the app's comment, order, share,
 * ad, user-centre and video features. Many values repeat across groups: COMMENT_SIGN and SIGN are
 * both "sign"; TITLE, Share_TITLE and VOD_TITLE are all "title"; COMMENT_CONTENT and Share_CONTENT
 * are both "content". Since strings are compared by content, a value stored under one of these
 * names is found under the other. Only tuijian is not final.
 */
package com.zenbefen.android.factory.constants;

public class Constants {

    /**
     * Same value as SIGN ("sign"), so the two can be used interchangeably wherever strings are
     * compared with equals.
     */
    public static final String COMMENT_SIGN = "sign";
    public static final String COMMENT_APP_ID = "app_uniqueid";
    public static final String COMMENT_MOD_ID = "mod_uniqueid";
    public static final String COMMENT_CONTENT_ID = "content_id";
    public static final String COMMENT_FID = "fid";
    public static final String COMMENT_CID = "cid";
    public static final String COMMENT_CONTENT = "content";
    public static final String COMMENT_TITLE = "content_title";
    public static final String COMMENT_CONTENTID = "contentid";
    public static final String COMMENT_CMID = "cmid";
    /**
     * Same value as VOD_COLUMN_ID ("column_id").
     */
    public static final String COMMENT_COLUMN_ID = "column_id";
    /*******
     * 评论回调常量*****
     */
    public static final String COMMENT_ACTION_COMMENT = "comment_action_comment";
    /**
     * The value is "comment_action_parise", spelled differently from the field name. Matching must
     * use this exact text.
     */
    public static final String COMMENT_ACTION_PRAISE = "comment_action_parise";
    public static final String COMMENT_ACTION_REPORT = "comment_action_report";

    public static final String OUTLINK = "outLink";
    public static final String MYFONTURL = "myFontUrl";
    public static final String MYSTYLEURL = "myStyleUrl";
    /**
     * The scope lists are joined at compile time into one comma-separated string with no spaces.
     * Any new entry needs its own comma, or it runs into its neighbour.
     */
    public static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share," +
            "add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo," +
            "match_nick_tips_weibo";
    /**
     * Joined the same way as SCOPE, so the whole list stays a single constant string.
     */
    public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * An int code, unlike the string names around it. Any code matching on it must compare the
     * number 1001.
     */
    public static final int ORDER_REQUESTCODE = 1001;
    public static final String CUSTOMER_ID = "customer_id";

    public static final String EXTRA = "extra";
    public static final String BEAN = "serializable_bean";
    /**
     * SUCCESS and FAILED are lower-case words, while ORDER_NUMBER and similar use upper-case
     * values equal to their names.
     */
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    /***
     * 签到
     */
    public static final String SIGN = "sign";
    /**
     * SIGN_OFDRAFT's value is "sign_of_draft", which carries an underscore its field name lacks.
     */
    public static final String TIMEOUT = "timeout";
    public static final String SIGN_OFDRAFT = "sign_of_draft";
    /**
     * 订单
     */
    public static final String ORDER_NUMBER = "ORDER_NUMBER";
    /**
     * Each ORDER_ value is identical to its own field name, for example "ORDER_PRICE".
     */
    public static final String ORDER_PRICE = "ORDER_PRICE";
    public static final String ORDER_INFO = "ORDER_INFO";
    public static final String ORDER_PAY_URL = "ORDER_PAY_URL";
    public static final String ORDER_PAY_TITLE = "ORDER_PAY_TITLE";
    public static final String ORDER_PAY_TYPE_LIST = "ORDER_PAY_TYPE_LIST";
    //支付结果标识url
    public static final String Pay_SuccessUrl = "successUrl";
    public static final String Pay_ErrorUrl = "errorUrl";
    public static final String Pay_CancleUrl = "cancelUrl";
    /**
     * The three pay results are distinct ints: fail 0, success 1, cancel -1. A switch over them
     * needs all three cases, and an unknown value matches none of them.
     */
    public static final int ORDER_PAY_FAIL = 0;
    public static final int ORDER_PAY_SUCCESS = 1;
    public static final int ORDER_PAY_CANCLE = -1;
    public static final String MODULE_LIST = "module_list";
    public static final String MODULE_GO = "module_go";
    public static final String Message = "message";
    /**
     * Share_MODULE ("module") differs from MODULE_LIST ("module_list") and MODULE_GO
     * ("module_go"), so each name is a separate entry.
     */
    public static final String Share_MODULE = "module";//模块路由
    /**
     * 互动窗口
     */
    public static final String HK_LOGIN_PARAMS = "hk_login_params";//互动窗口登录
    public static final String MXU_PARAMS = "mxu_params";//数据直播
    /**
     * 分享
     */
    public static final String Share_CONTENT_URL = "content_url";
    /**
     * Same value "pic_url" as VOD_PIC_URL.
     */
    public static final String Share_IMG_URL = "pic_url";
    public static final String Share_TITLE = "title";
    public static final String Share_CONTENT = "content";
    public static final String Share_SHOW_OTHER_MENU = "show_other_menu";
    /**
     * Share_IMG_PATH ("pic_path") is a different name from Share_IMG_URL ("pic_url"), so a path
     * and a URL are stored separately.
     */
    public static final String Share_IMG_PATH = "pic_path";
    public static final String Share_ONLY_IMAGE = "only_image";//直接分享图片
    //生活圈动态分享条目
    public static final String Share_FROM_FULL_PHOTO = "from_full_photo";
    //直播分享条目
    public static final String Share_FROM_FULL_VIDEO = "from_full_video";

    public static final String Share_COLLECT_STATE = "share_collect_state";//收藏状态

    public static final String MAINTAB = "maintab";
    /**
     * TITLE has the same value as Share_TITLE and VOD_TITLE.
     */
    public static final String TITLE = "title";

    public static final String WX_Share_IS_BITMAP = "wx_share_is_bitmap";

    public static final String SHare_CUSTOM_FROM = "share_from";
    public static final String IS_NIGHT_MODE = "is_night_mode";
    /**
     * The value is "is_receive_notify" even though the field name reads REVEIVE.
     */
    public static final String IS_REVEIVE_NOTIFY = "is_receive_notify";
    /**
     * Unlike most neighbours, this field name is lower case and identical to its value.
     */
    public static final String has_release_config = "has_release_config";
    public static final String APP_LANGUAGE = "appLanguage";

    /**
     * 分享回调广播
     **/
    public static final String SHARE_BITMAP = "bitmap";
    public static final String SHARE_ACTION_CHANGE_FONT = "share_action_change_font";
    public static final String SHARE_ACTION_PAGE_FINISHED = "share_action_page_finished";
    public static final String SHARE_ACTION_COLLECT = "share_action_collect";
    public static final String SHARE_LAT = "lat";
    public static final String SHARE_LON = "lon";
    public static final String QrScanList = "qrScanList";
    /**
     * 启动app是否清除历史数据
     */
    public static final String ClearAllSecondActivity = "com.zenbefen.android.app.clearall";
    /**
     * 启动页跳转模式常量
     */
    public static final String HIDE_ACTIONBAR = "HIDE_ACTIONBAR";
    /**
     * 主页切换广告tab
     */
    public static final String UPDATE_TAB_FLOAT_SUCCESS = "float_success";
    /**
     * Each AD_ value equals its field name, for example "AD_FORCE". AD_FORCESHOW is a separate
     * string from AD_FORCE.
     */
    public static final String AD_BEAN = "AD_BEAN";
    public static final String AD_IMG = "AD_IMG";
    public static final String AD_FORCE = "AD_FORCE";
    public static final String AD_TIME = "AD_TIME";
    public static final String AD_FORCESHOW = "AD_FORCESHOW";
    public static final String AD_ISOVER = "AD_ISOVER";
    /**
     * These two values carry a prefix that LNG_KEY and LAT_KEY do not, so all four names are
     * distinct.
     */
    public static final String BAIDU_LONGITUDE = "baidu_longitude";
    public static final String BAIDU_LATITUDE = "baidu_latitude";
    public static final String LNG_KEY = "longitude";
    public static final String LAT_KEY = "latitude";
    public static final String LIST_STYLE = "_listStyleSet";

    /**
     * An int default of 20, not a string.
     */
    public static final int DETAULT_COUNT = 20;
    public static final String ADDRESS = "address";
    public static final String API = "api";
    public static final String APP_ID = "app_id";

    public static final String AD_SHOW = "1";
    /**
     * AD_SHOW through AD_LOAD_FAIL are the strings "1" to "4", not numbers. They must be compared
     * as text, because the int 1 never equals "1".
     */
    public static final String AD_CLICK = "2";
    public static final String AD_LOAD_SUCCESS = "3";
    public static final String AD_LOAD_FAIL = "4";

    /**
     * The value is "event_tab_chane", which differs from the field name, so matching uses this
     * exact text.
     */
    public static final String EVENT_TAB_CHANGE = "event_tab_chane";

    //tab切换时改变颜色和文字的广播
    public static final String INDEX = "index";
    public static final String INDEX_CHANGE = "index_change";
    /**
     * Same value "id" as VOD_ID.
     */
    public static final String ID = "id";
    public static final String myBaoLiao = "myBaoLiao";
    public static final String bindHarves = "bindHarves";

    public static final String DingDan = "dingdan";
    public static final String DUI_HUAN = "duihuan";
    public static final String TEMPLATE = "template";
    public static final String InvitationCode = "invitationCode";
    public static final String Skip_InvitationCode = "skip_invitationcode";
    public static final String MyCache = "mycache";
    public static final String BrowseHistory = "browseHistory";
    public static final String ShouCang = "collect";
    /**
     * PingLun is "myComment" and MyComment is "mycomment". String comparison in Java is
     * case-sensitive, so these are two different names.
     */
    public static final String PingLun = "myComment";
    public static final String MyComment = "mycomment";
    public static final String RenWu = "renwu";
    public static final String JiFen = "jifen";
    public static final String MeiTu = "meitu";
    /**
     * tuijian is the only field here that is not final. It starts as "tuijian", any code may
     * reassign it, and callers read whatever value was set last.
     */
    public static String tuijian = "tuijian";
    public static final String LIFE = "life";
    public static final String YiJian = "yijian";

    //存储分离所用的标识
    public static final String ISPUSH = "ispush";

    /**
     * 导航栏id
     */
    public static final String nav_ids = "nav_ids";
    public static final String nav_uniqueid = "nav_uniqueid";
    public static final String module_up_uniqueid = "module_up_uniqueid";
    public static final String diy_up_uniqueid = "diy_up_uniqueid";
    public static final String M_UP_UNIQUEID = "m_up_uniqueid";

    /**
     * 用户中心页面标识
     */
    public static final String M_MAIN = ".main";
    /**
     * Each M_ value begins with a dot, for example ".login", which keeps it apart from the plain
     * names used elsewhere.
     */
    public static final String M_LOGIN = ".login";
    public static final String M_LOGIN_BY_PHONE = ".loginbyphone";
    public static final String M_CHECKTEL = ".checkphone";
    public static final String M_CONFIRMTEL = ".confirmtel";
    public static final String M_SET_PASSWORD = ".setpwd";
    public static final String M_UCENTER = ".ucenter";

    public static final String NEWS_ADJUST_FONT_SIZE = "news_font_size";
    public static final String NEWS_CHANGE_NIGHT_MODE = "news_change_nightmode";
    /**
     * SLIDE_ACTION, ClearAllSecondActivity and REFRESH_MIXTYPETWO_COLUMN are dotted full names,
     * while REFRESH_MODULE_LIST is a plain upper-case string.
     */
    public static final String SLIDE_ACTION = "com.zenbefen.android.factory.main.SLIDE_ACTION";
    /**
     * Same value as VOD_CONTENT_FROMID ("content_fromid").
     */
    public static final String CONTENT_FROMID = "content_fromid";

    /**
     * 点播
     */
    public static final String VOD_BEAN = "vod_bean";
    /**
     * The VOD names are plain lower-case words. Several of them equal other constants here:
     * VOD_COLUMN_ID, VOD_ID, VOD_PIC_URL and VOD_TITLE.
     */
    public static final String VOD_BUNDLE_ID = "bundle_id";
    public static final String VOD_COLUMN_ID = "column_id";
    public static final String VOD_COLUMN_NAME = "column_name";
    public static final String VOD_CONTENT_FROMID = "content_fromid";
    /**
     * Same value "content_url" as Share_CONTENT_URL.
     */
    public static final String VOD_CONTENT_URL = "content_url";
    public static final String VOD_DURATION = "duration";
    public static final String VOD_ID = "id";
    public static final String VOD_IS_AUDIO = "is_audio";
    public static final String VOD_IS_TVPLAY = "tv_play";
    public static final String VOD_LOGO_URL = "logo_url";
    public static final String VOD_MODULE_ID = "module_id";
    public static final String VOD_NAME = "name";
    public static final String VOD_PIC_URL = "pic_url";
    public static final String VOD_PUBLISH_TIME = "publish_time";
    /**
     * VOD_RATIO_HEIGHT and VOD_RATIO_WIDTH are separate names, so each side of the ratio is stored
     * on its own.
     */
    public static final String VOD_RATIO_HEIGHT = "ratio_height";
    public static final String VOD_RATIO_WIDTH = "ratio_width";
    public static final String VOD_SHARE_MAP = "share_map";
    public static final String VOD_TIME_STAMP = "timestamp";
    public static final String VOD_TITLE = "title";
    public static final String VOD_URL = "url";
    public static final String VOD_VIDEO_ID = "video_id";

    public static final String REFRESH_MIXTYPETWO_COLUMN = "com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN";
    public static final String REFRESH_MODULE_LIST = "ACTION_REFRESH_MODULE_LIST";//内容区管理页面增加模块后刷新列表



}
