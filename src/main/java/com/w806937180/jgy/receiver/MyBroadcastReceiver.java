/*
 * Shows a short toast for each broadcast it receives and reads nothing from the intent.
 */
package com.w806937180.jgy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "更新个人中心", Toast.LENGTH_SHORT).show();
    }
}
