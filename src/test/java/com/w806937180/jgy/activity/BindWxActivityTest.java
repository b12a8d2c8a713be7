/*
 * Drives the WeChat binding screen end to end against StubServer. Each test signs in with a WeChat
 * code that has no account, follows the login screen to BindWxActivity, and then works one of its
 * two tab pages. Tab 0 binds the code to an existing account by phone and password. Tab 1
 * registers a new account with an SMS code and binds that. Success is read from appDate
 * preferences, the push account and the stub profile's Weixin field, so bindScreen must run before
 * assertBoundAndLoggedIn in each test.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.wxapi.WXEntryActivityTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Binding a WeChat identity that no account has yet, to an existing account or to a new one. */
public class BindWxActivityTest extends AppTestCase {
    /**
     * Set by bindScreen and read by assertBoundAndLoggedIn, which expects this login screen to
     * finish together with the binding screen.
     */
    private LoginActivity login;

    /** WeChat sign-in with an unbound identity, up to the binding screen it opens (phone-state permission refused). */
    private BindWxActivity bindScreen(String wxCode) {
        // As the assertions below show, the openid that ends up bound is oWx- followed by this
        // code, for example lisi-wx becomes oWx-lisi-wx.
        login = WXEntryActivityTest.signInWithWeChat(wxCode);
        // nextStarted takes the intent the login screen started for BindWxActivity, and open
        // builds the binding screen from it.
        return LoginActivityTest.open(BindWxActivity.class, nextStarted(login, BindWxActivity.class));
    }

    /** The page of the tab (the pages share some ids). */
    private static View tab(BindWxActivity bind, int index, int viewOnPage) {
        ((TabLayout) bind.findViewById(R.id.tl_pager_title)).getTabAt(index).select();
        // The caller passes an id that appears on only that page, such as btn_login or
        // btn_register_bind, so this lookup lands on the selected page even though other ids
        // repeat across pages.
        View view = bind.findViewById(viewOnPage);
        // The loop climbs to the direct child of the ViewPager, which is the page root, so later
        // lookups stay inside one page. The id must sit under the ViewPager, otherwise the climb
        // runs past the window root and throws.
        while (!(view.getParent() instanceof android.support.v4.view.ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Checks the whole success path: the toast, both screens finishing, the login flag and userPk
     * in preferences, the push account set to the same Pk, and the stub profile now holding the
     * openid.
     */
    private void assertBoundAndLoggedIn(BindWxActivity bind, String user, String openid) {
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(appDate().getBoolean("islogin", false));
        // The Pk comes from the stub server's profile for user, so in the registration test that
        // account must already exist by the time this runs.
        String pk = StubServer.profile(user).get("Pk").getAsString();
        assertEquals(pk, appDate().getString("userPk", ""));
        assertEquals(pk, XGPushManager.getAccount());
        assertEquals(openid, StubServer.profile(user).get("Weixin").getAsString());
    }

    @Test
    public void bindToAnExistingAccount() {
        BindWxActivity bind = bindScreen("lisi-wx");
        View page = tab(bind, 0, R.id.btn_login);
        typeInto(page, R.id.et_phone_number, "13800000002");
        typeInto(page, R.id.et_pwd, PASSWORD);
        page.findViewById(R.id.btn_login).performClick();
        assertBoundAndLoggedIn(bind, "lisi", "oWx-lisi-wx");
    }

    @Test
    public void registerANewAccountAndBind() {
        BindWxActivity bind = bindScreen("wangwu-wx");
        View page = tab(bind, 1, R.id.btn_register_bind);
        // sendCode returns only once the stub server holds a code for this phone, so lastCode on
        // the next line is not null.
        sendCode(page, "wangwu", "13800000009");
        typeInto(page, R.id.et_verification_code, StubServer.lastCode("13800000009"));
        typeInto(page, R.id.et_pwd, "wangwu123");
        typeInto(page, R.id.et_confirm_pwd, "wangwu123");
        // The code request was tapped just before, so the test waits out the repeat-tap window
        // before the register tap is counted.
        waitOutDoubleTap();
        page.findViewById(R.id.btn_register_bind).performClick();
        assertBoundAndLoggedIn(bind, "wangwu", "oWx-wangwu-wx");
    }

    /**
     * Fills in the name and phone and requests a code. It then waits for the stub to record the
     * code and for pending answers, so the screen has handled the reply before typing goes on.
     */
    private static void sendCode(View page, String name, final String phone) {
        typeInto(page, R.id.et_account_name, name);
        typeInto(page, R.id.et_phone_number, phone);
        page.findViewById(R.id.tv_get_verification_code).performClick();
        waitFor("the SMS", new Condition() {
            @Override
            public boolean holds() {
                return StubServer.lastCode(phone) != null;
            }
        });
        waitForAnswers();
    }

    @Test
    public void aPageSelectedAgainShowsOneCopy() {
        BindWxActivity bind = bindScreen("x");
        tab(bind, 1, R.id.btn_register_bind);
        tab(bind, 0, R.id.btn_login);
        // After switching between pages 1, 0 and 1, each page root still has exactly one child, so
        // selecting a page again does not inflate its content a second time.
        assertEquals(1, ((android.view.ViewGroup) tab(bind, 1, R.id.btn_register_bind)).getChildCount());
        assertEquals(1, ((android.view.ViewGroup) tab(bind, 0, R.id.btn_login)).getChildCount());
    }

    @Test
    public void bindingChecksItsFields() {
        BindWxActivity bind = bindScreen("x");
        View has = tab(bind, 0, R.id.btn_login);
        // With every field empty the refusal is made on the device, so the latest toast is read at
        // once without waiting.
        has.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名/手机号不能为空", ShadowToast.getTextOfLatestToast());

        View none = tab(bind, 1, R.id.btn_register_bind);
        sendCode(none, "wangwu", "13800000009");
        // The code is wrong while the passwords also differ, so the code check must run before the
        // password comparison. The checks follow in order: the right code exposes the mismatch,
        // then matching passwords with a changed phone expose the phone check.
        typeInto(none, R.id.et_verification_code, "000000");
        typeInto(none, R.id.et_pwd, "a1");
        typeInto(none, R.id.et_confirm_pwd, "a2");
        waitOutDoubleTap();
        none.findViewById(R.id.btn_register_bind).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        typeInto(none, R.id.et_verification_code, StubServer.lastCode("13800000009"));
        waitOutDoubleTap();
        none.findViewById(R.id.btn_register_bind).performClick();
        assertEquals("两次输入的密码不同，请重新输入", ShadowToast.getTextOfLatestToast());
        typeInto(none, R.id.et_confirm_pwd, "a1");
        typeInto(none, R.id.et_phone_number, "13800000008");
        waitOutDoubleTap();
        none.findViewById(R.id.btn_register_bind).performClick();
        assertEquals("注册手机号和当前手机号不同，请重新注册", ShadowToast.getTextOfLatestToast());
        // No refused attempt created the account on the stub server.
        assertEquals(null, StubServer.profile("wangwu"));
    }

    @Test
    public void bindBroadcastOpensBinding() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent("com.w806937180.jgy.action.BIND_WX").setPackage(app.getPackageName()));
        pass(100);
        // The receiver shows this toast and starts BindWxActivity from the application context, so
        // the started intent is read from the application's shadow.
        assertEquals("更新个人中心", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BindWxActivity.class.getName(), started.getComponent().getClassName());
    }
}
