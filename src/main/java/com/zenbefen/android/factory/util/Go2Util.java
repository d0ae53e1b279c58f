/*
 * Routes navigation links to screens. goTo decides which of an item link, a configured link and a
 * default link wins, then handles login-gated, app-launch, external-view, dial and web links
 * itself and sends everything else to parseOutLink. parseOutLink and parseModule split a
 * "module/item?params" link into a sign, an item name and a parameter map. startModule or
 * startDetailActivity then build an Intent whose "extra" Bundle carries a "sign" key, and they
 * find activity classes by reflection from name suffixes. join builds such links and parseParams
 * reads their query. The static fields appUrl and usersign keep state between calls, and the
 * remaining entry points for login, comments, sharing, push, images, payment, camera and live
 * screens either call these routes or build intents the same way.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @Description：基础跳转工具类 内部跳转、外部跳转
 */

public class Go2Util {

	/**
	 * Maps the config value "attrs/userLoginType" to a login screen name for goLoginActivity. Both
	 * "1" and "login2.0" lead to CompLoginStyle1, and goLoginActivity also falls back to
	 * CompLoginStyle1 for a type that has no entry.
	 */
	public static Map<String, String> login_activities = new HashMap<String, String>() {
		// Needed because the anonymous HashMap subclass that initialises the map inherits
		// Serializable.
		private static final long serialVersionUID = 1L;
		{
			put("1", "CompLoginStyle1");
			put("2", "CompLoginStyle2");
			put("3", "CompLoginStyle3");
			put("login2.0", "CompLoginStyle1");//登录跳转  新版本
		}
	};

    /**
     * The download link taken from the last "goApp/" link. It is static so that the download
     * button in the dialog can read it when clicked, and it is reset to null each time a goApp
     * link is handled.
     */
    private static String appUrl = null;
    /**
     * The module sign that goBuiltInLink works out and the login callbacks read. When
     * defaulOutLink is empty it keeps the value from the previous call.
     */
    private static String usersign = null;

