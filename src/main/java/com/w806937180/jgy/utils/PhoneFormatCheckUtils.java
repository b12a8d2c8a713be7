package com.w806937180.jgy.utils;

import java.util.regex.Pattern;

/**
 * Checks mainland China mobile numbers: 11 digits starting with 13 to 19.
 */
public class PhoneFormatCheckUtils {

    public static boolean isChinaPhoneLegal(String str) {
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }
}
