/*
 * Fills the shared Variable fields at startup: the file cache path, the version name and the
 * signed-in user read back from preferences. It then starts push according to the stored notify
 * setting, which counts as on when it was never set.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.GetuiInitUtil;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;

/**
 * 配置读取后的应用初始化：文件目录、版本号、已登录的用户、推送（按接收通知的设置开启或关闭，默认开启）
 */
public class InitUtil {

    public static void init(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache is used instead.
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File fileDir = new File(cacheDir, "file");
        fileDir.mkdirs();
        // 以 / 结尾，清理缓存时删除其上级目录
        Variable.FILE_PATH = fileDir.getAbsolutePath() + "/";
        Variable.APP_VERSION_NAME = Util.getVersionName(context);
        // 读回上次登录的用户（MobileLoginUtil.saveUser 保存）
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        Variable.SETTING_USER_TOKEN = sp.get("access_token", "");
        Variable.SETTING_USER_ID = sp.get("member_id", "");
        Variable.SETTING_USER_NAME = sp.get("member_name", "");
        Variable.SETTING_USER_AVATAR = sp.get("avatar", "");
        Variable.SETTING_USER_MOBILE = sp.get("mobile", "");
        // The bound-mobile flag comes only from whether a mobile is stored, the same rule saveUser
        // applies.
        Variable.IS_BIND_MOBILE = !TextUtils.isEmpty(Variable.SETTING_USER_MOBILE);
        GetuiInitUtil.initGetui(context, SharedPreferenceService.getInstance(context).get(Constants.IS_REVEIVE_NOTIFY, true));
    }
}
