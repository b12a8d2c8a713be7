package com.w806937180.jgy.utils;

import android.content.Context;

import com.tamic.novate.Novate;

/**
 * Holds the one Novate client. setBaseUrl may come after getInstanst: create() reads the base URL
 * at the time it is called.
 */
public class NovateUtil {
    private static Novate.Builder sBuilder;
    private static Novate sNovate;
    private static String sBaseUrl;

    public static synchronized Novate getInstanst(Context context) {
        if (sNovate == null) {
            sBuilder = new Novate.Builder(context.getApplicationContext()).baseUrl(sBaseUrl);
            sNovate = sBuilder.build();
        }
        return sNovate;
    }

    public static synchronized void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
        if (sBuilder != null) {
            sBuilder.baseUrl(baseUrl);
        }
    }
}
