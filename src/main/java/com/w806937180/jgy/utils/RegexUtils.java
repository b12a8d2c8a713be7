package com.w806937180.jgy.utils;

import java.util.regex.Pattern;

/**
 * Format checks for e-mail addresses, mobile numbers and 18-digit ID card numbers.
 */
public class RegexUtils {

    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    // Mobile number segments in use: 13x, 145-149, 15x (not 154), 162/165-167, 170-178, 18x, 19x.
    private static final String REGEX_MOBILE_EXACT = "^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9\\d)\\d{8}$";
    // Area code, birth date 18xx-20xx, sequence number and check character.
    private static final String REGEX_ID_CARD18 =
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isEmail(CharSequence input) {
        return isMatch(REGEX_EMAIL, input);
    }

    public static boolean isMobileExact(CharSequence input) {
        return isMatch(REGEX_MOBILE_EXACT, input);
    }

    /**
     * True for an 18-digit ID number whose last character is the check code of the first 17.
     */
    public static boolean isIDCard18(CharSequence input) {
        if (!isMatch(REGEX_ID_CARD18, input)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (input.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(input.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
