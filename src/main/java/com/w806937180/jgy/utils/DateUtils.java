package com.w806937180.jgy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times in milliseconds with a few fixed patterns, and parses them back.
 */
public class DateUtils {

    public enum DatePattern {
        ONLY_DAY("yyyy-MM-dd"),
        ONLY_YEAR_ONE_MONTH_DAY("yyyy年MM月dd日"),
        ONLY_MONTH_DAYs("MM月dd日"),
        ONLY_HOUR_MINUTE("HH:mm");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String longToString(long time, DatePattern pattern) {
        return new SimpleDateFormat(pattern.getValue(), Locale.CHINA).format(new Date(time));
    }

    /**
     * Returns null when the text doesn't fit the pattern.
     */
    public static Date stringToDate(String date, DatePattern pattern) {
        try {
            return new SimpleDateFormat(pattern.getValue(), Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
