/*
 * Tests binding and changing an email, reached from the settings web page through its openSetEmail
 * event. A JSON payload with no email, or an empty one, opens NoBindEmailActivity; a bound address
 * opens BindEmailActivity. ModifyPhoneActivityTest supplies the page, screen-following and phone
 * verification helpers. confirm sends a code to the typed address and enters the code StubServer
 * recorded, and assertBound checks each place the new address should appear afterwards.
 */
package com.w806937180.jgy.activity;

import static com.w806937180.jgy.activity.ModifyPhoneActivityTest.lastEvent;
import static com.w806937180.jgy.activity.ModifyPhoneActivityTest.next;
import static com.w806937180.jgy.activity.ModifyPhoneActivityTest.settingsPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Binding an email from the settings page, and changing the bound one. */
public class BindEmailActivityTest extends AppTestCase {

    /** From NoBindEmailActivity: sends the code to the typed address and confirms it; gives the confirm screen. */
    private static ConfirmBindEmailActivity confirm(NoBindEmailActivity noBind, String typed) {
        // The code is looked up under the trimmed address while the raw text is typed, so the
        // surrounding spaces in the first test must be stripped by the screen.
        String email = typed.trim();
        typeInto(noBind, R.id.et_email, typed);
        noBind.findViewById(R.id.tv_next_step).performClick();
        waitForToast("验证邮箱已发送");
        ConfirmBindEmailActivity confirm = next(noBind, ConfirmBindEmailActivity.class);
        typeInto(confirm, R.id.et_verification_code, StubServer.lastCode(email));
        confirm.findViewById(R.id.tv_confirm_bind).performClick();
        waitForToast("绑定成功");
        // A successful bind closes both the entry screen and the confirm screen.
        assertTrue(noBind.isFinishing());
        assertTrue(confirm.isFinishing());
        return confirm;
    }

    private static void assertBound(ConfirmBindEmailActivity confirm, SuperWebViewActivity page, String user,
            String email, String masked) throws Exception {
        // The bound-email screen is started with the full address, while the page event and the
        // stored value get the masked form.
        Intent shown = nextStarted(confirm, BindEmailActivity.class);
        assertEquals(email, shown.getStringExtra("email"));
        JSONObject event = lastEvent(page);
        assertEquals("modifyemailaddressSuccess", event.getString("name"));
        // Masking keeps the first four characters of the local part and adds four asterisks before
        // the domain, e.g. "zs2024" becomes "zs20****".
        assertEquals(masked, event.getJSONObject("extra").getString("email"));
        assertEquals(masked, appDate().getString("email", ""));
        assertEquals(email, StubServer.profile(user).get("email").getAsString());
    }

    @Test
    public void bindAnEmailWhenNoneIsBound() throws Exception {
        SuperWebViewActivity page = settingsPage("13800000002");
        page.onH5Event("openSetEmail", "{}");
        pass(100);
        NoBindEmailActivity noBind = next(page, NoBindEmailActivity.class);
        // Rejected locally because the domain has no dot, before any code is sent.
        typeInto(noBind, R.id.et_email, "lisi@example");
        noBind.findViewById(R.id.tv_next_step).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        waitOutDoubleTap();
        ConfirmBindEmailActivity confirm = confirm(noBind, " lisi@example.com ");
        assertEquals("lisi****@example.com", textOf(confirm, R.id.tv_email));
        assertBound(confirm, page, "lisi", "lisi@example.com", "lisi****@example.com");
    }

    @Test
    public void changeTheBoundEmail() throws Exception {
        SuperWebViewActivity page = settingsPage(WORKER_PHONE);
        page.onH5Event("openSetEmail", "{\"email\":\"zhangsan@example.com\"}");
        pass(100);
        BindEmailActivity bound = next(page, BindEmailActivity.class);
        // The bound address is shown masked in the same way as after binding.
        assertEquals("zhan****@example.com", textOf(bound, R.id.tv_emial));
        bound.findViewById(R.id.rl_change_email).performClick();
        ChangeEmailActivity change = next(bound, ChangeEmailActivity.class);
        // The phone is shown with its first three and last four digits and four asterisks between
        // them.
        assertEquals("138****0001", textOf(change, R.id.tv_phone));
        ModifyPhoneActivityTest.verify(change, R.id.tv_resend, R.id.et_verification_code, R.id.tv_next_step, WORKER_PHONE);
        ConfirmBindEmailActivity confirm = confirm(next(change, NoBindEmailActivity.class), "zs2024@example.com");
        // After the change the whole chain closes: the change screen and the earlier bound-email
        // screen both finish.
        assertTrue(change.isFinishing());
        assertTrue(bound.isFinishing());
        assertBound(confirm, page, "zhangsan", "zs2024@example.com", "zs20****@example.com");
    }

    @Test
    public void emailRefusals() {
        SuperWebViewActivity page = settingsPage(WORKER_PHONE);
        // An empty email string opens the no-bind screen, just like a missing field.
        page.onH5Event("openSetEmail", "{\"email\":\"\"}");
        pass(100);
        NoBindEmailActivity noBind = next(page, NoBindEmailActivity.class);
        typeInto(noBind, R.id.et_email, "hr@huayi.example.com");
        noBind.findViewById(R.id.tv_next_step).performClick();
        // The server refuses an address that is already in use, after the tap sends it.
        waitForToast("该手机号或邮箱已被使用");

        ChangeEmailActivity change = LoginActivityTest.open(ChangeEmailActivity.class);
        RegistActivityTest.sendCode(change, R.id.tv_resend, WORKER_PHONE);
        // A code that cannot match makes the server refuse the verification.
        typeInto(change, R.id.et_verification_code, "x");
        waitOutDoubleTap();
        change.findViewById(R.id.tv_next_step).performClick();
        waitForToast("验证码错误或已过期");
        // An account without a phone opens the screen too.
        appDate().putString("phone", "");
        // Opened with an empty stored phone, the screen shows an empty phone field.
        assertEquals("", textOf(LoginActivityTest.open(ChangeEmailActivity.class), R.id.tv_phone));
    }
}
