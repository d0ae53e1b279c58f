/*
 * Loads the app's encrypted JSON configuration into static string maps and offers lookups, URL
 * builders, colour helpers and fragment routing on top of them. Either init must run first. It
 * binds the application context and the "module" preferences, then picks the config source: the
 * APK assets when no main.json exists in the config directory, otherwise that directory. It then
 * decrypts main.json with DES3, splits it into config_map and its sub-maps, and copies many values
 * into Variable and AlipayKeys. initAppData later fills the shared module lists mAppList, mAppMap
 * and mAppFloatList from server app data, and getModuleBeanBySign and getFragment read those
 * lists. Most lookups go through getMultiValue, which follows slash-separated paths through nested
 * JSON strings.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.AlipayKeys;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.FileHelper;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.security.DES3;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureUtils {

    /**
     * Callback for the asynchronous init; result is null on success and "failed" when loading
     * threw.
     */
    public interface InItCallBack {
        void onFinish(String result);
    }

    /**
     * Runs the blocking init on a cached pool thread and reports back on the UI thread. mContext
     * must be an Activity, because both the success path and the failure path cast it to post the
     * callback.
     */
    public static void init(final Context mContext, final InItCallBack inItCallBack) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigureUtils.init();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inItCallBack.onFinish(null);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from loading is only logged here, including one from an
                    // unreadable or undecryptable main.json; the caller learns of it only through
                    // the "failed" result.
                    LogUtil.e(e.getMessage());
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inItCallBack.onFinish("failed");
                        }
                    });
                }

            }
        });
    }

    /**
     * Synchronous loader. It binds the application context and preferences first, because
     * getConfigString, the preference helpers and getUrl all read these two static fields.
     */
    public static void init() throws Exception {
        mContext = BaseApplication.getInstance().getApplicationContext();
        preferences = mContext.getSharedPreferences("module", Context.MODE_PRIVATE);
        initConfigData();
    }

    /**
     * Ordered module list from the latest app data; mAppMap indexes the same beans by module id,
     * and getAppModule always refills both together.
     */
    public static List<ModuleBean> mAppList = new ArrayList<>();
    public static Map<String, ModuleBean> mAppMap = new HashMap<>();
    /**
     * Starts as tabbed; getMainActivity and readMenuStyle overwrite it from ui_uniqueid each time
     * they run.
     */
    public static MainUI mainUI = MainUI.tabbed;// 存储App的界面风格，便于操作
    /**
     * Modules for the floating middle button; getAppFloatModule replaces them only when their JSON
     * form changes.
     */
    public static List<ModuleBean> mAppFloatList = new ArrayList<>();
    private static Context mContext;
    private static SharedPreferences preferences;
    /**
     * This map and the ones below are null until initConfigData runs, and stay null for a section
     * that toMap can't turn into a map.
     */
    public static Map<String, String> module_go_map;

    // 使用到的配置数据
    public static Map<String, String> config_map;
    public static Map<String, String> api_map;
    public static Map<String, String> baseset_map;
    public static Map<String, String> systemset_map;
    //通用列表样式选择
    public static Map<String, String> list_style_map;

    /**
     * Prefix for config files inside the APK assets; for example, main.json is read from the asset
     * path "android/main.json".
     */
    public static final String ACCESS_FILENAME = "android/";
    private static int minWidth;
    private static int minHeight;

    /**
     * Reads one config file from the assets or from the config directory, as IS_APK_CONFIG
     * decides, then decrypts it. Returns null when the text is empty or decryption throws.
     */
    private static String getConfigString(String filename) {
        String configStr;
        if (Variable.IS_APK_CONFIG) {
            configStr = decodeJosn(FileHelper.readAssetFile(mContext, ACCESS_FILENAME + filename));
        } else {
            configStr = decodeJosn(FileHelper.readFromSDCard(WriteConfigures.getConfigDir(mContext) + filename));
        }
        return configStr;
    }

    /**
     * The order matters. checkAndInitConfig sets the source before any read, and config_map must
     * exist before its sub-maps. systemset is taken from api_map, not from config_map.
     * initVariable runs last because it reads all these maps. When toMap yields null for
     * main.json, the next line throws NullPointerException, which propagates out of init.
     */
    public static void initConfigData() throws Exception {
        LogUtil.d("开始解析");
        checkAndInitConfig();
        long start = System.currentTimeMillis();
        config_map = toMap(readConfig(mContext));
        api_map = toMap(config_map.get("api"));
        baseset_map = toMap(config_map.get("baseset"));
        systemset_map = toMap(api_map.get("systemset"));
        module_go_map = toMap(config_map.get("module_go"));

        list_style_map = toMap(config_map.get("_listStyleSet"));
        initVariable();
        long end = System.currentTimeMillis();
        LogUtil.d("解析完毕,耗时:" + (end - start) + "ms");
    }

    /**
     * 检查相关的数据及配置
     */
    private static void checkAndInitConfig() {
        // Only the existence of main.json in the config directory decides the source; its content
        // isn't checked here.
        File configFile = new File(WriteConfigures.getConfigDir(mContext), "main.json");
        Variable.IS_APK_CONFIG = !configFile.exists();
        LogUtil.d("App配置来源：" + (Variable.IS_APK_CONFIG ? "apk内部配置" : "SD卡最新配置"));
    }

    /**
     * 解析App的数据
     */
    public static void initAppData(String response) {
        // Both stay null if the response fails to parse, which sends the module list to the
        // fallbacks below.
        String listjson = null, floatjson = null;
        JsonUtil.parseAppData(response);
        try {
            JSONObject dObj = new JSONObject(response);
            // These three helpers catch only JSONException from their own block. Any other
            // exception lands in the catch below, and the steps after it, including reading menus,
            // are skipped.
            getNavigators(JsonUtil.parseJsonBykey(dObj, "navigators"));
            getDiyTpls(JsonUtil.parseJsonBykey(dObj, "diy_tpls"));
            getReleaseCinfigs(JsonUtil.parseJsonBykey(dObj, "m_configs"));
            // Both flags are overwritten from the response on every call, so a missing key sets
            // them to whatever ConvertUtils.toBoolean returns for its absence.
            Variable.CLEAR_CACHE = ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(dObj, "ca_hoge_che"));
            Variable.CLEAR_DB = ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(dObj, "d_hoge_b"));
            JSONObject menusJson = new JSONObject(JsonUtil.parseJsonBykey(dObj, "menus"));
            listjson = JsonUtil.parseJsonBykey(menusJson, "list");
            floatjson = JsonUtil.parseJsonBykey(menusJson, "float");
        } catch (Exception e) {
            LogUtil.e("应用接口数据解析出错" + e.getMessage());
        }

        // First fallback: when the response gave no valid list, reuse the menus stored in the
        // first DBAppBean row of the local database.
        if (!ValidateHelper.isHogeValidData(mContext, listjson, false)) {
            List<DBAppBean> appDatas = Util.getFinalDb().findAll(DBAppBean.class);
            if (appDatas != null && appDatas.size() > 0) {
                DBAppBean bean = appDatas.get(0);
                if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                    try {
                        JSONObject dObj = new JSONObject(bean.getData());
                        JSONObject menusJson = new JSONObject(JsonUtil.parseJsonBykey(dObj, "menus"));
                        listjson = JsonUtil.parseJsonBykey(menusJson, "list");
                        floatjson = JsonUtil.parseJsonBykey(menusJson, "float");
                        LogUtil.d("从数据库中获取模块列表数据");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Last fallback: the module_list bundled in main.json. It is skipped when config has not
        // been loaded yet.
        if (!ValidateHelper.isHogeValidData(mContext, listjson, false) && config_map != null) {
            listjson = config_map.get("module_list");
            LogUtil.d("模块列表数据来源：" + (Variable.IS_APK_CONFIG ? "apk内部配置" : "SD卡最新配置"));
        }
        // getAppModule keeps the previous lists when listjson is empty, unparseable or an empty
        // array, so a failed refresh never clears the menu.
        getAppModule(listjson);
        getAppFloatModule(floatjson);
    }

    /**
     * 底部中间浮动按钮的模块（init 接口 menus 的 float，字段同 list），有变化时发出 float_success，浮层随之重建
     */
    public static void getAppFloatModule(String floatdata) {
        // Compares serialized forms, so an equal list leaves mAppFloatList untouched and posts no
        // UPDATE_TAB_FLOAT_SUCCESS event.
        List<ModuleBean> floatList = JsonUtil.getJsonList(floatdata, ModuleBean.class);
        if (!JSON.toJSONString(floatList).equals(JSON.toJSONString(mAppFloatList))) {
            mAppFloatList.clear();
            mAppFloatList.addAll(floatList);
            EventUtil.getInstance().post(null, Constants.UPDATE_TAB_FLOAT_SUCCESS, null);
        }
    }

    /**
     * 更新配置唯一id
     *
     * @param m_configs
     */
    private static void getReleaseCinfigs(String m_configs) {
        try {
            // Saves the config uniqueid to shared preferences and the config download URL to
            // Variable; a malformed block leaves both as they were.
            JSONObject configObj = new JSONObject(m_configs);
            // 唯一id
            SharedPreferenceService.getInstance(mContext)
                    .put("module_up_uniqueid", JsonUtil.parseJsonBykey(configObj, "uniqueid"));
            // 配置更新
            Variable.RELEASE_CONFIGURE_URL = JsonUtil.parseJsonBykey(configObj, "url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取模板Navigators数据
     *
     * @param navigators
     */
    private static void getNavigators(String navigators) {
        try {
            // Stores the navigator uniqueid, then replaces Variable.NAV_IDS with the nav_ids list;
            // a JSONException stops before NAV_IDS changes.
            JSONObject navObj = new JSONObject(navigators);
            // 模板唯一id
            SharedPreferenceService.getInstance(mContext)
                    .put("nav_uniqueid", JsonUtil.parseJsonBykey(navObj, "uniqueid"));
            Variable.NAV_IDS = JsonUtil.getJsonList(JsonUtil.parseJsonBykey(navObj, "nav_ids"), String.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取diy模板数据
     *
     * @param diyTpls
     */
    private static void getDiyTpls(String diyTpls) {
        try {
            // Same pattern for DIY templates: uniqueid goes to preferences, and tpl_ids replaces
            // Variable.DIY_IDS.
            JSONObject tplObj = new JSONObject(diyTpls);
            // 模板唯一id
            SharedPreferenceService.getInstance(mContext)
                    .put("diy_up_uniqueid", JsonUtil.parseJsonBykey(tplObj, "uniqueid"));
            Variable.DIY_IDS = JsonUtil.getJsonList(JsonUtil.parseJsonBykey(tplObj, "tpl_ids"), String.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces mAppList and mAppMap only when the array parses to at least one module; on failure
     * or an empty list both keep their old contents.
     */
    public static void getAppModule(String moduledata) {
        List<ModuleBean> appList = null;

        try {
            JSONArray dObj = new JSONArray(moduledata);
            appList = JsonUtil.parseModuleList(dObj);
        } catch (Exception e) {
            LogUtil.e("getAppModule:" + e.getMessage());
        }

        if (appList == null || appList.size() == 0)
            return;

        mAppList.clear();
        mAppMap.clear();
        mAppList.addAll(appList);
        // With duplicate module ids, mAppList keeps every bean in order, but mAppMap ends up
        // holding the last bean for that id.
        for (ModuleBean bean : mAppList) {
            mAppMap.put(bean.getModule_id(), bean);
        }
    }

    /**
     * Picks the main screen class from ui_uniqueid. MainUI.valueOf throws IllegalArgumentException
     * for a value that isn't a MainUI constant, including the "" default when the key is missing.
     * Constants other than the three cases, such as drawer, fall through to MainSlideActivity.
     */
    public static Class<? extends Activity> getMainActivity() {
        Class<? extends Activity> clazz;
        mainUI = MainUI.valueOf(getMultiValue(config_map, "ui_uniqueid", ""));
        switch (mainUI) {
            case tabbed:
                clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MainTabActivity");
                break;
            case drawerList:
                clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MainDrawerActivity");
                break;
            case drawerRight:
                clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MainSlideOnlyRightActivity");
                break;
            default:
                clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.main.MainSlideActivity");
                break;
        }
        return clazz;
    }

    /**
     * Reads the raw map value, so a missing key passes null to valueOf, which throws
     * NullPointerException. It does not update mainUI.
     */
    public static MainUI getMainUI() {
        return MainUI.valueOf(config_map.get("ui_uniqueid"));
    }

    /**
     * Also updates the static mainUI as a side effect, through readMenuStyle.
     */
    public static int getMenuStyle() {
        return readMenuStyle();
    }

    /**
     * Copies configuration into Variable and AlipayKeys. Each default here applies both when a key
     * is missing and when its value is empty, because getSingleValue treats the two alike.
     */
    private static void initVariable() {
        Variable.APISECRET = ConvertUtils.toBoolean(getMultiValue(systemset_map, "apiSecret", "0"));
        String myInvittc = getMultiValue(config_map, "attrs/hasInvitationCode", "0");
        // Only the exact string "1" enables invitation codes; "true" or "2" do not.
        Variable.HAS_INVITATIONCODE = myInvittc != null && myInvittc.equals("1");
        Variable.APP_NAME_EN = getMultiValue(baseset_map, "useragent_username", "");// app 英文名
        Variable.APP_NAME = getMultiValue(config_map, "app_name", Util.getString(R.string.app_name));
        // Without a configured English name, the last package segment is used; for example,
        // "com.example.news" gives "news".
        if (TextUtils.isEmpty(Variable.APP_NAME_EN)) {
            try {
                Variable.APP_NAME_EN = mContext.getPackageName().substring(mContext.getPackageName().lastIndexOf(".") + 1,
                        mContext.getPackageName().length());
            } catch (Exception e) {
                Variable.APP_NAME_EN = "appname_en";
            }
        }
        Variable.APP_ID = getMultiValue(config_map, "app_id", "");
        Variable.ANDROID_ID = getMultiValue(config_map, "thirdparty/m2oApiKey/android_appid", "");// 安卓唯一标识
        Variable.ANDROID_KEY = getMultiValue(config_map, "thirdparty/m2oApiKey/android_appkey", "");
        Variable.CUSTOMER_ID = getMultiValue(config_map, "customer_id", "");
        Variable.IS_MXU_DEBUG = ConvertUtils.toBoolean(getMultiValue(config_map, "attrs/debug", "0"));
        Variable.APP_LANGUAGE = getMultiValue(config_map, "attrs/appLanguage", "Chinese");
        // Any language value other than exactly "Chinese" turns on the new font.
        Variable.HAS_NEW_FONT = !TextUtils.equals("Chinese", Variable.APP_LANGUAGE);
        Variable.HASDANMU = ConvertUtils.toInt(getMultiValue(config_map, "attrs/movieHasBarrage", "0"));
        Variable.API_KEY = getMultiValue(config_map, "appkey", "");
        Variable.APP_SECRIET = getMultiValue(config_map, "appsecret", "");
        // Falls back to CUSTOMER_ID, which is assigned a few lines above, so the order of these
        // two assignments matters.
        Variable.APP_USER_AGENT = getMultiValue(config_map, "useragent", Variable.CUSTOMER_ID);
        Variable.SHARE_URL_DEFAULT = getMultiValue(baseset_map, "shareUrlDefault", "");
        Variable.SHARE_Default_Link = getMultiValue(baseset_map, "shareDefaultLink", "");
        Variable.LAT = getMultiValue(config_map, "baseset/city_latitude", "");
        Variable.LNG = getMultiValue(config_map, "baseset/city_longitude", "");
        Variable.CITY_NAME = getMultiValue(config_map, "baseset/city", "");
        // Only whether a status bar colour is set matters here; the colour value itself is read
        // elsewhere.
        Variable.STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(getMultiValue(config_map, "attrs/statusbar_color", ""));
        Variable.HAS_REFRESH_AD = ConvertUtils.toBoolean(getMultiValue(config_map, "attrs/hasRefreshAdvertisement", "0"));
        // 推送方式
        Variable.PUSH_TYPE = getMultiValue(config_map, "attrs/push_type", "getui");
        // 新浪api key 及回调方法
        Variable.SINA_SUNSUMER_KEY = getMultiValue(config_map, "thirdparty/CompShare/sina_key", "");
        Variable.SINA_APP_SECRET = getMultiValue(config_map, "thirdparty/CompShare/sina_secret", "");
        Variable.SINA_REDIRECT_URL = getMultiValue(config_map, "thirdparty/CompShare/sina_redirecturi", "");
        // 微信api key
        Variable.WEIXIN_APP_ID = getMultiValue(config_map, "thirdparty/CompShare/weixin_key", "");
        Variable.WEIXIN_SECRET = getMultiValue(config_map, "thirdparty/CompShare/weixin_secret", "");
        // qq api key
        Variable.TENCENT_ZONE_APP_ID = getMultiValue(config_map, "thirdparty/CompShare/qq_android_key", "");
        Variable.TENCENT_ZONE_APP_KEY = getMultiValue(config_map, "thirdparty/CompShare/qq_android_secret", "");
        //有赞的ua
        Variable.YOUZAN_USER_AGENT = getMultiValue(config_map, "thirdparty/CompYouZan/youzan_ua", "");

        //beecloud id
        Variable.BEECLOUD_APPID = getMultiValue(config_map, "thirdparty/CompPayUnion/beacloud_id", "");
        //beecloud secret
        Variable.BEECLOUD_APPSECRET = getMultiValue(config_map, "thirdparty/CompPayUnion/becloud_secret", "");

        // Partner and seller both come from the same alipay_pid entry.
        AlipayKeys.DEFAULT_PARTNER = getMultiValue(config_map, "thirdparty/CompPayUnion/alipay_pid", "");
        AlipayKeys.DEFAULT_SELLER = getMultiValue(config_map, "thirdparty/CompPayUnion/alipay_pid", "");
        AlipayKeys.PRIVATE = getMultiValue(config_map, "thirdparty/CompPayUnion/alipay_private_key", "");
        AlipayKeys.PUBLIC = getMultiValue(config_map, "thirdparty/CompPayUnion/alipay_public_key", "");
    }

    /**
     * Returns the module's comma-separated attrs/solidify entries as a mutable list, or null if
     * anything throws. An empty setting still yields one entry, because "".split(",") returns
     * [""], so the size check below passes.
     */
    public static List<String> readModuleSolidify(Map<String, String> module_data) {
        List<String> solidifies;
        try {
            String solidify_ = "";
            solidify_ = getMultiValue(module_data, "attrs/solidify", "");
            String[] solidifyStr = solidify_.split(",");
            solidifies = new ArrayList<>();
            for (String solidify : solidifyStr) {
                solidifies.add(solidify);
            }
            if (solidifies.contains("videoCache")) {
                // Sets the global flag when any module lists videoCache; this method never clears
                // it.
                Variable.VIDEOCACHE = true;
            }

            String myInvittc = getMultiValue(config_map, "attrs/hasInvitationCode", "");
            // Makes the invitationCode entry match the app-wide attrs/hasInvitationCode: it is
            // added once when that value is "1" and removed otherwise. remove drops only the first
            // occurrence.
            if (solidifies.size() > 0) {
                if (TextUtils.equals(myInvittc, "1")) {
                    if (!solidifies.contains("invitationCode")) {
                        solidifies.add("invitationCode");
                    }
                } else {
                    if (solidifies.contains("invitationCode")) {
                        solidifies.remove("invitationCode");
                    }
                }
            }

        } catch (Exception e) {
            solidifies = null;
        }
        return solidifies;
    }

    /**
     * Tabbed defaults to style 1 and drawer to style 2, and attrs/tabStyle overrides both. Every
     * other UI gives 0. A missing ui_uniqueid makes valueOf throw, as in getMainUI.
     */
    private static int readMenuStyle() {
        int style = 0;
        mainUI = MainUI.valueOf(config_map.get("ui_uniqueid"));
        switch (mainUI) {
            case tabbed:
                style = ConvertUtils.toInt(getMultiValue(config_map, "attrs/tabStyle", "1"));
                break;
            case drawer:
                style = ConvertUtils.toInt(getMultiValue(config_map, "attrs/tabStyle", "2"));
                break;
            case drawerList:
                break;
            case drawerRight:
                break;
            default:
                style = 0;
        }
        return style;
    }

    /**
     * 通过标识获取应用列表信息
     *
     * @param sign
     * @return
     */
    public static ModuleBean getModuleBeanBySign(String sign) {
        // Linear scan where the first bean whose module id matches wins. Returns null for an empty
        // sign or when no bean matches.
        if (mAppList == null || TextUtils.isEmpty(sign))
            return null;

        for (ModuleBean orderMenuBean : mAppList) {
            if (sign.equals(orderMenuBean.getModule_id())) {
                return orderMenuBean;
            }
        }
        return null;
    }

    /**
     * True when the sign isn't among the current modules, or when the module's own file sets
     * attrs/tabar_navi to a true value. For a listed module, each call reads and decrypts that
     * module file.
     */
    public static boolean isMoreModule(String sign) {
        boolean ismore = !mAppMap.containsKey(sign)
                || ConvertUtils.toBoolean(getMultiValue(getModuleData(sign), "attrs/tabar_navi", "0"));
        return ismore;
    }

    /**
     * Json解码
     */
    public static String decodeJosn(String json) {
        // Returns null for empty input or when DES3 decoding throws, so callers see a missing
        // config rather than an exception.
        String decodeJson = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                decodeJson = DES3.decode(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return decodeJson;
    }

    /**
     * Reads and decrypts main.json from whichever source checkAndInitConfig chose.
     */
    public static synchronized String readConfig(Context c) throws Exception {
        return getConfigString("main.json");
    }

    /**
     * For module id "news" this reads "module_news.json"; it returns null when the file is absent,
     * can't be decrypted or isn't a JSON object.
     */
    public static Map<String, String> getModuleData(String moduleId) {
        String json = getConfigString("module_" + moduleId + ".json");
        return toMap(json);
    }

    /**
     * Returns the decrypted JSON text of "nav_<id>.json" without parsing it.
     */
    public static String getNavData(String nav_id) {
        return getConfigString("nav_" + nav_id + ".json");
    }

    public static String getMultiValueByMain(Map<String, String> modulemap, Map<String, String> mainmap, String key, String defaultvalue) {
        return getMultiValueByMain(modulemap, mainmap, key, key, defaultvalue);
    }

    /**
     * The module map wins, then the main map, then the default, and an empty string counts as
     * missing at each level. For example, if the module lacks attrs/x and the main map has
     * "#ff0000", the result is "#ff0000".
     */
    public static String getMultiValueByMain(Map<String, String> modulemap, Map<String, String> mainmap, String modulekey, String mainkey, String defaultvalue) {
        String value = getMultiValue(modulemap, modulekey, "");
        if (TextUtils.isEmpty(value)) {
            value = getMultiValue(mainmap, mainkey, "");
            if (TextUtils.isEmpty(value))
                value = defaultvalue;
        }
        return value;
    }

    public static int getMultiColorByMain(Map<String, String> modulemap, Map<String, String> mainmap, String modulekey, String mainkey, String defaultValue) {
        return ColorUtil.getColor(getMultiValueByMain(modulemap, mainmap, modulekey, mainkey, defaultValue));
    }

    /**
     * Passes "" down so that ConvertUtils.toInt applies defaultValue itself. Color.BLACK is
     * returned only if that call throws.
     */
    public static int getMultiNumByMain(Map<String, String> modulemap, Map<String, String> mainmap, String modulekey, String mainkey, int defaultValue) {
        String defaultString = "";
        int result = Color.BLACK;
        try {
            result = ConvertUtils.toInt(getMultiValueByMain(modulemap, mainmap, modulekey, mainkey, defaultString), defaultValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Follows slash paths. For "attrs/debug", map.get("attrs") is parsed again with toMap, and
     * getSingleValue then reads "debug". A missing middle segment yields a null map, which ends in
     * the default. With a non-null map, a null key throws NullPointerException.
     */
    public static String getMultiValue(Map<String, String> map, String key, String defaultvalue) {
        String result = "";
        if (map != null && key.contains("/")) {
            String[] keysmap = key.split("/");
            Map<String, String> resultmap = map;
            try {
                // Each intermediate value is itself JSON text, so every lookup re-parses one
                // object per path level.
                for (int i = 0, j = keysmap.length - 1; i < j; i++) {
                    resultmap = toMap(resultmap.get(keysmap[i]));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return defaultvalue;
            }
            result = getSingleValue(resultmap, keysmap[keysmap.length - 1], defaultvalue);
        } else {
            result = getSingleValue(map, key, defaultvalue);
        }
        return result;
    }

    public static int getMultiColor(Map<String, String> map, String key, String defaultValue) {
        return ColorUtil.getColor(getMultiValue(map, key, defaultValue));
    }

    /**
     * Returns 0, not defaultValue, when the stored value isn't an integer; for example, "12px"
     * gives 0.
     */
    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        try {
            return Integer.valueOf(getMultiValue(map, key, String.valueOf(defaultValue)));
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Same rule for floats: an unparseable value such as "1.5x" gives 0, not defaultValue.
     */
    public static float getMultiFloatNum(Map<String, String> map, String key, int defaultValue) {
        try {
            return Float.valueOf(getMultiValue(map, key, String.valueOf(defaultValue)));
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Moves to the parent object as getMultiValue does, but puts the value under the whole path
     * key, so "attrs/debug" is stored as that literal key in the parsed attrs map. toMap builds a
     * new map at each level, so the map passed in is left as it was. Keys without "/" return null.
     */
    public static Map<String, String> setMultiValue(Map<String, String> map, String key, String defaultvalue) {
        Map<String, String> result = null;
        if (map != null && key.contains("/")) {
            if (key.contains("/")) {
                String[] keysmap = key.split("/");
                Map<String, String> resultmap = map;
                for (int i = 0, j = keysmap.length - 1; i < j; i++) {
                    resultmap = toMap(resultmap.get(keysmap[i]));
                }
                result = setSingleValue(resultmap, key, defaultvalue);
            }
        }

        return result;
    }

    /**
     * Puts the value even when it is null or empty; an empty key leaves the map unchanged.
     */
    private static Map<String, String> setSingleValue(Map<String, String> map, String key, String defaultvalue) {
        if (map == null) {
            defaultvalue = null;
        } else {
            if (!TextUtils.isEmpty(key)) {
                map.put(key, defaultvalue);
            }
        }
        return map;
    }

    /**
     * Returns the mapped value only when it is non-empty, otherwise the default, and a null
     * default becomes "". It never returns null.
     */
    public static String getSingleValue(Map<String, String> map, String key, String defaultvalue) {
        if (map == null || TextUtils.isEmpty(key)) {
            defaultvalue = TextUtils.isEmpty(defaultvalue) ? "" : defaultvalue;
        } else {
            if (!TextUtils.isEmpty(map.get(key))) {
                defaultvalue = map.get(key);
            } else {
                defaultvalue = TextUtils.isEmpty(defaultvalue) ? "" : defaultvalue;
            }
        }
        return defaultvalue;
    }

    /**
     * json转map
     */
    public static Map<String, String> toMap(String args) {
        // Flattens one level of a JSON object into strings. Nested objects and arrays come back as
        // their JSON text, numbers as their decimal text, and a JSON null as the text "null".
        // Returns null for empty input, and also for invalid JSON, after logging the input.
        Map<String, String> result = null;
        if (Util.isEmpty(args)) {
            return null;
        } else {
            result = new HashMap<String, String>();
        }
        try {
            String key, value;
            JSONObject jsonObject = new JSONObject(args);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.getString(key);
                result.put(key, value);
            }
        } catch (JSONException e) {
            result = null;
            LogUtil.e(e.getMessage() + "======" + args);
        }
        return result;
    }

    /**
     * Appends each entry as &key=value, as given and without URL encoding, so the url is expected
     * to already carry a query string.
     */
    public static String getUrl(String url, Map<String, String> param) {
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(url);
        if (param != null && param.size() > 0) {
            Set<Map.Entry<String, String>> set = param.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                urlsb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return urlsb.toString();
    }

    public static String getUrl(Map<String, String> api, String key, Map<String, String> param) {
        return getUrl(getUrl(api, key), param);
    }

    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(url);
        if (TextUtils.isEmpty(urlsb.toString()))
            return "";
        if (!urlsb.toString().contains("appid=") && !urlsb.toString().contains("appkey=")) {
            if (urlsb.toString().contains("?")) {
                urlsb.append(urlsb.toString().endsWith("?") ? "" : "&appid=" + Variable.ANDROID_ID);
            } else {
                urlsb.append("?appid=" + Variable.ANDROID_ID);
            }
            urlsb.append("&appkey=" + Variable.ANDROID_KEY);
        }
        // 通用标识符
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            urlsb.append("&access_token=" + Variable.SETTING_USER_TOKEN);
        }
        // 个推id
        if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
            urlsb.append("&client_id_android=" + Variable.GETUI_INSTALLATIONID);
        }

        urlsb.append("&device_token=" + Util.getDeviceToken(mContext)).append("&_member_id=" + Variable.SETTING_USER_ID)
                .append("&version=" + Variable.APP_VERSION_NAME).append("&app_version=" + Variable.APP_VERSION_NAME)
                .append("&app_version=" + Util.getVersionName(BaseApplication.getInstance()))
                .append("&package_name=" + BaseApplication.getInstance().getPackageName())
                .append("&system_version=" + android.os.Build.VERSION.RELEASE)
                .append("&phone_models=" + android.os.Build.MODEL);
        // Strips every space, including those inside values; for example, a model name "AB 12" is
        // sent as "AB12".
        return urlsb.toString().replace(" ", "");
    }

    /**
     * Same assembly as getUrl(String), but the base URL comes from the api map through a slash
     * path such as "weather/weather_index". Returns "" when the key or the configured URL is
     * empty.
     */
    public static String getUrl(Map<String, String> api, String key) {
        if (TextUtils.isEmpty(key))
            return "";
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(getMultiValue(api, key, ""));
        if (TextUtils.isEmpty(urlsb.toString()))
            return "";
        if (!urlsb.toString().contains("appid=") && !urlsb.toString().contains("appkey=")) {
            if (urlsb.toString().contains("?")) {
                urlsb.append(urlsb.toString().endsWith("?") ? "" : "&appid=" + Variable.ANDROID_ID);
            } else {
                urlsb.append("?appid=" + Variable.ANDROID_ID);
            }
            urlsb.append("&appkey=" + Variable.ANDROID_KEY);
        }
        // 通用标识符
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            urlsb.append("&access_token=" + Variable.SETTING_USER_TOKEN);
        }
        // 个推id
        if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
            urlsb.append("&client_id_android=" + Variable.GETUI_INSTALLATIONID);
        }

        urlsb.append("&device_token=" + Util.getDeviceToken(mContext)).append("&_member_id=" + Variable.SETTING_USER_ID)
                .append("&version=" + Variable.APP_VERSION_NAME).append("&app_version=" + Variable.APP_VERSION_NAME)
                .append("&app_version=" + Util.getVersionName(BaseApplication.getInstance()))
                .append("&package_name=" + BaseApplication.getInstance().getPackageName())
                .append("&system_version=" + android.os.Build.VERSION.RELEASE)
                .append("&phone_models=" + android.os.Build.MODEL);
        return urlsb.toString().replace(" ", "");
    }

    /**
     * Treats null, empty and the literal "null" (which toMap produces for JSON null) as missing,
     * then applies the same test to defvalue, ending in "".
     */
    public static String checkNode(String datacheck, String defvalue) {
        String result;
        if (TextUtils.isEmpty(datacheck) || TextUtils.equals(datacheck, "null")) {
            if (!TextUtils.isEmpty(defvalue) && !TextUtils.equals(defvalue, "null")) {
                result = defvalue;
            } else {
                result = "";
            }
        } else {
            result = datacheck;
        }
        return result;
    }


    /**
     * Maps the bundle's "sign" to a fragment created by class-name reflection. An http(s) outlink
     * opens a web fragment. Otherwise the module's native_ui selects "<native_ui>Fragment" under
     * GENERAL_PACKAGE_NAME, with a few special cases. Returns null when the bundle is null or
     * nothing resolves.
     */
    public static Fragment getFragment(Bundle bundle) {
        if (bundle == null)
            return null;
        Fragment fragment = null;
        String sign = bundle.getString("sign");
        ModuleBean bean2 = getModuleBeanBySign(sign);
        boolean isout = false;
        String outLink = bean2 != null ? bean2.getOutlink() : "";
        // isout can only become true when bean2 is non-null, so the bean2 calls in this branch
        // have a bean to work on.
        if (!TextUtils.isEmpty(outLink) && (outLink.startsWith("http://") || outLink.startsWith("https://"))) {
            isout = true;
        }
        if (isout) {
            String url = outLink;
            try {
                URL murl = new URL(url);
                String urlhost = murl.getHost();
                // Only the exact host "kdt.im" uses OutLinkFragment; any other http(s) host uses
                // X5BridgeOutLInkFragment.
                if (urlhost.equals("kdt.im")) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "X5BridgeOutLInkFragment");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            boolean maintab = bundle.getBoolean("maintab");
            bundle.putString("sign", bean2.getModule_id());
            bundle.putString("outLink", bean2.getOutlink());
            bundle.putBoolean("maintab", maintab);

            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        } else {
            if (!isout) {
                try {
                    Map<String, String> data = getModuleData(sign);
                    String module_id = getMultiValue(data, "module_id", "");
                    String module_ui = getMultiValue(data, "native_ui", "");
                    // A ModMixListStyle1 module nested inside a list container switches to its Sub
                    // variant.
                    if (bundle.getInt("isFromListContainer") == 1) {//列表嵌套列表
                        if (TextUtils.equals("ModMixListStyle1", module_ui)) {
                            module_ui = "ModMixListStyle1Sub";
                        }
                    }
                    String module_sign = getMultiValue(data, "uniqueid", "");
                    String class_name = Variable.GENERAL_PACKAGE_NAME + module_ui + "Fragment";
                    // Looks up the value stored under the module's own id as a key, and "0" there
                    // routes to MoreFragment.
                    if (data != null && "0".equals(data.get(module_id))) {//更多页面
                        fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "MoreFragment");
                    } else {
                        if ("shopUserList".equals(module_ui)) {//个人中心
                            // Without a user token, the personal centre module shows the login
                            // fragment instead.
                            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "LoginFragment");
                            } else {
                                fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "UCenterFragment");
                            }
                        } else if ("hospital_list".equals(module_ui)) {
                            // showOrderFunctions is read from the nested attrs object. Only "0"
                            // selects the list screen.
                            if (getMultiValue(data, "attrs/showOrderFunctions", "").equals("0")) {
                                fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "HospitalListFragment");
                            } else {
                                fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "HospitalFragment");
                            }
                        } else {
                            fragment = ReflectUtil.getFragment(class_name);
                        }
                    }

                    // The sign is rewritten to the module file's uniqueid, or "" when that is
                    // missing, before the bundle becomes the fragment's arguments.
                    bundle.putString("sign", module_sign);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.getMessage());
                }
            }

            // Fallback when reflection found nothing or loading threw: a non-empty outlink of any
            // scheme opens OutLinkFragment.
            if (fragment == null) {
                ModuleBean bean = getModuleBeanBySign(sign);
                if (bean != null && !TextUtils.isEmpty(bean.getOutlink())) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
                    boolean maintab = bundle.getBoolean("maintab");
                    bundle.putString("sign", bean.getModule_id());
                    bundle.putString("outLink", bean.getOutlink());
                    bundle.putBoolean("maintab", maintab);
                }
            }

            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    /**
     * 设置点击事件过滤的view
     */
    public static void addIngoreView(View view) {
    }

    ;

    /**
     * 移除点击事件过滤的view
     */
    public static void removeIngoreView(View view) {
    }

    /**
     * 获取主菜单文字颜色
     *
     * @return
     */
    public static ColorStateList getMenuTextColor() {
        // The pressed state is listed first so it matches before the catch-all non-pressed entry;
        // both colours default to white.
        int[][] state = new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_pressed},};
        int[] color = new int[2];
        color[0] = getMultiColor(config_map, "attrs/menuTextPressColor", "#FFFFFF");
        color[1] = getMultiColor(config_map, "attrs/menuTextNormalColor", "#FFFFFF");
        ColorStateList colorStateList = new ColorStateList(state, color);
        return colorStateList;
    }

    /**
     * 获取引导页图片
     */
    public static List<String> getGuidePicPath() {
        List<String> list = new ArrayList<String>();
        try {
            // Collects root asset names that start with "guide_", in the order AssetManager lists
            // them; an IO failure returns the list gathered so far.
            String[] files = mContext.getAssets().list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].startsWith("guide_")) {
                    list.add(files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 获取加载中gif控件
     *
     * @param mContext
     * @param parentView 父控件是匀速的线性布局
     */
    private static LinearLayout.LayoutParams gifpl;

    /**
     * Uses the default loading animation resource.
     */
    public static void getLoadingGifView(Context mContext, LinearLayout parentView) {
        getLoadingGifView(mContext, parentView, R.raw.request_layout_gif);
    }

    public static void getLoadingGifView(Context mContext, LinearLayout parentView, int rid) {
        if (parentView == null)
            return;
        ImageView gif = new ImageView(mContext);
        ThemeUtil.setGifResource(mContext, gif, rid);
        // The size is computed once and shared by every loading view:
        // loadingImageWidthAsScreenRatio (default 0.1) times Variable.WIDTH, as a square. For
        // example, a width of 1080 gives 108x108, and later config changes don't resize it.
        if (gifpl == null) {
            float scale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(config_map, "loadingImageWidthAsScreenRatio", null), 0.1f);
            minWidth = (int) (Variable.WIDTH * scale);
            minHeight = minWidth;
            gifpl = new LinearLayout.LayoutParams(minWidth, minHeight);
        }
        parentView.addView(gif, gifpl);


    }

    /**
     * Returns white when the string is null or can't be parsed.
     */
    public static int parseColor(String colorstr) {
        int color = Color.WHITE;
        try {
            color = Color.parseColor(colorstr);
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Returns the input when Color.parseColor accepts it, otherwise "#FFFFFF".
     */
    public static String checkColor(String colorstr) {
        try {
            Color.parseColor(colorstr);
        } catch (Exception e) {
            e.printStackTrace();
            colorstr = "#FFFFFF";
        }
        return colorstr;
    }

    /**
     * Reads a top-level config_map key only; slash paths aren't followed here.
     */
    public static int parseAttrColor(String key) {
        int color = Color.WHITE;
        try {
            color = Color.parseColor(config_map.get(key));
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * These helpers use the "module" preferences bound in init, and commit writes synchronously on
     * the calling thread.
     */
    public static void changeSubModule(String moduleid, boolean checkSub) {
        preferences.edit().putBoolean(moduleid, checkSub).commit();
    }

    /**
     * Stores a mapping from the remote url, used itself as the preference key, to a local file
     * path.
     */
    public static void mappingHomeBackground(String url, String filePath) {
        preferences.edit().putString(url, filePath).commit();
    }

    /**
     * Returns "" when no home background has been saved.
     */
    public static String getHomeBackground() {
        return preferences.getString("home_bg", "");
    }

    public static void setHomeBackground(String path) {
        preferences.edit().putString("home_bg", path).commit();
    }

    /**
     * 取消按钮的颜色，下划线颜色(如全屏直播)
     *
     * @param data
     * @return
     */
    public static int getUnderLineColor(Map<String, String> data) {
        return ConfigureUtils.getMultiColor(data, "attrs/button_backgroundcolor", "#000000");
    }

    /**
     * 获取菜单点击状态下的颜色选择器
     */
    public static ColorStateList getItemBgSelector() {
        // Unselected comes first, then selected. Alpha is scaled from 0-1 to 0-255, so "0.2" gives
        // (int)(0.2*255) = 51, and RGB comes from the configured colour.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};

        int c1 = Color.argb((int) (ConvertUtils.toFloat(getMultiValue(config_map, "menuItemBgNormalAlpha", "0.2"), 0.2f) * 255), Color.red(getMultiColor(config_map, "menuItemBgNormalColor", "#FFFFFF")), Color.green(getMultiColor(config_map, "menuItemBgNormalColor", "#FFFFFF")), Color.blue(getMultiColor(config_map, "menuItemBgNormalColor", "#FFFFFF")));
        int c2 = Color.argb((int) (ConvertUtils.toFloat(getMultiValue(config_map, "menuItemBgPressAlpha", "0.2"), 0.2f) * 255), Color.red(getMultiColor(config_map, "menuItemBgPressColor", "#FFFFFF")), Color.green(getMultiColor(config_map, "menuItemBgPressColor", "#FFFFFF")), Color.blue(getMultiColor(config_map, "menuItemBgPressColor", "#FFFFFF")));
        int[] color = {c1, c2};
        ColorStateList stateList = new ColorStateList(states, color);
        return stateList;
    }

    public static ColorStateList getTabTextColor(Map<String, String> data) {

        // The selected tab uses the button background colour, and unselected tabs use the column
        // font colour.
        int selectColor = ConfigureUtils.getMultiColor(data, "attrs/button_backgroundcolor", "#3d9ac6");
        int defaultColor = ConfigureUtils.getMultiColor(data, "attrs/CompColumnBar/columnFontColor", "#999999");

        int[][] states = new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};

        int[] color = new int[]{defaultColor, selectColor};
        ColorStateList colorStateList = new ColorStateList(states, color);

        return colorStateList;
    }


    /**
     * 读取分享的平台
     *
     * @return
     */
    public static List<String> readSharePlat() {
        // When sharing is configured, Arrays.asList returns a fixed-size list, so callers can't
        // add or remove items. When it isn't configured, the result is an empty ArrayList.
        List<String> items = new ArrayList<>();
        try {
            String sharePlat = ConfigureUtils.getMultiValue(config_map, "attrs/share_plant", "");
            if (!TextUtils.isEmpty(sharePlat)) {
                String[] sos = sharePlat.split(",");
                items = Arrays.asList(sos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }


    public static boolean isAboutUs(String type) {
        return ("about_us".equals(type));
    }

    /**
     * 关于我们url
     *
     * @return
     */
    public static String getAboutUsUrl(Map<String, String> api_map) {
        return getUrl(api_map, "aboutUs_url");
    }

    /**
     * Reads app_name directly from config_map rather than Variable.APP_NAME, so the string
     * resource fallback used there doesn't apply.
     */
    public static String getShareClientName() {
        return Util.getString(R.string.share_from) + config_map.get("app_name") + Util.getString(R.string.client);
    }

    /**
     * 是否显示分割线
     *
     * @return
     */
    public static boolean hasSeparatorline() {
        // Only "1" counts; a missing value or the text "null" falls back to "0", which gives
        // false.
        return ConvertUtils.toInt(checkNode(config_map.get("hasSeparatorline"), "0"), 0) == 1;
    }

    /**
     * Same endpoint as getWeatherCloudUrl, but the city goes in the "name" parameter, and a null
     * city sends "weather".
     */
    public static String getWeatherUrl(String cityName) {
        StringBuilder urlsb = new StringBuilder();
        // 接口
        urlsb.append(getUrl(api_map, "weather/weather_index")).append("&name=").append(cityName == null ? "weather" : cityName);
        return urlsb.toString();
    }

    /**
     * Sends the city as "city_name" instead; a null city again becomes "weather".
     */
    public static String getWeatherCloudUrl(String cityName) {
        StringBuilder urlsb = new StringBuilder();
        // 接口
        urlsb.append(getUrl(api_map, "weather/weather_index")).append("&city_name=").append(cityName == null ? "weather" : cityName);
        return urlsb.toString();
    }

    /**
     * A logged-out user is sent to login with the sign. Otherwise a check-in request is sent:
     * status "1" plays the credit animation, while any other status or a parse error shows the
     * failure toast.
     */
    public static void checkInBase(final Context mContext, final String sign) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(mContext, sign);
        } else {
            DataRequestUtil mdDataRequestUtil = DataRequestUtil.getInstance(mContext);
            final String url = getUrl(api_map, "userInfo/m_membersign");
            mdDataRequestUtil.request(url, response -> {
                if (ValidateHelper.isHogeValidData(mContext, response, Util.getString(R.string.sign_failure) + "！")) {
                    try {
                        CheckInBean bean = JsonUtil.getCheckInBean(response);
                        if (bean != null && "1".equals(bean.getStatus())) {
                            ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(), "", 0, true);
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.sign_failure) + "！", 0, 101);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToast.showToast(mContext, Util.getString(R.string.sign_failure) + "！", 0, 101);
                    }
                }
            }, error -> {
                // On a request error, the toast tells an offline device apart from other
                // connection errors.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 0, 101);
                } else {
                    CustomToast.showToast(mContext, R.string.error_connection, 0, 101);
                }
            });
        }
    }
}
