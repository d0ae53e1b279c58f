/*
 * Converts between time strings, millisecond timestamps and display text. Every string input goes
 * through toMillis, which treats all-digit input as a timestamp and otherwise tries the caller's
 * format, then three fixed patterns. The display methods show relative text for the last 24 hours
 * via getRelativeTime, or a date pattern chosen by isThisYear. All formatting uses the default
 * locale and time zone.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的换算与显示：时间戳与字符串互转，列表上的“刚刚/N分钟前/N小时前”
 */
public class DataConvertUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Ordered from Sunday, matching Calendar.DAY_OF_WEEK minus one.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 毫秒时间戳按 format 格式化，如 "yyyy-MM-dd HH:mm"
     */
    public static String timestampToString(long timestamp, String format) {
        // A new SimpleDateFormat is created on each call because the class isn't thread-safe and
        // keeps parse state internally.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * 时间字符串转毫秒：纯数字时 10 位以内按秒算，否则按 "yyyy-MM-dd HH:mm:ss" 解析；
     * 解析不了返回 0
     */
    public static long timestampToLong(String time) {
        return toMillis(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 今天是星期几，如 "星期一"
     */
    public static String getNowWeek() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a valid index into
        // WEEK_DAYS.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 距今 1 分钟内为“刚刚”，1 小时内“N分钟前”，24 小时内“N小时前”，更早的按 format 格式化
     */
    public static String getRefrshTime(long timestamp, String format) {
        String relative = getRelativeTime(timestamp);
        // Unlike the list helpers, there is no year check here: anything older than a day uses the
        // caller's format.
        return relative != null ? relative : timestampToString(timestamp, format);
    }

    /**
     * 列表时间：time 按 format 解析（或为时间戳），24 小时内显示相对时间，
     * 今年的显示 "MM-dd"，更早的 "yyyy-MM-dd"；解析不了原样返回
     */
    public static String standard_MixList(String time, String format) {
        long timestamp = toMillis(time, format);
        // Zero means toMillis failed, so the raw string is shown as received. A timestamp at or
        // before the epoch also takes this path.
        if (timestamp <= 0) {
            return time;
        }
        String relative = getRelativeTime(timestamp);
        if (relative != null) {
            return relative;
        }
        // A time from an earlier year keeps the year prefix, so older items can't be confused with
        // this year's.
        return timestampToString(timestamp, isThisYear(timestamp) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * 列表时间的详细形式：今年的 "MM-dd HH:mm"，更早的 "yyyy-MM-dd HH:mm"；解析不了原样返回
     */
    public static String standard_MixListDetail(String time, String format) {
        long timestamp = toMillis(time, format);
        if (timestamp <= 0) {
            return time;
        }
        return timestampToString(timestamp, isThisYear(timestamp) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    // 24 小时内的相对时间，其余（含将来的时间）返回 null
    private static String getRelativeTime(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;
        // A future time gives a negative diff and falls back to absolute formatting, as does
        // anything a full day or more old.
        if (diff < 0 || diff >= DAY) {
            return null;
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division truncates: 119 seconds shows as 1分钟前, and 5.9 hours shows as 5小时前.
            return diff / MINUTE + "分钟前";
        }
        return diff / HOUR + "小时前";
    }

    private static boolean isThisYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The current year is read before the calendar is moved, so one instance serves both sides
        // of the comparison.
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR) == year;
    }

    // 纯数字按时间戳（10 位以内为秒），否则按 format 解析；失败返回 0
    private static long toMillis(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        if (time.matches("\\d+")) {
            try {
                long value = Long.parseLong(time);
                // Up to 10 digits counts as seconds and is multiplied by 1000; a 13-digit value is
                // kept as milliseconds.
                return time.length() <= 10 ? value * 1000 : value;
            } catch (NumberFormatException e) {
                // Reached only when the digits overflow a long.
                return 0;
            }
        }
        // 按 format 解析不了时，再试去掉秒或只有日期的写法
        String[] formats = {format, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : formats) {
            // Skips a null or empty caller format.
            if (TextUtils.isEmpty(f)) {
                continue;
            }
            try {
                // SimpleDateFormat.parse may stop before the end of the text, so "yyyy-MM-dd" also
                // accepts a full date-time and drops the time. The order of formats therefore
                // matters: longer patterns come first.
                Date date = new SimpleDateFormat(f, Locale.getDefault()).parse(time);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException e) {
                // 换下一种写法
            }
        }
        return 0;
    }
}
