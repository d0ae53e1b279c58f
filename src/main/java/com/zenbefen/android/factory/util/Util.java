/*
 * Static helpers for dp and 320-wide size conversion, view handling, network and version queries,
 * request headers, login-gated checks, app and page control, a FinalDb cache keyed by URL,
 * screenshot folders and time formatting. Many helpers reach the app through
 * BaseApplication.getInstance(), so the application must exist first. Several also read shared
 * state in Variable: screen width, user token, language and debug flag. The cache methods work on
 * any bean class by reflection, through its url, data and save_time fields. Network results arrive
 * through DataRequestUtil callbacks, while loadUrl makes a blocking network call.
 */
package com.zenbefen.android.factory.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.UserInfoConstants;
import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 通用工具：尺寸换算、网络状态、应用控制、请求头、本地缓存
 */
public class Util {
    /**
     * getFinalDb and clearDatabase both use this name, so they touch the same database file.
     */
    public static final String DB_NAME = "factory.db";
    /**
     * A main-thread handler, created lazily and shared by every caller of getHandler.
     */
    private static Handler mHandler;

    private static Context getContext() {
        return BaseApplication.getInstance();
    }

    /*********************** 尺寸 ***********************/

    public static int toDip(int dip) {
        return toDip((float) dip);
    }

