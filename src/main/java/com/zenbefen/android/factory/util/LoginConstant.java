/*
 * Shared static list of login-flow screens that MobileLoginUtil finishes and clears after a
 * successful login.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程中打开的页面（注册、验证邮箱等），登录成功后一起关闭
 */
public class LoginConstant {
    public static List<Activity> login_activities = new ArrayList<Activity>();
}
