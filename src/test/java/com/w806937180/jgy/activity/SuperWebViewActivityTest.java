/*
 * Drives SuperWebViewActivity, the activity that hosts a WebView page, through its start URL, the
 * JSON events it sends to the page, and the events the page sends back through onH5Event. Each
 * test builds the activity with Robolectric. The intent comes either from a row of the main
 * screen's tab or from a hand-made intent carrying startUrl. The tests then check the loaded URL,
 * the first sent event, the storage permission flow, and what closeFrame, openJobDtail,
 * chatWithCompany and wxShare lead to. They use helpers inherited from AppTestCase such as signIn,
 * nextStarted and appDate.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.event.EmailEvent;
import com.w806937180.jgy.fragment.MyFragmentTest;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialog;

/** The H5 container: the page, the user handed to it, storage permission, closeFrame/wxShare. */
public class SuperWebViewActivityTest extends AppTestCase {

    /** The page a row of tab 3 opens. */
    private static SuperWebViewActivity openRow(int row) {
        // The row is clicked on the main screen itself, and the SuperWebViewActivity intent it
        // starts is replayed into a new activity, so the page gets exactly the extras the row puts
        // in.
        MainActivity main = MyFragmentTest.myTab(WORKER_PHONE);
        main.findViewById(row).performClick();
        return Robolectric.buildActivity(SuperWebViewActivity.class,
                nextStarted(main, SuperWebViewActivity.class)).setup().get();
    }

    @Test
    public void thePageLoadsHearsTheUserAndClosesItself() throws Exception {
        SuperWebViewActivity page = openRow(R.id.rl_job_collect);
        // The WebView is taken as the first child of the content frame, so this lookup depends on
        // the activity making the WebView the root of its content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/widget/html/personal/myfavourite.html", shadowOf(web).getLastLoadedUrl());
        // The first event sent to the page carries the signed-in user: its extra holds the user
        // key, the token stored in app preferences and a login flag set to true.
        JSONObject user = page.getSentEvents().get(0);
        assertEquals("userInfoForNative", user.getString("name"));
        assertEquals("u-zhangsan", user.getJSONObject("extra").getString("userPk"));
        assertEquals(appDate().getString("token", ""), user.getJSONObject("extra").getString("appToken"));
        assertTrue(user.getJSONObject("extra").getBoolean("login"));

        // closeFrame is the page asking to close; the activity must finish with result code 111,
        // which the opener reads back.
        page.onH5Event("closeFrame", "{}");
        pass(10);
        assertTrue(page.isFinishing());
        assertEquals(111, shadowOf(page).getResultCode());
    }

    @Test
    public void loggedOutThePageGetsNoUserAndStorageRefusedForGoodGoesToTheSettings() throws Exception {
        // No signIn here, so the first sent event is not the user info: exactly one event goes
        // out, named compangInfo.
        SuperWebViewActivity page = Robolectric.buildActivity(SuperWebViewActivity.class,
                new Intent().putExtra("startUrl", "file:///android_asset/widget/html/home/serarch.html")).setup().get();
        assertEquals(1, page.getSentEvents().size());
        assertEquals("compangInfo", page.getSentEvents().get(0).getString("name"));

        // Setup asks for write storage. Denying it under request code 1 brings up easypermissions'
        // settings dialog, which carries the app's own message.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        page.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我们需要读写手机存储，存储信息", shadowOf(settings).getMessage().toString());
        // The positive button starts the system settings for a result. Returning RESULT_CANCELED
        // under AppSettingsDialog's request code makes the page toast that the permission was not
        // granted.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(page).receiveResult(forResult(page, AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).intent, Activity.RESULT_CANCELED, null);
        assertEquals("未授权权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortEmailIsMaskedAndPageEventsWithoutAJobOrPublisherOpenNothing() throws Exception {
        signIn(WORKER_PHONE, PASSWORD);
        SuperWebViewActivity page = Robolectric.buildActivity(SuperWebViewActivity.class,
                new Intent().putExtra("startUrl", "file:///android_asset/widget/html/home/serarch.html")).setup().get();
        EmailEvent email = new EmailEvent();
        email.setEmail("ab@qq.com");
        EventBus.getDefault().post(email);
        assertEquals("ab****@qq.com", appDate().getString("email", ""));
        shadowOf(page).getNextStartedActivity();    // the storage permission prompt

        // Job 1001 and the unknown publisher c-nobody go in as page events. Once all pending
        // answers are in, neither of them has started an activity.
        page.onH5Event("openJobDtail", "{\"jobPublishPk\":\"1001\",\"userId\":\"c-huayi\",\"distance\":\"\",\"userName\":\"华艺\"}");
        page.onH5Event("chatWithCompany", "{\"publishPk\":\"c-nobody\",\"jobPublishPk\":\"1005\"}");
        waitForAnswers();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theInviteLinkIsSharedToWeChat() throws Exception {
        SuperWebViewActivity page = openRow(R.id.rl_invite_friend);
        // What the page hands the real WeChat SDK, and its answer (no WeChat installed here).
        IWXAPI wechat = ZWFApplication.api;
        List<Object> sent = new ArrayList<>();
        // A dynamic proxy wraps the real IWXAPI and forwards every call to it. For sendReq it also
        // records the request and its return value, so the test sees what the page sends without
        // changing WeChat's SDK.
        ZWFApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    Object answer = method.invoke(wechat, args);
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                        sent.add(answer);
                    }
                    return answer;
                });
        page.onH5Event("wxShare", "{}");
        pass(10);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // Without WeChat, sendReq returns false. The request still carries the invite URL built
        // from the user's code ZS8K2Q, the session scene and a non-empty thumbnail.
        assertEquals(false, sent.get(1));
        assertEquals("http://api.example/file/share/html/share.html?invitecode=ZS8K2Q",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.thumbData.length > 0);
    }
}