    /**
     * dp 转像素
     */
    public static int toDip(float dip) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dip) {
        return toDip(dip);
    }

    public static int dip2px(float dip) {
        return toDip(dip);
    }

    /**
     * 按 320 宽的设计稿换算到当前屏宽（px）；屏宽未知时按 dp 换算
     */
    public static int parseSize320(int size) {
        if (Variable.WIDTH <= 0) {
            return toDip(size);
        }
        // Scales linearly from a 320 px design width: on a 1080 px wide screen, size 16 gives 16 *
        // 1080 / 320 = 54.0, plus 0.5, so 54 px. Until ScreenUtil has set WIDTH, the value falls
        // back to dp conversion.
        return (int) (size * Variable.WIDTH / 320.0f + 0.5f);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static android.graphics.Bitmap getBitMapFromResource(Context context, int resId) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 设置文字，text 为 null 时清空
     */
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        // Single line with a trailing ellipsis, so long text is cut at the end.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Handler getHandler(Context context) {
        // Whatever context is passed, the handler is bound to the main looper.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public static boolean isEmpty(String str) {
        // Besides null and "", the literal text "null" also counts as empty.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * 按 UTF-8 做 URL 编码，null 得到空串
     */
    public static String enCodeUtf8(String str) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, so a space becomes "+": "a b" gives "a+b".
        return str == null ? "" : URLEncoder.encode(str, "UTF-8");
    }

    /**
     * 指定尺寸的图片地址。接口返回的图片地址已是完整地址，原样返回，null 得到空串
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        // Width and height do not change the result.
        return url == null ? "" : url;
    }

    public static void log(String tag, String msg) {
        // String.valueOf keeps a null message printable as "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        LogUtil.d(msg);
    }

    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Each byte becomes two lowercase hex digits, giving a 32-character string.
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the fallback is the decimal hashCode, a different format from the
            // hex digest. str must not be null, because the fallback calls hashCode on it too.
            return String.valueOf(str.hashCode());
        }
    }

    /*********************** 网络 ***********************/

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service or no active network counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected active Wi-Fi network counts; mobile data returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 每个请求都带上的请求头
     */
    public static Map<String, String> getRequestHeader(Context context) {
        Map<String, String> headers = new HashMap<>();
        // Produces "APP_USER_AGENT/versionName (Android release)", with an empty version name when
        // the package lookup fails.
        headers.put("User-Agent", Variable.APP_USER_AGENT + "/" + getVersionName(context) + " (Android " + android.os.Build.VERSION.RELEASE + ")");
        return headers;
    }

    public static String getDeviceToken(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Hashes the Android ID with md5, so callers get 32 hex digits, or "" when the ID is
        // missing.
        return TextUtils.isEmpty(id) ? "" : md5(id);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A lookup failure and a null versionName both map to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 fetch only basic package info; any failure returns null, which the callers
            // turn into defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getDebug() {
        return Variable.IS_MXU_DEBUG ? 1 : 0;
    }

    /**
     * 广告统计：type 为 1 是展示，2 是点击；有第三方监测地址时请求该地址
     */
    public static void customADStatistics(Context context, String type, String outlink, String id, String title, String tracker) {
        // type, outlink, id and title are only logged; a request goes out only when tracker is
        // non-empty.
        log("ad_statistics", "type=" + type + " id=" + id + " title=" + title + " outlink=" + outlink);
        if (!TextUtils.isEmpty(tracker)) {
            // No success or error listener is passed for the tracker request.
            DataRequestUtil.getInstance(context).request(tracker, null, null);
        }
    }

    /**
     * 需要验证的模块：未登录先登录，再请求 url 校验，通过时 goNext(true)
     */
    public static void isNeedCheck(final Context context, final String url, final String sign, final IGoNextListener listener) {
        // Without a token, the user goes to login first; on success the method calls itself again
        // with a token set, so the request branch runs. If login never reports success, the
        // listener is never called.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    // url was made before the login: it carries no token yet
                    isNeedCheck(context, url + "&access_token=" + Variable.SETTING_USER_TOKEN, sign, listener);
                }
            });
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                listener.goNext(ValidateHelper.isHogeValidData(context, result));
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the connection-error toast and still calls goNext(false),
                // so the caller hears back either way.
                CustomToast.showToast(context, R.string.error_connection, 0, 101);
                listener.goNext(false);
            }
        });
    }

    /**
     * 同步 GET（在子线程调用），返回响应正文；连接失败或非 2xx 时抛出 IOException
     */
    public static String loadUrl(String url) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        // Uses the client held by OkHttpUtils, so that client's settings apply; execute blocks the
        // calling thread until the response arrives.
        okhttp3.Response response = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("response code " + response.code());
            }
            return response.body().string();
        } finally {
            // The finally closes the response on both the success path and the error path, after
            // any body has been read.
            response.close();
        }
    }

    /**
     * 取当前登录用户的信息（userInfo/m_member），在主线程回调
     */
    public static void getUserInfo(Context context, final LoadUserInfoListener listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, UserInfoConstants.m_member);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Parses with JsonUtil.getSettingList only when isValidData passes and
                // getHogeValidData returns "success"; otherwise the list is null and error() is
                // called. Only the first UserBean goes to success.
                List<UserBean> list = ValidateHelper.isValidData(null, result) && "success".equals(ValidateHelper.getHogeValidData(null, result))
                        ? JsonUtil.getSettingList(result) : null;
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    listener.success(list.get(0));
                } else {
                    listener.error();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }

    /*********************** 应用 ***********************/

    public static void switchLanguage(Context context) {
        // Only the exact value "English" selects English; anything else, including null, gives
        // simplified Chinese.
        Locale locale = "English".equals(Variable.APP_LANGUAGE) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        Configuration config = context.getResources().getConfiguration();
        // Resources are updated only when the locale differs; views already inflated are not
        // refreshed by this call.
        if (!locale.equals(config.locale)) {
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    public static void restartApplication(Context context) {
        restartApplication(context, true);
    }

    /**
     * 关闭所有页面并结束进程，restart 为 true 时先重新打开启动页
     */
    public static void restartApplication(Context context, boolean restart) {
        if (restart) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                // Combined with NEW_TASK, CLEAR_TASK starts the launch activity in a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
        BaseApplication.getInstance().finishAllSecondActivity();
        // The process is killed right after finishing the other activities; with restart false,
        // the app simply exits.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many running services as the system returns; matching is
        // on the fully qualified class name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 应用是否在前台：本进程是前台进程
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only this app's own process at IMPORTANCE_FOREGROUND counts; any lower
                // importance returns false.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 打开其他应用的链接，如 scswitchapp://
     */
    public static void openApp(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the intent, such as no app handling the link, shows the
            // app_not_install toast.
            CustomToast.showToast(context, getString(R.string.app_not_install), 0, 101);
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void InstallApp(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 切换主页面的子页面：隐藏旧页面，已加入的新页面直接显示，否则加入并缓存；返回新的 sign
     */
    public static String changeMainFragment(FragmentTransaction transaction, int containerId, HashMap<String, Fragment> fmap,
                                            String oldSign, String newSign, Fragment fragment, Bundle bundle) {
        // Looks up the previous page by oldSign; it is hidden unless it is the same fragment being
        // shown.
        Fragment old = oldSign == null ? null : fmap.get(oldSign);
        if (old != null && old != fragment) {
            transaction.hide(old);
        }
        // An already added fragment is only shown again and keeps its state. A new one is added
        // with newSign as its tag and cached in fmap, so later switches find it.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, newSign);
            fmap.put(newSign, fragment);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity has saved its
        // state; the change may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        return newSign;
    }

    /*********************** 数据库 ***********************/

    public static FinalDb getFinalDb() {
        return FinalDb.create(getContext(), DB_NAME);
    }

    /**
     * 清空所有表的数据，表结构保留
     */
    public static void clearDatabase() {
        SQLiteDatabase db = getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Lists the user tables and skips Android's metadata table and SQLite's autoincrement
        // table, so their bookkeeping stays.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        try {
            while (cursor.moveToNext()) {
                // The table names come from sqlite_master, which is why they are concatenated into
                // the SQL rather than bound.
                db.execSQL("DELETE FROM " + cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 按 url 缓存接口数据：已有记录时更新，否则新增
     */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        try {
            // Looks for an existing row with the same url first, so through this method each url
            // keeps one cache row that is updated in place.
            Object bean = find(fdb, clazz, url);
            boolean exists = bean != null;
            if (!exists) {
                bean = clazz.newInstance();
                setField(bean, "url", url);
            }
            setField(bean, "data", data);
            // save_time is stored as a string of epoch milliseconds.
            setField(bean, "save_time", String.valueOf(System.currentTimeMillis()));
            if (exists) {
                fdb.update(bean);
            } else {
                fdb.save(bean);
            }
        } catch (Exception e) {
            LogUtil.e("save " + clazz.getSimpleName() + ":" + e);
        }
    }

    public static <T> T find(FinalDb fdb, Class<T> clazz, String url) {
        // Loads every row of the class and compares url in Java, so the cost grows with the table;
        // a null url or an empty table gives null.
        List<T> list = fdb.findAll(clazz);
        if (list != null && url != null) {
            for (T bean : list) {
                if (url.equals(getField(bean, "url"))) {
                    return bean;
                }
            }
        }
        return null;
    }

    private static void setField(Object bean, String name, Object value) {
        try {
            // getDeclaredField looks only at the bean's own class, so a url, data or save_time
            // field declared in a superclass is treated as absent.
            Field field = bean.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(bean, value);
        } catch (Exception e) {
            // the bean has no such column
        }
    }

    private static Object getField(Object bean, String name) {
        try {
            Field field = bean.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(bean);
        } catch (Exception e) {
            // Any reflection failure reads as null, which find treats as no match.
            return null;
        }
    }

    /*********************** 截图 ***********************/

    /**
     * 播放器截图的目录，以 "/" 结尾（应用文件目录下的 screenshot/）
     */
    public static String getScreenShotPath() {
        return screenShotDir("screenshot");
    }

    /**
     * 截图编辑后保存的目录，以 "/" 结尾；与截图目录分开，换视频清空截图时不受影响
     */
    public static String getScreenShotSaveOnPath() {
        return screenShotDir("screenshot_save");
    }

    /**
     * 截图目录中的 png 图片，按拍摄先后排列（先拍的在前）
     */
    public static ArrayList<String> getScreenShotPicture() {
        // listFiles returns null when the folder cannot be read, and that case is handled as
        // empty.
        File[] files = new File(getScreenShotPath()).listFiles();
        ArrayList<File> pngs = new ArrayList<File>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".png")) {
                    pngs.add(file);
                }
            }
        }
        Collections.sort(pngs, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.valueOf(a.lastModified()).compareTo(b.lastModified());
                // Orders by modification time, oldest first; equal times fall back to name order
                // so the result is stable.
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        ArrayList<String> paths = new ArrayList<String>();
        for (File file : pngs) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    private static String screenShotDir(String name) {
        File dir = new File(StorageUtils.getPath(getContext()), name);
        // mkdirs creates the folder if it is missing, and the returned path always ends with a
        // separator so callers can append a file name.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /*********************** 视频播放 ***********************/

    /**
     * 毫秒转为 "mm:ss"，满一小时为 "h:mm:ss"
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Example: 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05"; 65,000 ms
        // gives "01:05".
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 删除文件；目录连同其中的文件一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file, so only directories recurse. Children are removed
        // first because a directory that still has contents cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static boolean hasStorage() {
        // True only when external storage is mounted read-write; a read-only mount returns false.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static void startAnimation(View view, android.view.animation.Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        // Same check as the one-argument form; the context is not used.
        return isServiceRunning(className);
    }

    /**
     * 该包名的应用是否已安装
     */
    public static boolean getAppState(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws for a package that is not installed, which gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开已安装的应用：有入口类名时打开该页面，参数（k=v&k=v）放进 intent
     */
    public static void openApp(Context context, String packageName, String mainActivity, String params) {
        Intent intent;
        if (TextUtils.isEmpty(mainActivity)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent();
            intent.setClassName(packageName, mainActivity);
        }
        // Without an intent, for example when no launch entry exists for the package, the method
        // returns silently.
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            for (String pair : params.split("&")) {
                // Splits at the first "=" only, so "url=a=b" gives key url and value a=b. Pairs
                // without "=" are skipped, and every value is put as a string.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设备说明：厂商、型号和系统版本
     */
    public static String getDeviceInfo(Context context) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android " + android.os.Build.VERSION.RELEASE;
    }
}
