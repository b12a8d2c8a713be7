/*
 * Handles callbacks from the XG push SDK. Text messages and notification clicks are the only
 * callbacks with a body. A text message whose custom content is JSON with a non-null "login" value
 * clears the "app_date" preferences, posts a logout event and shows a toast. A notification click
 * is only logged, and the register, unregister, tag and shown-notification callbacks are empty.
 */
package com.w806937180.jgy.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.w806937180.jgy.publicMethod.LoginMethod;
import com.w806937180.jgy.utils.SPUtil;
import com.w806937180.jgy.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class XGReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";


    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        SPUtil sputil = new SPUtil(context, "app_date");
        String tc = message.getCustomContent();
        Log.e("TC", "onTextMessage ====== customContent  = "+tc);
        // Null or empty custom content returns before parsing, so only non-empty text reaches the
        // JSON parser.
        if(TextUtils.isEmpty(tc)){
            return;
        }
        try {
            JSONObject object=new JSONObject(tc);
            // isNull is true for a missing key and for a JSON null, so {"login":null} does
            // nothing. Any other value triggers the logout, whatever it is; {"login":0} and
            // {"login":"x"} both do.
            if(!object.isNull("login")){
                // Stored data is cleared first, then the logout event is posted, then the toast is
                // shown.
                sputil.clear();
                LoginMethod.loginOut();
                ToastUtil.tosi(context,"该账号在其他设备登录");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        // These values are read only to be logged, and nothing acts on the click.
        long actionType = xgPushClickedResult.getActionType();                   // 通知的动作类型
        String activityName = xgPushClickedResult.getActivityName();             // 收到的通知中，打开Activity时所设置的Activity Name
        String customContent = xgPushClickedResult.getContent();                 // 收到的通知中，自定义的Key-Value
        long msgId = xgPushClickedResult.getMsgId();                             // 信鸽系统的通知消息ID
        int notificationActionType = xgPushClickedResult.getNotificationActionType();   // 通知被点击后的动作类型
        String title = xgPushClickedResult.getTitle();                           // 收到的通知中，自定义的通知标题
        Log.e("TAG",
                "actionType = " + actionType + ", activityName = " + activityName + ", content = " + customContent +
                        ", msgId = " + msgId + ",notificationActionType = " + notificationActionType + ", title = " + title);
        Log.e("TAG", "info = " + xgPushClickedResult.toString());
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {

    }
}
