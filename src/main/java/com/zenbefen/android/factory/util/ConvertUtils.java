/*
 * Lenient string-to-type conversions. Each parser trims its input and returns the default (0 where
 * none is given) when the value is null, blank or malformed, because a null throws inside the try
 * and lands in the same catch.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 类型转换：配置和接口中的值都是字符串，取不到或格式不对时返回默认值
 */
public class ConvertUtils {

    /**
     * "1" 和 "true"（不分大小写）为 true，其余为 false
     */
    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // For example, " 1 " and "TRUE" give true, while "0", "yes" and "2" give false. The
        // default applies only to empty input.
        return "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        try {
            // Integers only: "3.5" fails, and so does "99999999999" because it overflows an int;
            // both return the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            // No overload with a default exists here, so failure is always 0.
            return 0;
        }
    }

    public static float toFloat(String value) {
        return toFloat(value, 0);
    }

    public static float toFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String toString(Object value) {
        return toString(value, "");
    }

    public static String toString(Object value, String defaultValue) {
        // A non-null value goes through String.valueOf, so an Integer 5 becomes "5".
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * 返回第一个非空的字符串，全为空时返回 ""
     */
    public static String outFirstNotEmpty(String... values) {
        // Null and empty entries are skipped; for example, (null, "", "a", "b") returns "a".
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * 把链接里的中文等非 ASCII 字符按 UTF-8 编码，其余字符不变
     */
    public static String convertChinese(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Characters above 0x7f are outside ASCII and are encoded one at a time. For example,
            // 中 becomes %E4%B8%AD; ASCII characters such as / or ? are never escaped.
            if (c > 0x7f) {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 support is required of every Java platform, so this fallback that
                    // keeps the raw char is not expected to run.
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
