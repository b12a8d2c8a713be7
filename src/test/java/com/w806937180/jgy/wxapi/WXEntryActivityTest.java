/*
 * Robolectric tests for WeChat sign-in and binding. wechatAnswers stands in for WeChat by building
 * a SendAuth.Resp and handing it to a new WXEntryActivity. The app then fetches the WeChat profile
 * from the stub server and stores the openid, setting "wx_back" once it has done so. The screen
 * that asked (LoginActivity, or the settings page in SuperWebViewActivity) is paused while this
 * happens and acts on the stored result when it is resumed. So each flow must keep the order: ask,
 * pause, answer and wait for "wx_back", then resume. The stub server turns a code into an openid:
 * an unbound code such as "newbie" gives "oWx-newbie", while "wx-bound" maps to an account that
 * already exists.
 */
package com.w806937180.jgy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.activity.BindWxActivity;
import com.w806937180.jgy.activity.LoginActivity;
import com.w806937180.jgy.activity.SuperWebViewActivity;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;

/** WeChat sign-in: WeChat hands WXEntryActivity its answer, the screen that asked goes on when it resumes. */
public class WXEntryActivityTest extends AppTestCase {

    /** WeChat returns to the app with this answer to the sign-in request, as its app does. */
    public static WXEntryActivity wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "zhifang_wx_login";
        // The activity is built and its onResp called directly, which is where WeChat's answer
        // would arrive.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        return entry;
    }

    /** The user asks LoginActivity for WeChat sign-in and WeChat answers with the code; gives the login screen. */
    public static LoginActivity signInWithWeChat(String code) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The test device has no WeChat, so the tap toasts, but the flow still goes on as if the
        // request had been sent.
        login.get().findViewById(R.id.tv_wx_login).performClick();
        waitForToast("您未安装微信！");
        // The login screen must be paused before the answer arrives, because it acts on the answer
        // only when it resumes.
        login.pause();
        wechatReturns(code);
        login.resume();
        return login.get();
    }

    /** WeChat returns a sign-in code; waits until the app has kept the WeChat profile. */
    static void wechatReturns(String code) {
        wechatAnswers(BaseResp.ErrCode.ERR_OK, code);
        waitFor("the WeChat profile", new Condition() {
            @Override
            public boolean holds() {
                // The app sets "wx_back" once it has kept the WeChat profile; this is the point at
                // which resuming the asking screen makes sense.
                return appDate().getBoolean("wx_back", false);
            }
        });
    }

    @Test
    public void boundWeChatLogsIn() {
        final LoginActivity login = signInWithWeChat("wx-bound");
        // "wx-bound" gives this fixed openid from the stub server.
        assertEquals("oWxBound0001", appDate().getString("openid", ""));
        waitFor("login to close", new Condition() {
            @Override
            public boolean holds() {
                return login.isFinishing();
            }
        });
        // Signing in with a bound WeChat stores the linked account's key and a non-empty token,
        // and marks the user logged in.
        assertEquals("u-zhangsan", appDate().getString("userPk", ""));
        assertFalse(appDate().getString("token", "").isEmpty());
        assertTrue(appDate().getBoolean("islogin", false));
    }

    @Test
    public void unboundWeChatOpensBinding() {
        LoginActivity login = signInWithWeChat("newbie");
        // An unbound openid sends the user to bind it, and the login screen stays open.
        nextStarted(login, BindWxActivity.class);
        assertEquals("oWx-newbie", appDate().getString("openid", ""));
        // The login answer is stored exactly as LoginActivity.data holds it.
        assertEquals(LoginActivity.data, appDate().getString("login_data", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void cancelledSignInFails() {
        // A cancelled answer carries no code.
        WXEntryActivity entry = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitForToast("登录失败");
        assertTrue(entry.isFinishing());
        // A failed sign-in stores no openid.
        assertEquals("", appDate().getString("openid", ""));
    }

    @Test
    public void bindWeChatFromTheSettingsPage() throws Exception {
        signIn("13800000002", PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperWebViewActivity.class)
                .putExtra("startUrl", "file:///android_asset/widget/html/personal/setting.html");
        ActivityController<SuperWebViewActivity> settings = Robolectric.buildActivity(SuperWebViewActivity.class, intent).setup();
        // The settings page's "wxAuth" event starts the WeChat request, just as a login tap does.
        settings.get().onH5Event("wxAuth", "{}");
        settings.pause();
        wechatReturns("lisi-wx");
        settings.resume();
        waitForToast("绑定成功");
        // The last event sent to the page must be bindSuccess with a true flag.
        List<JSONObject> sent = settings.get().getSentEvents();
        JSONObject last = sent.get(sent.size() - 1);
        assertEquals("bindSuccess", last.getString("name"));
        assertTrue(last.getJSONObject("extra").getBoolean("bindSuccess"));
        // The server's profile now holds the openid made from the code, "oWx-lisi-wx".
        assertEquals("oWx-lisi-wx", StubServer.profile("lisi").get("Weixin").getAsString());
        // The default of true makes this pass only if "wx_back" is stored and false, so the flag
        // is reset once it has been used.
        assertFalse(appDate().getBoolean("wx_back", true));
    }

    @Test
    public void weChatErrorStatusKeepsNoProfile() {
        // The first answer fails when exchanging the code for an access token.
        StubServer.breakRoute("sns/oauth2/access_token", 500);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-bound");
        waitForAnswers();
        // With the token route restored, the second answer gets past that step and fails at the
        // profile call instead.
        StubServer.breakRoute("sns/oauth2/access_token", null);
        StubServer.breakRoute("sns/userinfo", 500);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-bound");
        waitForAnswers();
        // Neither failure leaves an openid or a "wx_back" flag behind.
        assertEquals("", appDate().getString("openid", ""));
        assertFalse(appDate().getBoolean("wx_back", false));
    }
}
