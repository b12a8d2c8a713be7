// Stand-in for XG push (not served): registers this device under an account and tags it; results reach the app's receiver as FEEDBACK broadcasts.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final String token = UUID.randomUUID().toString().replace("-", "");
    private static String account;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    /** Binds the device token to account; the callback gets the token on the main thread. */
    public static void registerPush(final Context context, String account, final XGIOperateCallback callback) {
        XGPushManager.account = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
            }
        });
        feedback(context, XGPushBaseReceiver.TYPE_REGISTER, XGPushBaseReceiver.EXTRA_TOKEN, token);
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
        feedback(context, XGPushBaseReceiver.TYPE_SET_TAG, XGPushBaseReceiver.EXTRA_TAG, tag);
    }

    /** The account of the last registration (null before any). */
    public static String getAccount() {
        return account;
    }

    public static Set<String> getTags() {
        return tags;
    }

    private static void feedback(final Context context, int type, String key, String value) {
        final Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(key, value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
