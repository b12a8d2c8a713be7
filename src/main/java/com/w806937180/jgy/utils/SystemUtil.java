package com.w806937180.jgy.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device information.
 */
public class SystemUtil {

    /**
     * The device IMEI, or "" when there is none or the phone-state permission is missing.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
