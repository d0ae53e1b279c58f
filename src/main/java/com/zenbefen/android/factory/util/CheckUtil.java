/*
 * Regex checks for phone numbers and email addresses. Both trim the input first and return false
 * on null or empty.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class CheckUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 11 位、1 开头的大陆手机号
     */
    public static boolean checkPHONE(String mobile) {
        return !TextUtils.isEmpty(mobile) && PHONE.matcher(mobile.trim()).matches();
    }

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }
}
