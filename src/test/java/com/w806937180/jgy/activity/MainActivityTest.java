/*
 * Exercises MainActivity under Robolectric against StubServer. It covers start-up with a stored
 * session, a token the server rejects, retries of a failing IM-token route, the phone-state
 * permission path through the system settings, tab switching and a stored tab position, the unread
 * badge, the double-back exit, and a push that ends the session. Most tests read their results
 * from app state: the appDate() preferences, ZWFApplication.IMEI, RongIM's current user,
 * XGPushManager's account and the latest toast or dialog. Login, logout and unread counts are
 * delivered by posting LoginEvent and MessageNumsEvent on the default EventBus, the same way the
 * app's own screens do.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.event.LoginEvent;
import com.w806937180.jgy.event.MessageNumsEvent;
import com.w806937180.jgy.ui.NoScrolViewPager;

import io.rong.imkit.RongIM;

import java.security.Permission;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialog;

import stubserver.StubServer;

/** The main screen: start-up calls, the four tabs, the unread badge, exit and the forced logout. */
public class MainActivityTest extends AppTestCase {
    /**
     * The permission the main screen requests first;
     * phoneStateRefusedForGoodGoesThroughTheSettings reads it back as the first requested
     * permission.
     */
    private static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    @Test
    public void startUpKeepsTheSessionConnectsImRegistersPushAndOffersTheUpdate() {
        // The permission and the device id must be set before launch, because start-up reads the
        // IMEI into ZWFApplication.IMEI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        assertEquals("860000000000001", ZWFApplication.IMEI);
        waitFor("IM connected", () -> "im-u-zhangsan".equals(RongIM.getInstance().getCurrentUserId()));
        waitFor("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The update dialog's title names the version that is offered.
        assertTrue(shadowOf(update).getTitle().toString().contains("1.1.0"));
        assertFalse(appDate().getString("token", "").isEmpty());

        // A login (LoginActivity posts the event) registers push under the user.
        EventBus.getDefault().post(new LoginEvent(true));
        pass(100);
        assertEquals("u-zhangsan", XGPushManager.getAccount());
    }

    @Test
    public void aRejectedTokenEndsTheSessionAndOpensLogin() {
        // The server does not accept this stored token, so the main screen clears the session and
        // sends the user to LoginActivity with a toast.
        appDate().putString("token", "expired");
        appDate().putString("userPk", "u-zhangsan");
        MainActivity main = launch();
        nextStarted(main, LoginActivity.class);
        assertEquals("", appDate().getString("userPk", ""));
        assertTrue(ShadowToast.showedToast("登录信息失效，请重新登录"));
    }

    /** The server can't give an IM token: the main screen asks once more, then no more. */
    @Test
    public void imTokenErrorIsAskedAgainOnlyOnce() {
        signIn(WORKER_PHONE, PASSWORD);
        // Every request to the IM-token route now gets HTTP 500. The test then counts all requests
        // made to that route, the retry included.
        StubServer.breakRoute("message/getimtoken.api", 500);
        launch();
        // Gives the single retry time to happen, so that the count is taken after the main screen
        // has stopped asking.
        runASecond();
        assertEquals(5, StubServer.asked("message/getimtoken.api"));
    }

    @Test
    public void phoneStateRefusedForGoodGoesThroughTheSettings() {
        MainActivity main = launch();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(PHONE_STATE, asked[0]);
        // Request code 1 with a denial: the app answers with the permission-settings dialog.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限设置", shadowOf(settings).getTitle().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the system settings for a result under the library's default
        // settings request code. That intent is taken here so a result can be returned to it.
        Intent open = forResult(main, AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).intent;
        // The permission is granted and then RESULT_CANCELED is returned. The success toast shows
        // that the app checks the permission itself instead of trusting the result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("获取手机信息授权成功"));
    }

    @Test
    public void tabsSwitchAndAStoredPositionOpensItsTabOnce() {
        // The controller is kept so the test can later pause and resume the same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NoScrolViewPager pager = (NoScrolViewPager) main.findViewById(R.id.vp_content);
        int[] tabs = {R.id.ll_home, R.id.ll_message, R.id.ll_manage, R.id.ll_my};
        // Tabs are clicked from last to first. The screen starts on the first tab, so each click
        // changes the page. For example, the first click selects index 3 and the last click brings
        // the pager back to 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++) {
                // Exactly one tab is selected at a time: the one just clicked.
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
            }
        }
        // A stored position is read on resume: tab 2 opens, and the stored value is reset to 0 so
        // it is acted on only once.
        appDate().putInt("main_position", 2);
        controller.pause().resume();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.ll_manage).isSelected());
        assertFalse(main.findViewById(R.id.ll_home).isSelected());
        assertEquals(0, appDate().getInt("main_position", -1));
    }

    @Test
    public void theBadgeCapsAt99AndHidesAtZero() {
        MainActivity main = launch();
        TextView badge = (TextView) main.findViewById(R.id.tv_message_num);
        // At 99 the count shows as it is, and from 100 it is capped to "99+".
        EventBus.getDefault().post(new MessageNumsEvent(99));
        assertEquals("99", badge.getText().toString());
        EventBus.getDefault().post(new MessageNumsEvent(100));
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        EventBus.getDefault().post(new MessageNumsEvent(0));
        assertEquals(View.GONE, badge.getVisibility());
        EventBus.getDefault().post(new MessageNumsEvent(3));
        // A count of 3 is posted first, so the logout is what hides the badge here, not an empty
        // count.
        EventBus.getDefault().post(new LoginEvent(false));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        MainActivity main = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        SecurityManager before = System.getSecurityManager();
        // This security manager allows every permission check, which lets setSecurityManager
        // restore the old one later. It turns System.exit into a SecurityException that carries
        // the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // 2100 ms is past the two-second window, so the second press only shows the hint
            // again. The third press follows 1000 ms later, which is inside the window, and calls
            // exit(0).
            pass(2100);
            ShadowToast.reset();
            // Too late for the second press: the hint again.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            pass(1000);
            try {
                main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                fail("the app goes on");
            } catch (SecurityException exit) {
                assertEquals("exit 0", exit.getMessage());
            }
        } finally {
            System.setSecurityManager(before);
            pass(2100);
        }
        // The app ends through System.exit, not through finish.
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPushThatTheAccountLoggedInElsewhereEndsTheSession() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        // A count of 2 makes the badge visible first, so its hiding can be observed afterwards.
        EventBus.getDefault().post(new MessageNumsEvent(2));
        // An XG push-message broadcast addressed to the app's own package, whose custom content
        // marks a login on another device.
        main.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(main.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"login\":1}"));
        waitFor("the notice", () -> ShadowToast.showedToast("该账号在其他设备登录"));
        assertEquals("", appDate().getString("token", ""));
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_num).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_register).getVisibility());
    }
}