    /**
     * 统一跳转入口，处理config与item的outlink优先参数
     *
     * @param defaulOutLink 默认的跳转  外跳内-模块id/模块item   内跳无需传参
     * @param outLink       item的outlink
     * @param configOutLink config配置的item的outlink
     * @param bundle
     */
    public static void goTo(final Context c,
                            String defaulOutLink, String outLink, String configOutLink, Bundle bundle) {
        LogUtil.d("defaulOutLink>>>" + defaulOutLink + "   outLink>>>" + outLink
                + "   configOutLink>>>" + configOutLink);
        // Precedence: a non-empty item outLink wins, then the config link, then the default link.
        // Only the config and item links go through parseOldOutLink.
        String gooutLink = "";
        // The query of the default link is carried over onto the config link. With defaulOutLink
        // "news/Detail?id=5" the params are "id=5". Config "vod/Play" becomes "vod/Play?id=5",
        // "vod/Play?" becomes "vod/Play?id=5", and "vod/Play?x=1" becomes "vod/Play?x=1&id=5".
        if (TextUtils.isEmpty(outLink)) { // outlink 为空 考虑配置项或者默认的
            if (TextUtils.isEmpty(configOutLink)) {
                gooutLink = defaulOutLink;
            } else {
                String params = "";
                // defaulOutLink must not be null when a config link is given, because contains is
                // called on it here.
                if (defaulOutLink.contains("?") && !defaulOutLink.endsWith("?")) {
                    params = defaulOutLink.substring(defaulOutLink.indexOf("?") + 1);
                }
                if (configOutLink.contains("?")) {
                    if (configOutLink.endsWith("?")) {
                        configOutLink += params;
                    } else {
                        if (!TextUtils.isEmpty(params)) {
                            configOutLink += "&" + params;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(params)) {
                        configOutLink += "?" + params;
                    }
                }
                gooutLink = parseOldOutLink(configOutLink);
            }
        } else {
            // Trimming first means leading spaces cannot hide the scheme prefixes that the checks
            // below look for.
            outLink = outLink.trim();
            // App-switch and VR links are handled by dedicated launchers and return at once,
            // skipping parseOldOutLink and all the routing below.
            if (outLink.startsWith("scswitchapp://")) {
                Util.openApp(c, outLink);
                return;
            } else if (outLink.startsWith("vr?")) {
                startVRPlayer(c, outLink);
                return;
            }
            gooutLink = parseOldOutLink(outLink);
        }

        // The part after "goToLogin/" is routed again through goTo as an item link, straight away
        // when a token exists and otherwise from the login success callback. register is called
        // before goLogin and unregister after the callback has routed the link.
        if (gooutLink.startsWith("goToLogin/")) { // 跳转登录
            final String outLink2 = gooutLink.replace("goToLogin/", "");
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin("sign", new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        goTo(c, "", outLink2, "", null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                goTo(c, "", outLink2, "", null);
            }
        } else if (gooutLink.startsWith("goApp/")) { // 跳转关联APP
            // A link of the form "goApp/pkgname{_appurl}downloadlink" yields the package name to
            // launch and the link to use when the package is missing. Without the marker the whole
            // remainder is the package name and appUrl stays null.
            String packagename = gooutLink.replace("goApp/", "");
            appUrl = null;
            if (packagename.contains("{_appurl}")) {
                String[] urls = packagename.split("\\{_appurl\\}");
                packagename = urls[0];
                appUrl = urls[1];
            }
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which sends control to the download prompt or the toast.
            Intent intent = c.getPackageManager().getLaunchIntentForPackage(packagename);
            if (intent != null) {
                c.startActivity(intent);
                if (c instanceof Activity) {
                    ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                }
            } else {
                // The download button re-enters goTo with appUrl as the item link, so the download
                // link goes through the same scheme handling as any other link.
                if (!TextUtils.isEmpty(appUrl)) {// 没有安装， 跳转下载
                    CustomDialog dialog = new CustomDialog(c);
                    dialog.setTitle(Util.getString(R.string.no_download_client) + "，\n" + "？" + Util.getString(R.string.download_now_ornot))
                            .addButton(Util.getString(R.string.app_cancel), null)
                            .addButton(Util.getString(R.string.download), new OnClickEffectiveListener() {
                                @Override
                                public void onClickEffective(View v) {
                                    goTo(c, null, appUrl, null, null);
                                }
                            }).show();
                } else {
                    CustomToast.showToast(c, Util.getString(R.string.app_not_install), 0, 101);
                }
            }
        } else if (!goBuiltInLink(c, defaulOutLink, gooutLink, bundle)) { //非内部定义的跳转
            if (gooutLink.startsWith("www.")) {
                gooutLink = "http://" + gooutLink;
            }

            if (gooutLink.startsWith("ue://")) {
                String extraUrl = gooutLink.replace("ue://", "");
                if (!extraUrl.startsWith("http://") && !extraUrl.startsWith("https://")) {
                    extraUrl = "http://" + extraUrl;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(extraUrl);
                intent.setData(content_url);
                c.startActivity(intent);
                if (c instanceof Activity) {
                    ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                }
            } else if (gooutLink.startsWith("tel:")) {
                // substring(4) drops "tel:". The dial intent is fired only after the user
                // confirms. ACTION_DIAL opens the dialer with the number filled in and does not
                // place the call.
                final String tel = gooutLink.substring(4);
                MMAlert.showAlert(c, Util.getString(R.string.dail_sure) + tel + "?", Util.getString(R.string.dail_num),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                                c.startActivity(phoneIntent);
                                if (c instanceof Activity) {
                                    ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                                }
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                // Web links carry the URL under "url" and the sign "web" in the bundle, which is
                // created if the caller gave none.
                if (gooutLink.startsWith("http://") || gooutLink.startsWith("https://")) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("url", gooutLink);
                    bundle.putString("sign", "web");

                    // The in-app webview action is used unless the default link belongs to a
                    // WEB-type module and the main UI is not tabbed. In that case the default link
                    // is routed instead, so the web module shows the page itself.
                    if (TextUtils.isEmpty(defaulOutLink)
                            || !isWebModule(defaulOutLink)
                            || ConfigureUtils.mainUI == MainUI.tabbed) {
                        Intent intent = new Intent(c.getPackageName() + ".webview");
                        intent.putExtra("extra", bundle);
                        if (!(c instanceof Activity)) {
                            // Starting an activity from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        try {
                            c.startActivity(intent);
                            if (c instanceof Activity) {
                                ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                            }
                            return;
                        } catch (Exception e) {
                            // startActivity throws ActivityNotFoundException when nothing handles
                            // the ".webview" action. That failure is turned into a toast instead
                            // of a crash.
                            showToast(c, Util.getString(R.string.no_module));
                            return;
                        }
                    }
                    // web模块自身的链接，交给该模块处理
                    gooutLink = defaulOutLink;
                }
                // What reaches here is a module link, or the default link of a web module. An
                // empty link does nothing.
                if (!TextUtils.isEmpty(gooutLink)) {
                    parseOutLink(c, gooutLink, bundle);
                }
            }
        }
    }





    /**
     * 内部链接跳转
     *
     * @param c
     * @param defaulOutLink
     * @param outLink
     * @param bundle
     * @return boolean
     * @throws
     * @Title: goBuiltInLink
     */
    private static boolean goBuiltInLink(final Context c,
                                         String defaulOutLink, final String outLink, Bundle bundle) {
        // Derives usersign from the default link. "news/Detail" gives "news". "news" with a bundle
        // gives the bundle's "sign", or "mine" if that is empty. "news" without a bundle gives
        // "news". An empty default link leaves the previous usersign in place, and "mine" is the
        // final fallback.
        if (!TextUtils.isEmpty(defaulOutLink)) {
            if (defaulOutLink.contains("/")) {
                String[] array = defaulOutLink.split("/");
                usersign = array[0];
            } else if (bundle != null) {
                usersign = bundle.getString("sign");
                if (TextUtils.isEmpty(usersign)) {
                    usersign = "mine";
                }
            } else {
                usersign = defaulOutLink;
            }
        }
        if (TextUtils.isEmpty(usersign)) {
            usersign = "mine";
        }

        // True only when outLink matched one of the keywords below. Every matched branch sets it,
        // even when that branch ends up doing nothing.
        boolean isBuiltLink = false;
        // outLink must not be null here, because startsWith is called on it in the next check.
        if (TextUtils.equals("RightSlideList", outLink)) {
            gotoRightSlideList(c);
            isBuiltLink = true;
        } else if (outLink.startsWith("qrScanList")) {// 扫一扫
            gotoEWM(c);
            isBuiltLink = true;
        } else if (TextUtils.equals("duihuan", outLink)) {

            // The points-shop URL comes from the base settings and is routed back through goTo as
            // an item link, with a title in the bundle.
            String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map,
                    "creditsshopurl");
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putSerializable("title", Util.getString(R.string.score_mall));
            goTo(c, "", url, "", b);

            isBuiltLink = true;
        } else if (TextUtils.equals("yijian", outLink)) {// 意见反馈
            // The feedback target is read from the "api" data of the usersign module. When
            // feedback_mobile is empty nothing opens, but the link is still reported as handled.
            Map<String, String> map = ConfigureUtils.toMap(ConfigureUtils
                    .getModuleData(usersign).get("api"));
            String feedback_mobile = ConfigureUtils.getMultiValue(map,
                    "feedback_mobile", "");
            if (!TextUtils.isEmpty(feedback_mobile)) {
                goTo(c, "", feedback_mobile, null, null);
            }

            isBuiltLink = true;
        } else if (TextUtils.equals("message", outLink)) {
            startDetailActivity(c, usersign, "UserMessage", null, null);
            isBuiltLink = true;
        } else if (TextUtils.equals("renwu", outLink)) {
            // The login-gated keywords below share one pattern. When there is no token, login runs
            // first and the screen opens from the success callback. The callback reads the static
            // usersign when it fires, so a routing call made in between changes the sign it uses.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        startDetailActivity(c, usersign, "MyMission", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                startDetailActivity(c, usersign, "MyMission", null, null);
            }
            isBuiltLink = true;
        } else if (TextUtils.equals("myComment", outLink)) {// 我的评论
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        startDetailActivity(c, usersign, "ModUserCenterDefaultMyComment", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                startDetailActivity(c, usersign, "ModUserCenterDefaultMyComment", null, null);

            }
            isBuiltLink = true;
        } else if (TextUtils.equals("jifen", outLink)) {// 积分

            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        startDetailActivity(c, usersign, "JiFenCenter", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                startDetailActivity(c, usersign, "JiFenCenter", null, null);
            }
            isBuiltLink = true;
        } else if (TextUtils.equals("meitu", outLink)) {// 美图
            // The image screen opens only when an "AD_IMG" entry is cached in shared preferences.
            // It is routed as "usersign/TodayImg" through goTo, and a toast is shown otherwise.
            String cache_image = SharedPreferenceService.getInstance(c).get("AD_IMG", "");
            if (!TextUtils.isEmpty(cache_image)) {
                goTo(c, join(usersign, "TodayImg", null), "", "", null);
            } else {
                showToast(c, c.getResources().getString(R.string.no_ad));
            }
            isBuiltLink = true;
        } else if (TextUtils.equals("browseHistory", outLink)) {
            startDetailActivity(c, usersign, "BrowseHistory", null, null);
            isBuiltLink = true;
        } else if (TextUtils.equals("mycache", outLink)) {//离线缓存
            startDetailActivity(c, usersign, "VideoCache", null, null);
            isBuiltLink = true;
        } else if (TextUtils.equals("collect", outLink)) {//我的收藏
            startDetailActivity(c, usersign, "ModUserCenterDefaultFavorite", null, null);
            isBuiltLink = true;
        } else if (TextUtils.equals("invitationCode", outLink)) {//邀请
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        startDetailActivity(c, usersign, "InvitePersonNew", null, null);
                        LoginUtil.getInstance(c).unregister(c);
                    }
                });
            } else {
                startDetailActivity(c, usersign, "InvitePersonNew", null, null);
            }
            isBuiltLink = true;
        } else if (TextUtils.equals("bindHarves", outLink)) {//绑定收货地址
            startDetailActivity(c, usersign, "ModUserCenterHarvestDialog", null, null);
            isBuiltLink = true;
        }
        return isBuiltLink;
    }

    /**
     * Checks whether the module named by a link has type WEB. The query is stripped and the part
     * before "/" is matched against module_id in ConfigureUtils.mAppList, ignoring case for the
     * type. For example, "web3/Detail?id=1" checks "web3".
     */
    private static boolean isWebModule(String defaulOutLink) {
        boolean flag = false;
        String websign = "";
        if (defaulOutLink.contains("?")) {
            String[] array = defaulOutLink.split("\\?");
            defaulOutLink = array[0];
        }
        if (defaulOutLink.contains("/")) {
            String[] array = defaulOutLink.split("/");
            websign = array[0];
        } else {
            websign = defaulOutLink;
        }

        for (ModuleBean bean : ConfigureUtils.mAppList) {
            if (websign.equals(bean.getModule_id()) && "WEB".equalsIgnoreCase(bean.getType_name())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 内部跳转。"module/item?params" 三部分(sign)拼接
     *
     * @param c
     * @param out_link sign 不能为空，否则无法跳转
     */
    public static void parseOutLink(Context c, String out_link, Bundle bundle) {
        // The link is split on "?". With an empty query and no bundle, the map-free overload is
        // used; "a?" keeps its empty query as a second element.
        if (out_link.contains("?")) {
            String[] array1 = out_link.split("\\?", -1);
            if (TextUtils.isEmpty(array1[1]) && bundle == null) {
                parseModule(c, array1[0]);
            } else {
                // This branch runs when there is a query or a bundle. parseParams returns null on
                // failure, and the map overload treats a null map as having no parameters.
                parseModule(c, array1[0], parseParams(array1[1]), bundle);
            }
        } else {
            // Without a query, the map overload is still used so that a caller's bundle reaches
            // the target screen.
            parseModule(c, out_link, null, bundle);
        }
    }

    /**
     * Handles a bare link with no parameters and no bundle. "news/Detail" opens the Detail
     * activity under sign "news". "news" or "news/" opens the module. With "a/b/c" only "a" and
     * "b" are used.
     */
    public static void parseModule(Context c, String out_link) {
        if (out_link.contains("/")) {
            String[] array2 = out_link.split("/", -1);
            // "mod/" has an empty item, so the module itself opens.
            if (TextUtils.isEmpty(array2[1])) {
                startModule(c, array2[0], null);
            } else {
                startDetailActivity(c, array2[0], array2[1], null, null);
            }
        } else {
            startModule(c, out_link, null);
        }
    }

    public static void parseModule(Context c, String out_link, Map<String, String> map, Bundle bundle) {
        // "index" is moved out of the map into the bundle before the split. Removing it keeps it
        // from being copied again as an ordinary parameter.
        if (map != null && map.containsKey("index")) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("index", map.get("index"));
            map.remove("index");
        }

        if (out_link.contains("/")) {
            String[] array2 = out_link.split("/", -1);

            if (TextUtils.isEmpty(array2[1])) {
                if (bundle == null) {
                    bundle = new Bundle();
                }

                // startModule takes no map, so the parameters are copied into the bundle here. The
                // detail branch instead passes the map to startDetailActivity, which copies it.
                if (map != null) {
                    for (String key : map.keySet()) {
                        bundle.putString(key, map.get(key));
                    }
                }

                startModule(c, array2[0], bundle);
            } else {
                startDetailActivity(c, array2[0], array2[1], map, bundle);
            }
        } else {
            if (bundle == null) {
                bundle = new Bundle();
            }

            if (map != null) {
                for (String key : map.keySet()) {
                    bundle.putString(key, map.get(key));
                }
            }

            startModule(c, out_link, bundle);
        }
    }

    /**
     * 解析 ?后面的参数 分割
     *
     * @param params 传入&、=两个字符的参数列表
     * @return 解析失败时为 null
     */
    public static Map<String, String> parseParams(String params) {
        // Each "k=v" pair is split on "=" and its value is URI-decoded. Pairs without a value are
        // skipped, "a=b=c" keeps only "b", and a repeated key keeps its last value. For example,
        // "id=5&title=a%26b" gives {id=5, title=a&b}. A null params throws inside the try, is
        // logged, and yields null.
        Map<String, String> map = null;
        try {
            map = new HashMap<String, String>();
            if (params.contains("&")) {
                String[] array = params.split("&");

                for (String p : array) {
                    String[] tmp = p.split("=");
                    if (tmp != null && tmp.length > 1) {
                        map.put(tmp[0], Uri.decode(tmp[1]));
                    }
                }
            } else {
                String[] array = params.split("=");
                if (array != null && array.length > 1) {
                    map.put(array[0], Uri.decode(array[1]));
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            map = null;
        }
        return map;
    }

    /**
     * 主动调用模块
     *
     * @param c
     * @param sign
     * @param bundle
     */
    public static void startModule(Context c, String sign, Bundle bundle) {
        // "ispush" is read before "sign" is written, and the sign passed in replaces any sign the
        // bundle already had.
        if (bundle == null) {
            bundle = new Bundle();
        }
        boolean ispush = bundle.getBoolean("ispush");
        bundle.putString("sign", sign);

        // Routing order: a module whose attrs/moduleIsLevel2 is true, or any push, opens in
        // ModuleActivity. "showMenu" under the drawer UI goes through the main activity. A
        // HomeEvent context under the tabbed UI uses the main activity, or ModuleActivity for
        // modules listed under "more". A HomeEvent context under any other UI switches child
        // content in place. A non-HomeEvent context always goes through the main activity.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign),
                "attrs/moduleIsLevel2", "0")) || ispush) {
            startExtraModule(c, bundle);
        } else {
            if (TextUtils.equals("showMenu", sign) && ConfigureUtils.getMainUI() == MainUI.drawer) {

                startModuleByMain(c, sign, bundle);
            } else {
                if (c instanceof HomeEvent) {
                    if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
                        boolean isOnTabbed = true;
                        if (ConfigureUtils.isMoreModule(sign)) {
                            isOnTabbed = false;
                        }
                        if (isOnTabbed) {
                            startModuleByMain(c, sign, bundle);
                        } else {
                            startExtraModule(c, bundle);
                        }
                    } else {
                        ((HomeEvent) c).gotoChild(bundle);
                    }
                } else {
                    startModuleByMain(c, sign, bundle);
                }
            }

        }
    }

    /**
     * 进入MainActivity主动调用模块
     *
     * @param c
     * @param sign
     * @param bundle
     */
    public static void startModuleByMain(Context c, String sign, Bundle bundle) {
        // The main activity class comes from the configuration. After it starts, a broadcast is
        // sent so that second-level screens can close.
        Intent intent = new Intent(c, ConfigureUtils.getMainActivity());
        intent.putExtra("extra", bundle);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
        if (c instanceof Activity) {
            ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
        }
        // 通知关闭二级页面
        clearAllSecondActivity(c);
    }

    /**
     * Sends a broadcast with a fixed action. Any receiver registered for that action is expected
     * to finish its screen.
     */
    private static void clearAllSecondActivity(Context c) {
        Intent intent = new Intent();
        intent.setAction("com.zenbefen.android.app.clearall");
        c.sendBroadcast(intent);
    }

    /**
     * 额外模块，进入二级模块主页如更多频道内的模块
     *
     * @param c
     * @param bundle
     */
    public static void startExtraModule(Context c, Bundle bundle) {
        // The bundle must not be null, because its sign is read before the Intent is built.
        // startModule always passes a non-null bundle.
        UmengUtil.onEvent(c, bundle.getString("sign"));
        Intent intent = new Intent(c, ModuleActivity.class);
        intent.putExtra("extra", bundle);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
        if (c instanceof Activity) {
            ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
        }
    }

    /**
     * Opens the ModVRStyle1 activity, found by reflection, for a "vr?k=v&..." link. substring(3)
     * drops "vr?", and the parsed pairs become string extras. When the class is missing nothing
     * happens, and errors are logged, not thrown.
     */
    public static void startVRPlayer(Context c, String out_link) {
        try {
            Class<? extends Activity> vrClazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("ModVRStyle1"));
            if (vrClazz != null && out_link.startsWith("vr?")) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(c, vrClazz);
                Map<String, String> tmp = Go2Util.parseParams(out_link.substring(3, out_link.length()));
                if (tmp != null) {
                    for (String key : tmp.keySet()) {
                        bundle.putString(key, tmp.get(key));
                    }
                }
                intent.putExtra("extra", bundle);
                if (!(c instanceof Activity)) {
                    // setFlags replaces any existing flags instead of adding to them; the Intent
                    // is new, so only NEW_TASK is set.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                c.startActivity(intent);
                if (c instanceof Activity) {
                    ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } catch (Exception ex) {
            Util.log("startDetailActivity", "" + ex.getMessage());
        }
    }

    /**
     * 此方法为主动调用module内的activity
     *
     * @param c
     * @param sign   规范type若普通模块sign等同type
     * @param name
     * @param params 格式 key- value
     * @param bundle
     */
    public static void startDetailActivity(Context c, String sign, String name, Map<String, String> params, Bundle bundle) {
        try {
            // getActivityName turns a name such as "Detail" into the configured package prefix
            // plus "DetailActivity". When no such class exists, control falls back to startModule
            // with the same bundle, and params are dropped on that path.
            Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName(name));
            if (clazz == null) {//为空跳内部模块
                startModule(c, sign, bundle);
            } else {
                Intent intent = new Intent(c, clazz);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // "sign" is written before params are copied, so a params entry named "sign"
                // replaces it. For example, sign "news" with params {id=5} gives extras sign=news
                // and id=5 under "extra".
                bundle.putString("sign", sign);
                if (params != null) {
                    for (String key : params.keySet()) {
                        bundle.putString(key, params.get(key));
                    }
                }

                intent.putExtra("extra", bundle);

                if (!(c instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                c.startActivity(intent);

                // VideoFullPlay opens with no transition animation; all other detail screens slide
                // in.
                if (name.equals("VideoFullPlay")) {
                    ((Activity) c).overridePendingTransition(0, 0);
                } else {
                    if (c instanceof Activity) {
                        ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }

            }

        } catch (Exception ex) {
            // Reflection, cast and start failures are all logged here and never reach the caller.
            Util.log("startDetailActivity", "" + ex.getMessage());
        }
    }

    public static void startDetailActivityForResult(Context c, String sign, String name, Map<String, String> params, Bundle bundle, int requestCode) {
        // With a null fragment the result is delivered to the activity, so c must be an Activity
        // for the launch to succeed.
        startDetailActivityForResult(c, null, sign, name, params, bundle, requestCode);
    }

    public static void startDetailActivityForResult(Context c, Fragment fragment, String sign, String name, Map<String, String> params, Bundle bundle, int requestCode) {
        try {
            Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName(name));
            Intent intent = new Intent(c, clazz);
            if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putString("sign", sign);
            if (params != null) {
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
            }

            intent.putExtra("extra", bundle);
            // A BaseSimpleFragment receives the result through its own launcher. Otherwise c is
            // cast to Activity, and a failed cast is caught and logged below.
            if (fragment != null && fragment instanceof BaseSimpleFragment) {
                ((BaseSimpleFragment) fragment).startActivityForResultByChild(intent, requestCode);
            } else {
                ((Activity) c).startActivityForResult(intent, requestCode);
            }

            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        } catch (Exception ex) {
            Util.log("startDetailActivityForResult", "" + ex.getMessage());
        }
    }

    /**
     * 拼接跳转链接 规则module_id/uniqueid?key1=value1&key2=value2
     *
     * @param sign
     * @param className
     * @param args
     * @return
     */
    public static String join(String sign, String className, Map<String, String> args) {
        // Builds "sign/className?k1=v1&k2=v2". An empty sign gives "". When args has
        // content_fromid, it is copied into args as "id" for every sign except news, vod and tuji,
        // which changes the caller's map.
        String outLink = "";
        if (!TextUtils.isEmpty(sign)) {
            if (args != null && !Util.isEmpty(args.get("content_fromid"))
                    && !TextUtils.equals("news", sign) && !TextUtils.equals("vod", sign) && !TextUtils.equals("tuji", sign)) {
                args.put("id", args.get("content_fromid"));
            }

            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(className)) {
                sb.append(sign);
                sb.append("/").append(className);
            } else {
                // With no className but with args, the sign is replaced by its module_go_map
                // entry, falling back to the sign itself. Without args the plain sign is used.
                if (args != null) {
                    sb.append(ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, sign, sign));
                } else {
                    sb.append(sign);
                }
            }

            if (args != null) {
                sb.append("?");
                Set<String> set = args.keySet();
                for (Iterator<String> iterator = set.iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    String value = args.get(key);
                    // values are encoded, so a title with "&", "=" or "?" survives parseParams
                    sb.append(key).append("=").append(value == null ? null : Uri.encode(value)).append("&");
                }
                outLink = sb.toString();
                // This drops the trailing "&". For example, "news/Detail?id=5&" becomes
                // "news/Detail?id=5". With an empty args map the lone "?" is dropped instead,
                // giving "news/Detail".
                outLink = outLink.substring(0, outLink.length() - 1);
            } else {
                outLink = sb.toString();
            }
        }
        return outLink;
    }


    /**
     * 解析原来的老rss#格式 rss#id、rss#
     *
     * @param outLink
     * @return
     */
    public static String parseOldOutLink(String outLink) {
        // http(s) and scan links pass through unchanged, as does any link without "#". "rss#"
        // becomes the module_go_map entry for "rss", cut at its first "/", or "rss" when there is
        // no entry. "rss#12" becomes the entry plus "?id=12", or plain "rss" without the id when
        // there is no entry.
        if (!outLink.startsWith("http://") && !outLink.startsWith("https://") && !outLink.startsWith("qrScanList")) {
            try {
                if (outLink.contains("#")) {
                    if (outLink.endsWith("#")) {
                        // replace removes every "#", not only the trailing one, before the lookup.
                        String sign = outLink.replace("#", "");
                        outLink = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, sign, "");
                        if (TextUtils.isEmpty(outLink)) {
                            outLink = sign;
                        } else if (outLink.contains("/")) {
                            outLink = outLink.split("/")[0];
                        }
                    } else {
                        String[] array = outLink.split("#");
                        outLink = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, array[0], "");
                        if (TextUtils.isEmpty(outLink)) {
                            outLink = array[0];
                        } else {
                            outLink += ("?id=" + array[1]);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e("e = " + e.getMessage());
            }
        }
        return outLink;
    }

    /**
     * config配置地址的解析
     * @param sign
     * @param page
     * @param buttonNum
     * @return
     */
    public static String parseConfigOutLink(String sign, String page, int buttonNum) {
        // Looks up the module's "button_go" config map under the key "page/buttonNum". For
        // example, page "detail" and button 2 read "detail/2". The result is "" when there is no
        // entry, which goTo treats as no config link.
        Map<String, String> buttonGoMap = getConfigButtonGoMap(sign);
        return ConfigureUtils.getMultiValue(buttonGoMap, page + "/" + buttonNum, "");
    }

    /**
     * 获取config配置地址
     * @param sign
     * @return
     */
    private static Map<String, String> getConfigButtonGoMap(String sign) {
        return ConfigureUtils.toMap(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "button_go", ""));
    }

    public static String getFragmentName(String arg) {
        // The package prefix comes from Variable.GENERAL_PACKAGE_NAME. For example, "Detail" gives
        // the prefix followed by "DetailFragment". The two methods below use the same prefix with
        // the suffix "Activity" and with no suffix.
        return Variable.GENERAL_PACKAGE_NAME + arg + "Fragment";
    }

    public static String getActivityName(String arg) {
        return Variable.GENERAL_PACKAGE_NAME + arg + "Activity";
    }

    public static String getClassName(String arg) {
        return Variable.GENERAL_PACKAGE_NAME + arg;
    }

    public static void gotoEWM(Context c) {
        try {
            Intent intent = new Intent();
            // Opens the scan screen through an implicit action built from the package name. A
            // missing handler is caught and printed, and the screen slides in from the bottom.
            intent.setAction(c.getPackageName() + ".STARTEWM");
            c.startActivity(intent);
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void gotoRightSlideList(Context c) {
        Intent intent = new Intent();
        // Unlike gotoEWM there is no try here, so a missing handler for this action throws to the
        // caller.
        intent.setAction(c.getPackageName() + ".rightslide");
        c.startActivity(intent);
        if (c instanceof Activity) {
            ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public static void goLoginActivity(Context mContext, String sign) {
        // Delegates with a null Intent.
        goLoginActivity(mContext, sign, null);
    }

    /**
     * 去登录页面
     */
    public static void goLoginActivity(Context c, String sign, Intent intent) {
        // Does nothing when the user already has a token.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (intent == null) {
                intent = new Intent();
            }
            // For example, type "2" gives join(sign, "CompLoginStyle2") = "sign/CompLoginStyle2".
            // goTo sends that through parseOutLink to startDetailActivity. An empty or unknown
            // type uses CompLoginStyle1.
            String userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");
            if (!TextUtils.isEmpty(userLoginType)) {
                String loginName = login_activities.get(userLoginType);
                if (TextUtils.isEmpty(loginName)) {
                    loginName = "CompLoginStyle1";
                }
                goTo(c, join(sign, loginName, null), "", "", null);
            } else {
                goTo(c, join(sign, "CompLoginStyle1", null), "", "", null);
            }
        }
    }

    /**
     * 绑定手机号
     */
    public static void goBindActivity(Context c, String sign) {
        goBindActivity(c, sign, null);
    }


    /**
     * 绑定手机号
     */
    public static void goBindActivity(Context c, String sign, Bundle bundle) {
        // "opration_type" 4 is set only when a new bundle is created, and a caller's bundle is
        // passed unchanged. Login type "2" selects RegisterStyle2 and every other value selects
        // RegisterStyle1.
        String userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putInt("opration_type", 4);
        }
        if (TextUtils.equals("2", userLoginType)) {
            goTo(c, join(sign, "RegisterStyle2", null), "", "", bundle);
        } else {
            goTo(c, join(sign, "RegisterStyle1", null), "", "", bundle);
        }
    }

    /**
     * 去个人中心
     */
    public static void goUserCenterActivity(Context c, String sign) {
        // Sends a logged-out user to login. When logged in, the first module whose native_ui
        // equals the configured UserCenterType is opened by its uniqueid. If none matches, the
        // activity named by the type opens under the given sign. An empty UserCenterType opens
        // nothing.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            goLoginActivity(c, sign);
        } else {
            String userCenterType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "UserCenterType", "");
            if (!TextUtils.isEmpty(userCenterType)) {
                for (String key : ConfigureUtils.mAppMap.keySet()) {
                    Map<String, String> map = ConfigureUtils.getModuleData(key);
                    if (userCenterType.equals(ConfigureUtils.getMultiValue(map, "native_ui", ""))) {
                        goTo(c, join(ConfigureUtils.getMultiValue(map, "uniqueid", ""), "", null), "", "", null);
                        return;
                    }
                }
                startDetailActivity(c, sign, userCenterType, null, null);
            }
        }
    }

    public static void goToComment(Context c, String sign, boolean toCreateComment, Bundle bundle) {
        String name = "";
        // Choice of screen: CreateComment when creating a comment. Otherwise CompCommentStyle3
        // when the config names it, and CommentList for any other value, including the "default"
        // fallback.
        if (toCreateComment) {
            name = "CreateComment";
        } else {
            String commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
            if (TextUtils.equals("CompCommentStyle3", commentStyle)) {
                name = "CompCommentStyle3";
            } else {
                name = "CommentList";
            }
        }
        Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName(name));
        // Nothing happens when the comment activity class cannot be found.
        if (clazz != null) {
            Intent intent = new Intent(c, clazz);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("sign", sign);
            intent.putExtra("extra", bundle);
            c.startActivity(intent);
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }


	/*
	 * 分享界面跳转逻辑：bundle，sign为空
	 * map content,title,content_url
	 */

    public static void goShareActivity(Context c, String sign, Bundle bundle, Map<String, String> map) {
        // "old" is the fallback both for a missing key and, through the empty catch, for a failed
        // lookup. Each known style value selects one share activity by name, and any other value
        // selects ShareOld.
        String shareStyle = "old";
        try {
            shareStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareStyle", "old");
        } catch (Exception e) {
        }
        Class<? extends Activity> clazz;
        if (TextUtils.equals("new", shareStyle)) {
            clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("ShareNew"));
        } else if (TextUtils.equals("mxu_base", shareStyle)) {
            clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("ShareMXU"));
        } else if (TextUtils.equals("four", shareStyle)) {
            clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("ShareMXUNew"));
        } else if (TextUtils.equals("five", shareStyle)) {
            clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CompShareStyle5"));
        } else if (TextUtils.equals("six", shareStyle)) {
            clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("ShareFavor"));
        } else {
            clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("ShareOld"));
        }


        if (clazz != null) {
            Intent intent = new Intent(c, clazz);
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Only content, title and content_url are copied, and only from a non-empty map.
            // "sign" is written last, so it overrides any sign already in the bundle.
            if (map != null && map.size() > 0) {
                bundle.putString("content", map.get("content"));
                bundle.putString("title", map.get("title"));
                bundle.putString("content_url", map.get("content_url"));
            }
            bundle.putString("sign", sign);
            intent.putExtra("extra", bundle);
            c.startActivity(intent);
        }

    }

    /**
     * 推送跳转
     */
    public static void goToForPush(Context c, String sign, String id, String outlink) {
        // "ispush" makes startModule open the module in ModuleActivity whatever the module's level
        // setting.
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        bundle.putString("outLink", outlink);
        bundle.putBoolean("ispush", true);
        // An empty app_id means the configuration is not loaded, so the push bundle goes to the
        // welcome screen instead of being routed now.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))) {
            go2Welcome(c, bundle);
        } else {
            // With an id, join uses the module_go_map entry for the sign; for example, sign "news"
            // and id "7" give that entry (or "news") followed by "?id=7". The push outlink is
            // passed as the item link, so goTo prefers it when it is non-empty.
            Map<String, String> args = null;
            if (!TextUtils.isEmpty(id)) {
                args = new HashMap<String, String>();
                args.put("id", id);
            }
            goTo(c, join(sign, "", args), outlink, null, bundle);
        }
    }

    private static void go2Welcome(Context c, Bundle bundle) {
        Intent it = new Intent();
        // Loaded by reflection; when the class is absent nothing happens. NEW_TASK is always set,
        // because push handling may run without an Activity context.
        Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.welcome.WelcomeActivity");
        if (clazz != null) {
            it.setClass(c, clazz);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);//打开已有关联的activity,而且在之前activity之间的activity也结束
            if (bundle != null) {
                it.putExtra("extra", bundle);
            }
            c.startActivity(it);
        }
    }

    public static void go2ImagesSelection(Context c, Bundle bundle) {
        Intent it = new Intent();
        // Found by reflection and skipped when the class is missing. The bundle is attached under
        // "extra" only when given.
        Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.images.ImagesSelectionActivity");
        if (clazz != null) {
            it.setClass(c, clazz);
            if (bundle != null) {
                it.putExtra("extra", bundle);
            }
            c.startActivity(it);
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
            }
        }
    }

    public static void go2ImagesPreview(Context c, Bundle bundle) {
        Intent it = new Intent();
        // Same pattern as the image selection launcher, for the preview screen.
        Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.images.ImagesPreviewActivity");
        if (clazz != null) {
            it.setClass(c, clazz);
            if (bundle != null) {
                it.putExtra("extra", bundle);
            }
            c.startActivity(it);
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
            }
        }
    }

    public static void goPayOrder(Context c, Fragment fragment, String sign, String title, String info, String price,
                                  String ordernum, String pay_url, ArrayList<OrderPayBean> payList) {
        // Packs the order fields and the payment type list for the GoPay screen. The screen is
        // started for a result with Constants.ORDER_REQUESTCODE, and the result goes to the
        // fragment when it is a BaseSimpleFragment.
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_PAY_TITLE", title);
        bundle.putString("ORDER_INFO", info);
        bundle.putString("ORDER_PRICE", price);
        bundle.putString("ORDER_NUMBER", ordernum);
        bundle.putString("ORDER_PAY_URL", pay_url);
        bundle.putSerializable("ORDER_PAY_TYPE_LIST", payList);
        startDetailActivityForResult(c, fragment, sign, "GoPay", null, bundle, Constants.ORDER_REQUESTCODE);
    }


    /**
     * 去摄像
     *
     * @param c
     * @param sign
     * @param pictureNum             最多可以发表的图片/视频 不能超过上限
     * @param video_max_time         视频最长时间
     * @param audio_max_time         语音最长时间
     * @param show_picture
     * @param show_video
     * @param show_audio
     * @param default_selected       默认选中项
     * @param with_filter            是否有预拍的滤镜选项
     * @param nextClassName
     * @param onlyAttachment
     * @param onlyStreamingMedia
     */
    public static void goCamera(Context c, String sign, int pictureNum,
                                int video_max_time, int audio_max_time, boolean show_picture, boolean show_video,
                                boolean show_audio, int default_selected, boolean with_filter, String nextClassName, boolean onlyAttachment, boolean onlyStreamingMedia) {
        // Each option is stored under its CameraConfig key. The link "sign/Camera" is routed
        // through goTo, so the bundle reaches the Camera activity through startDetailActivity, or
        // the module when that class is missing.
        Bundle bundle = new Bundle();
        bundle.putInt(CameraConfig.camera_image_max_num, pictureNum);
        bundle.putInt(CameraConfig.camera_video_max_time, video_max_time);
        bundle.putInt(CameraConfig.camera_audio_max_time, audio_max_time);
        bundle.putBoolean(CameraConfig.camera_show_picture, show_picture);
        bundle.putBoolean(CameraConfig.camera_show_video, show_video);
        bundle.putBoolean(CameraConfig.camera_show_audio, show_audio);
        bundle.putInt(CameraConfig.camera_default_selected, default_selected);
        bundle.putBoolean(CameraConfig.camera_with_filter, with_filter);
        bundle.putString(CameraConfig.camera_next_className, nextClassName);
        bundle.putBoolean(CameraConfig.camera_only_attachment, onlyAttachment);
        bundle.putBoolean(CameraConfig.camera_only_streamingMedia, onlyStreamingMedia);
        goTo(c, join(sign, "Camera", null), "", "", bundle);
    }

    public static void goCamera(Context c, String sign, int pictureNum,
                                boolean show_audio, int default_selected, boolean with_filter, String nextClassName,
                                boolean onlyAttachment) {
        // Defaults passed on: video max time 10, audio max time 60, picture and video shown,
        // streaming-media-only on.
        goCamera(c, sign, pictureNum, 10, 60, true, true, show_audio, default_selected, with_filter, nextClassName, onlyAttachment, true);
    }

    /**
     * @param c
     * @param sign
     * @param evenBusAction 结果回传所用的action
     * @param video_max_time
     */
    public static void goWXCamera(Context c, String sign, String evenBusAction, int video_max_time) {
        // The action stored under camera_broadcast_action names the channel the camera screen uses
        // to return its result. If the CameraWX activity is missing, the module opens with the
        // same bundle. Otherwise the screen slides in from the bottom.
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putInt(CameraConfig.camera_video_max_time, video_max_time);
        bundle.putString(CameraConfig.camera_broadcast_action, evenBusAction);
        try {
            Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CameraWX"));
            if (clazz == null) {
                startModule(c, sign, bundle);
            } else {
                Intent intent = new Intent(c, clazz);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("sign", sign);
                intent.putExtra("extra", bundle);

                if (!(c instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                c.startActivity(intent);

                if (c instanceof Activity) {
                    ((Activity) c).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                }

            }

        } catch (Exception ex) {
            Util.log("goWXCamera Error", "" + ex.getMessage());
        }

    }

    public static void showToast(Context c, String msg) {
        CustomToast.showToast(c, msg, 0, 0);
    }


    public static void goLiveInteractive(Context c, String sign, Map<String, String> map, Bundle bundle, String outLink) {
        // The UI class name comes from the module attribute
        // "attrs/CompLiveInteractive/compUIStyleUniqueid", with CompLiveInteractiveStyle1 as the
        // default. A non-empty outLink still takes precedence in goTo.
        String classNameUi = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign),
                "attrs/CompLiveInteractive/compUIStyleUniqueid", "CompLiveInteractiveStyle1");
        goTo(c, Go2Util.join(sign, classNameUi, map), outLink, "", bundle);
    }

    /**
     * 去小象直播
     *
     * @param c
     * @param outLink
     */
    public static void goXxLive(Context c, String outLink) {
        // outLink must not be null. A null value fails at the contains call further down and ends
        // in the toast.
        try {
            String zhubo_number = "";
            String type = "";
            if (!TextUtils.isEmpty(outLink)) {
                // A link containing "live_record" selects the replay type, and any other non-empty
                // link selects "live".
                if (outLink.contains("live_record")) {// 小象直播回看
                    type = "live_record";
                } else {
                    type = "live";
                }

                if (outLink.contains("content_id")) {
                    // The value after "content_id" and its "=" is taken. For "...content_id=42",
                    // this gives "42". A later "&param" would stay attached.
                    zhubo_number = outLink.split("content_id")[1].split("=")[1];
                }
            }

            Intent intent = new Intent();
            // A link containing "xxlive" opens XXMainActivity; every other link opens
            // XXHostMainActivity.
            if (TextUtils.equals(outLink, "xxlive") || outLink.contains("xxlive")) {
                intent.setClassName(c, "com.zenbefen.android.factory.XXMainActivity");
            } else {
                intent.setClassName(c, "com.zenbefen.android.factory.XXHostMainActivity");
            }

            Bundle bundle = new Bundle();
            // 放入用户信息
            bundle.putString("userName", Variable.SETTING_USER_ID);
            // 用户昵称
            bundle.putString("nickName", Variable.SETTING_USER_NAME);
            // 用户头像
            bundle.putString("avatar", Variable.SETTING_USER_AVATAR);
            // 电话号码
            bundle.putString("mobile", Variable.SETTING_USER_MOBILE);
            // type and zhubo_number are passed only as a pair; with either one empty, neither is
            // set.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(zhubo_number)) {
                bundle.putString("type", type);
                bundle.putString("zhubo_number", zhubo_number);
            }

            // 放入appkey和secret等信息
            Map<String, String> xxmap = ConfigureUtils.getModuleData("xxlive");
            String appKey = ConfigureUtils.getMultiValue(xxmap, "attrs/XXAppKey", "");
            String appSecret = ConfigureUtils.getMultiValue(xxmap, "attrs/XXAppSecret", "");
            String navBarBackground = ConfigureUtils.getMultiValue(xxmap, "attrs/navBarBackground", "");
            String navBarTitle = ConfigureUtils.getMultiValue(xxmap, "attrs/navBarTitle", "");
            // The app key, secret and nav-bar colour are required and the title may be empty.
            // Throwing here reuses the catch below to show the not-configured toast.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(navBarBackground)) {
                bundle.putString("appKey", appKey);
                bundle.putString("appSecret", appSecret);
                bundle.putString("appColor", navBarBackground);
                bundle.putString("appTitle", navBarTitle);
            } else {
                throw new Exception("没有参数");
            }

            // Unlike the other launchers, the extras are put directly on the Intent and not nested
            // under "extra".
            intent.putExtras(bundle);
            c.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(c, "该模块未配置");
        }
    }

}
