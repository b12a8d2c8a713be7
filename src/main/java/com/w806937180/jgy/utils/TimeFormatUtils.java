/*
 * Chooses milliseconds or text by whether the string is all digits, then prints month and day in
 * the device time zone. Empty input gives "".
 */
package com.w806937180.jgy.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a job's publish date, given as milliseconds or as "yyyy-MM-dd[ HH:mm:ss]" text, as
 * "MM月dd日".
 */
public class TimeFormatUtils {

    public static String getDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        if (TextUtils.isDigitsOnly(time)) {
            date = new Date(Long.parseLong(time));
        } else {
            try {
                // parse(String) reads only the leading yyyy-MM-dd and ignores a trailing "
                // HH:mm:ss".
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            } catch (ParseException e) {
                // Unparseable text, such as "abc", is returned unchanged rather than blank.
                return time;
            }
        }
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
    }
}
