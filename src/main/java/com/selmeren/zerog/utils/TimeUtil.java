/*
 * Parses a Weibo-style created_at string with a US-locale pattern and turns it into a Chinese
 * display label. It tries the finest label that fits, from "just now" through minutes ago and
 * today's time to a plain date.
 */
package com.selmeren.zerog.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 微博 created_at（如 "Tue May 31 17:46:55 +0800 2011"）转为显示用的时间：
     * 刚刚 / N分钟前 / 今天 HH:mm / MM-dd HH:mm / yyyy-MM-dd
     */
    public static String parseTime(String createdAt) {
        if (TextUtils.isEmpty(createdAt)) {
            return "";
        }
        Date date;
        try {
            // Locale.US lets the English day and month names parse on any device locale.
            date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(createdAt);
        } catch (ParseException e) {
            // Text that does not parse is shown unchanged.
            return createdAt;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // The diff >= 0 check keeps future timestamps from showing as "just now"; they fall
        // through to the calendar checks.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // Whole minutes, truncated: 125 seconds gives 2.
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Same year and day of year in the device's default time zone means today, e.g. a post
        // from 3 hours ago that is past the one-hour window.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                return "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
