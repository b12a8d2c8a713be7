/*
 * Shows msg briefly; call it from a Looper thread, usually the main one.
 */
package com.w806937180.jgy.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public class ToastUtil {

    public static void tosi(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
