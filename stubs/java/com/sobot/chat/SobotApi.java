// Stand-in for Sobot customer service (not served): keeps the chat start it is given and names the user in a toast; no service is reached.
package com.sobot.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static Information lastInformation;

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
    }

    public static void hideHistoryMsg(Context context, long time) {
    }

    public static void startSobotChat(Context context, Information information) {
        lastInformation = information;
        String user = TextUtils.isEmpty(information.getUname()) ? information.getUid() : information.getUname();
        Toast.makeText(context, "在线客服：" + user, Toast.LENGTH_LONG).show();
    }

    /** The Information of the last chat started (null before any). */
    public static Information getLastInformation() {
        return lastInformation;
    }
}
