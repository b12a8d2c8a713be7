/*
 * Changes the bound phone, starting from the settings web page. The page's openSetPhone event
 * opens ModifyPhoneActivity, which shows the stored phone masked and lets the user verify either
 * by the old phone or by the stored email. Both routes lead to BindNewPhoneActivity. Verification
 * codes are taken from StubServer through RegistActivityTest.sendCode. A completed change is
 * checked in three places: the server profile under the new phone, the phone kept in the app's
 * preferences, and the last event native code sent back into the page. settingsPage, lastEvent,
 * next and verify are the shared steps, and phoneChangeRefusals walks the local and server
 * refusals.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Changing the bound phone from the settings page, verified through the old phone or the email. */
public class ModifyPhoneActivityTest extends AppTestCase {
    /**
     * The number every successful change binds. It is later looked up on the stub server to
     * confirm the same user key now owns it.
     */
    private static final String NEW_PHONE = "13800000008";

    /** Signed in, with the phone and email the personal centre keeps from the profile, on the settings page. */
    static SuperWebViewActivity settingsPage(String phone) {
        signIn(phone, PASSWORD);
        JsonObject profile = StubServer.profile(phone);
        // The change screens read the phone and email from the preferences, not from the server.
        // The email is written only when the profile has one, so an account without one leaves it
        // unset.
        appDate().putString("phone", phone);
        if (profile.has("email")) {
            appDate().putString("email", profile.get("email").getAsString());
        }
        return LoginActivityTest.open(SuperWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuperWebViewActivity.class)
                        .putExtra("startUrl", "file:///android_asset/widget/html/personal/setting.html"));
    }

    /** The last event native code sent into the page. */
    static JSONObject lastEvent(SuperWebViewActivity page) {
        List<JSONObject> sent = page.getSentEvents();
        // The page must already have received an event, otherwise get(-1) throws
        // IndexOutOfBoundsException.
        return sent.get(sent.size() - 1);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Opens the intent that `from` started, with its extras.
        return LoginActivityTest.open(screen, nextStarted(from, screen));
    }

    private static ActivityController<ModifyPhoneActivity> openSetPhone(SuperWebViewActivity page) {
        page.onH5Event("openSetPhone", "{}");
        // Gives the page's event handler time to start ModifyPhoneActivity. The controller is
        // returned so a test can tear that screen down.
        pass(100);
        return Robolectric.buildActivity(ModifyPhoneActivity.class, nextStarted(page, ModifyPhoneActivity.class)).setup();
    }

    /** Sends the code, types it, and goes on after the debounce of these screens. */
    static void verify(Activity screen, int send, int code, int nextStep, String target) {
        // The code the stub server sent to the target (a phone or an email) is typed into the code
        // field.
        typeInto(screen, code, RegistActivityTest.sendCode(screen, send, target));
        waitOutDoubleTap();
        screen.findViewById(nextStep).performClick();
    }

    /** On BindNewPhoneActivity: binds the new phone with its code; checks where the new phone is kept and sent. */
    private static void bindNewPhone(Activity verified, SuperWebViewActivity page) throws Exception {
        BindNewPhoneActivity bind = next(verified, BindNewPhoneActivity.class);
        typeInto(bind, R.id.et_new_phone, NEW_PHONE);
        verify(bind, R.id.tv_send_code, R.id.et_code, R.id.tv_bind_new_phone, NEW_PHONE);
        waitForToast("修改成功");
        assertTrue(bind.isFinishing());
        // The server profile found under the new phone carries the same user key.
        assertEquals("u-zhangsan", StubServer.profile(NEW_PHONE).get("Pk").getAsString());
        assertEquals(NEW_PHONE, appDate().getString("phone", ""));
        JSONObject event = lastEvent(page);
        assertEquals("modifyphonesuccess", event.getString("name"));
        assertEquals(NEW_PHONE, event.getJSONObject("extra").getString("phone"));
    }

    @Test
    public void changePhoneVerifiedByTheOldPhone() throws Exception {
        SuperWebViewActivity page = settingsPage(WORKER_PHONE);
        ModifyPhoneActivity modify = openSetPhone(page).get();
        // The stored phone is masked down to its first three and last four digits.
        assertEquals("138****0001", textOf(modify, R.id.tv_phone));
        modify.findViewById(R.id.rl_with_phone).performClick();
        WithPhoneModifyPhoneActivity old = next(modify, WithPhoneModifyPhoneActivity.class);
        assertEquals("138****0001", textOf(old, R.id.tv_phone));
        verify(old, R.id.tv_send_code, R.id.et_code, R.id.tv_next_step, WORKER_PHONE);
        bindNewPhone(old, page);
        assertTrue(old.isFinishing());
        assertEquals("138****0008", textOf(modify, R.id.tv_phone));
    }

    @Test
    public void changePhoneVerifiedByTheEmail() throws Exception {
        SuperWebViewActivity page = settingsPage(WORKER_PHONE);
        ActivityController<ModifyPhoneActivity> modify = openSetPhone(page);
        modify.get().findViewById(R.id.rl_with_email).performClick();
        WithEmailModifyPwdActivity email = next(modify.get(), WithEmailModifyPwdActivity.class);
        // The stored email is shown masked as well.
        assertEquals("zh**an@example.com", textOf(email, R.id.tv_email));
        verify(email, R.id.tv_send_code, R.id.et_code, R.id.tv_next_step, "zhangsan@example.com");
        // Android may end the screen below meanwhile; the new phone is kept all the same.
        modify.pause().stop().destroy();
        // Binding must still store the new phone and notify the page after ModifyPhoneActivity has
        // been destroyed.
        bindNewPhone(email, page);
        assertTrue(email.isFinishing());
    }

    @Test
    public void phoneChangeRefusals() {
        // This account's profile has no email, so the email route is refused straight away.
        SuperWebViewActivity page = settingsPage("13800000002");
        ModifyPhoneActivity modify = openSetPhone(page).get();
        modify.findViewById(R.id.rl_with_email).performClick();
        assertEquals("您还未绑定邮箱", ShadowToast.getTextOfLatestToast());
        waitOutDoubleTap();
        modify.findViewById(R.id.rl_with_phone).performClick();
        WithPhoneModifyPhoneActivity old = next(modify, WithPhoneModifyPhoneActivity.class);
        RegistActivityTest.sendCode(old, R.id.tv_send_code, "13800000002");
        // A wrong code passes locally and is refused by the server, so the toast has to be waited
        // for.
        typeInto(old, R.id.et_code, "x");
        waitOutDoubleTap();
        old.findViewById(R.id.tv_next_step).performClick();
        waitForToast("验证码错误或已过期");

        BindNewPhoneActivity bind = LoginActivityTest.open(BindNewPhoneActivity.class);
        // Ten digits are refused before any request, so the toast is already the latest one.
        typeInto(bind, R.id.et_new_phone, "1380000000");
        bind.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // No phone stored: the old-phone screen opens and shows none.
        appDate().putString("phone", "");
        assertEquals("", textOf(LoginActivityTest.open(WithPhoneModifyPhoneActivity.class), R.id.tv_phone));
    }
}
