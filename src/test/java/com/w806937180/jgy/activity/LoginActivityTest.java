/*
 * Drives the login screen under Robolectric and checks what a login or logout leaves behind: the
 * token, user key and IM token in the app's preferences, the Tencent push account, and the
 * personal-centre views on the main screen. A login is reached through the main screen's
 * personal-centre link or by opening LoginActivity directly, and credentials are typed before the
 * login button is clicked. Logout is triggered on the settings web page by sending its H5 event.
 * The static helpers here (open, waitForFinish, logIn) are also used by the registration and
 * phone-change tests in this package.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and password, its refusals, and logging out from the settings page. */
public class LoginActivityTest extends AppTestCase {

    /**
     * Builds the screen from the given intent and runs it through setup, so the activity is
     * created and resumed before it is returned. Passing the intent captured from the caller keeps
     * that intent's extras.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the screen with a bare explicit intent that has no extras, as if nothing had passed
     * data to it.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Polls isFinishing under a label such as "LoginActivity to close". The activity must be final
     * because the anonymous Condition captures it.
     */
    static void waitForFinish(final Activity screen) {
        waitFor(screen.getClass().getSimpleName() + " to close", new Condition() {
            @Override
            public boolean holds() {
                return screen.isFinishing();
            }
        });
    }

    /**
     * Does not wait for anything after the click. Local refusals show their toast at once, while
     * server answers must be waited for by the caller.
     */
    static void logIn(LoginActivity login, String account, String password) {
        typeInto(login, R.id.et_account_phone_number, account);
        typeInto(login, R.id.et_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logInFromThePersonalCentre() {
        final MainActivity main = launch();
        main.findViewById(R.id.ll_my).performClick();
        main.findViewById(R.id.tv_login_register).performClick();
        // The intent the main screen started is reused, so LoginActivity opens exactly as the app
        // asked for it.
        LoginActivity login = open(LoginActivity.class, nextStarted(main, LoginActivity.class));
        logIn(login, WORKER_PHONE, PASSWORD);
        waitForFinish(login);
        // The screen closing is not enough on its own: the IM token and push account are only
        // asserted after the outstanding answers have arrived.
        waitForAnswers();
        assertFalse(appDate().getString("token", "").isEmpty());
        assertEquals("u-zhangsan", appDate().getString("userPk", ""));
        assertEquals("im-u-zhangsan", appDate().getString("im_token", ""));
        assertEquals("u-zhangsan", XGPushManager.getAccount());
        // LoginEvent(true) reaches the personal centre, which shows the account.
        waitForText(main, R.id.tv_user_name, "zhangsan");
        assertEquals(View.GONE, main.findViewById(R.id.tv_login_register).getVisibility());
    }

    @Test
    public void refusedLoginsSayWhy() {
        LoginActivity login = open(LoginActivity.class);
        // A single space is refused with the empty-user-name toast, so blank input counts as
        // empty.
        logIn(login, " ", PASSWORD);
        assertEquals("用户名不能为空,请重新输入", ShadowToast.getTextOfLatestToast());
        logIn(login, WORKER_PHONE, " ");
        assertEquals("密码不能为空,请重新输入", ShadowToast.getTextOfLatestToast());
        // This account passes the local checks, and the server refuses it as a company account, so
        // the toast only comes after its answer.
        logIn(login, "huayi", PASSWORD);
        waitForToast("该账号为企业账号，请换个账号");
        pass(2000);
        logIn(login, WORKER_PHONE, "wrong");
        waitForToast("密码错误");
        // After a wrong password the screen stays open and no token is stored.
        assertFalse(login.isFinishing());
        assertEquals("", appDate().getString("token", ""));
    }

    @Test
    public void logOutFromTheSettingsPage() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        main.findViewById(R.id.ll_my).performClick();
        waitForText(main, R.id.tv_user_name, "zhangsan");
        main.findViewById(R.id.iv_set).performClick();
        SuperWebViewActivity settings = open(SuperWebViewActivity.class, nextStarted(main, SuperWebViewActivity.class));
        // Sends the event the page would send, with an empty JSON payload.
        settings.onH5Event("logoutForHTML", "{}");
        pass(100);
        assertTrue(settings.isFinishing());
        assertEquals("", appDate().getString("token", ""));
        assertEquals("", appDate().getString("userPk", ""));
        // After logout the push account is "*", no longer the user key.
        assertEquals("*", XGPushManager.getAccount());
        // LoginEvent(false): the personal centre offers to log in again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_register).getVisibility());
    }
}
