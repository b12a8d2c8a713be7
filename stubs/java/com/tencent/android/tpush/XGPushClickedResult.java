// Stand-in for XG push (not served): a tapped notification, read from the FEEDBACK broadcast's extras.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    private final Intent intent;

    XGPushClickedResult(Intent intent) {
        this.intent = intent;
    }

    public long getActionType() {
        return intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0);
    }

    public String getActivityName() {
        return intent.getStringExtra(XGPushBaseReceiver.EXTRA_ACTIVITY);
    }

    public String getContent() {
        return intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public long getMsgId() {
        return intent.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0);
    }

    public int getNotificationActionType() {
        return intent.getIntExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ACTION_TYPE, 0);
    }

    public String getTitle() {
        return intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{title=" + getTitle() + ", content=" + getContent() + ", msgId=" + getMsgId() + "}";
    }
}
