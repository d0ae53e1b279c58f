/*
 * All fields are public statics, read and written from anywhere with no locking, and they keep
 * their values for the life of the process. Unset values are "" for strings, false for flags and 0
 * for numbers. NAV_IDS, DIY_IDS, the ad beans and the capture intent stay null until assigned. The
 * share classes read APP_NAME, WEIXIN_APP_ID, TENCENT_ZONE_APP_ID and SETTING_USER_TOKEN, and the
 * video cache builds its directory from FILE_PATH.
 */
package com.zenbefen.android.factory.variable;

import android.content.Intent;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * App-wide state: values read from the config by ConfigureUtils, the signed-in user, the screen
 * size and the start-up ad.
 */
public class Variable {
    // 包名，反射查找页面用
    public static final String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    /**
     * Gives "com.zenbefen.android.factory.comp.".
     */
    public static final String COMP_PACKAGE_NAME = GENERAL_PACKAGE_NAME + "comp.";
    // 文件存储目录，InitUtil 设置
    public static String FILE_PATH = "";

    // 用户信息
    public static String SETTING_USER_TOKEN = "";
    /**
     * These stay empty while no user is signed in. ShareUtils, for example, treats an empty
     * SETTING_USER_TOKEN as signed out.
     */
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    // 未登录用户的匿名 id，未登录时的点赞记录按它保存
    public static String ANONYMITY_SETTING_USER_ID = "";
    // 是否已绑定手机；IS_FORCE_MOBILE_BIND 不为空或 "0" 时未绑定手机不能离开绑定页
    public static boolean IS_BIND_MOBILE = false;
    /**
     * A string, so the bind rule tests for empty or "0" rather than a boolean.
     */
    public static String IS_FORCE_MOBILE_BIND = "";

    // 配置
    public static boolean IS_APK_CONFIG = true;
    /**
     * Every flag here defaults to false except IS_APK_CONFIG, which starts true.
     */
    public static boolean IS_FIRST_OPEN = false;
    public static boolean IS_MXU_DEBUG = false;
    public static boolean IS_DEBUG = false;
    public static boolean APISECRET = false;
    public static boolean HAS_INVITATIONCODE = false;
    public static boolean HAS_NEW_FONT = false;
    public static boolean STATUSBAR_ALLOCHROMASIA = false;
    public static boolean HAS_REFRESH_AD = false;
    public static boolean VIDEOCACHE = false;
    // 非 Wi-Fi 下不加载正文图片
    public static boolean NO_WIFI_NO_PIC = false;
    public static boolean CLEAR_CACHE = false;
    public static boolean CLEAR_DB = false;
    public static boolean RECOMMENDAPPS_OPEN = false;
    // MainActivity 存在期间为 true，推送据此判断应用是否已启动
    public static boolean initSuccess = false;
    /**
     * An int, not a boolean, and 0 by default.
     */
    public static int HASDANMU = 0;
    /**
     * These stay empty until the config is read. Code that reads them earlier gets "".
     */
    public static String APP_ID = "";
    public static String APP_NAME = "";
    public static String APP_NAME_EN = "";
    public static String APP_LANGUAGE = "";
    public static String APP_VERSION_NAME = "";
    public static String APP_USER_AGENT = "";
    public static String ANDROID_ID = "";
    public static String ANDROID_KEY = "";
    public static String API_KEY = "";
    public static String APP_SECRIET = "";
    public static String CUSTOMER_ID = "";
    public static String PUSH_TYPE = "";
    // 个推 clientid，GetuiInitUtil 通过反射写入，须为 public
    public static String GETUI_INSTALLATIONID = "";
    public static String RELEASE_CONFIGURE_URL = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String SHARE_Default_Link = "";
    public static String LAT = "";
    public static String LNG = "";
    public static String CITY_NAME = "";
    // 定位到的城市名，发表评论时作为 address 提交
    public static String LOCATION_CITY_NAME = "";
    /**
     * Null, not an empty list, until assigned, so callers must check for null. DIY_IDS below is
     * the same.
     */
    public static List<String> NAV_IDS;
    // 已启动的服务（类名）
    public static Set<String> SERVICE_NAMES = new HashSet<>();
    public static List<String> DIY_IDS;

    // 第三方
    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_APP_SECRET = "";
    public static String SINA_REDIRECT_URL = "";
    /**
     * WeiXin creates and registers its API with WEIXIN_APP_ID, and QQ creates its Tencent instance
     * with TENCENT_ZONE_APP_ID. Empty values are passed to the SDKs as they are.
     */
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_SECRET = "";
    public static String TENCENT_ZONE_APP_ID = "";
    public static String TENCENT_ZONE_APP_KEY = "";
    public static String YOUZAN_USER_AGENT = "";
    public static String BEECLOUD_APPID = "";
    public static String BEECLOUD_APPSECRET = "";

    // 定位到的详细地址，LocationUtil 定位成功时写入
    public static String LOCATION_ADDRESS = "";

    // 屏幕
    public static int WIDTH = 0;
    /**
     * WIDTH and HEIGHT are 0 until the screen size is stored.
     */
    public static int HEIGHT = 0;
    /**
     * Alpha runs from 0 to 255, so the default of 255 is fully opaque.
     */
    public static int ACTIONBAR_ALPHA = 255;
    /**
     * Defaults to a factor of 1, so sizes scaled by it stay unchanged until the real value is set.
     */
    public static float DESITY = 1;

    // 列表
    public static String DividerColor = "#ededed";
    public static int Card_Horizontal_Space = 0;
    // 分页请求每页条数
    public static int DEFAULT_COUNT = 20;
    // 下拉刷新时显示的广告图
    public static String PULL_DOWN_AD = "";

    // 启动广告
    public static String adimg = "";
    public static String adtime = "";
    public static String is_over = "";
    public static String forceShowAdImage = "";
    /**
     * Both ad beans are null until an ad has been loaded.
     */
    public static CustomAdBean adBean;
    public static YoudaoAdBean YD_AD_BEAN;

    // 自定义模块
    public static List<ModuleBean> mCusAppList = new ArrayList<>();
    /**
     * The list and the map start empty but not null, so they can be read before any module is
     * added.
     */
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<>();

    // 轮转图，熄屏时暂停
    public static List<SliderImageViewBase> COMP_SLIDE_LAYOUT_LIST = new ArrayList<>();

    // 录屏
    public static final int REQUEST_MEDIA_PROJECTION = 2001;
    /**
     * These are null and 0 until they are assigned.
     */
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
}
