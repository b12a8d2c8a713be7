// Stand-in for XG push (not served): the app's push receiver base; hands PUSH_MESSAGE and FEEDBACK broadcasts to the callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    /** FEEDBACK extras: which result (TYPE_*), its error code (0 = success) and its data. */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_TAG = "tag";
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_SET_TAG = 3;
    public static final int TYPE_DELETE_TAG = 4;
    public static final int TYPE_CLICKED = 5;
    public static final int TYPE_SHOWED = 6;
    /** Message extras, of PUSH_MESSAGE and of clicked/showed notifications. */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_ACTIVITY = "activity";
    public static final String EXTRA_ACTION_TYPE = "actionType";
    public static final String EXTRA_NOTIFICATION_ACTION_TYPE = "notificationActionType";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int code = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case TYPE_REGISTER:
                    // The result is built empty and the token extra is not read, unlike XG push,
                    // whose register result carries the device token.
                    onRegisterResult(context, code, new XGPushRegisterResult());
                    break;
                case TYPE_UNREGISTER:
                    onUnregisterResult(context, code);
                    break;
                case TYPE_SET_TAG:
                    onSetTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
                    break;
                case TYPE_DELETE_TAG:
                    onDeleteTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
                    break;
                case TYPE_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(intent));
                    break;
                case TYPE_SHOWED:
                    // Built empty here, unlike XG push, whose showed result carries the message's
                    // title, content and id.
                    onNotifactionShowedResult(context, new XGPushShowedResult());
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
