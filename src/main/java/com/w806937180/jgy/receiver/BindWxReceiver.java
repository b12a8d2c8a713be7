/*
 * On any broadcast, shows a short toast and opens BindWxActivity.
 */
package com.w806937180.jgy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.w806937180.jgy.activity.BindWxActivity;

/**
 * 描述：收到广播后打开绑定微信页面
 */
public class BindWxReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "更新个人中心", Toast.LENGTH_SHORT).show();
        Intent intent1 = new Intent(context, BindWxActivity.class);
        // An activity started from a receiver's context, which is not an activity, needs this
        // flag.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
