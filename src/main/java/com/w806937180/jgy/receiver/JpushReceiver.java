/*
 * A broadcast receiver whose onReceive is empty, so it takes no action on any broadcast.
 */
package com.w806937180.jgy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
