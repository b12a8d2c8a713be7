/*
 * Registers an account through the screen opened from the login screen. sendCode taps a send
 * button and reads back, from StubServer, the code sent to a phone; the phone-change tests use it
 * too. After registering, the test hands the registration result back to the login screen by hand
 * and logs in with the new account. registrationChecks runs the refusals in the order the screen
 * applies them: name, phone format, an already registered phone, a wrong code, and a phone changed
 * after the code was sent.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Registering an account with an SMS code, opened from the login screen. */
public class RegistActivityTest extends AppTestCase {

    /** Taps the send button and waits until the app holds the code the server sent to the phone. */
    static String sendCode(Activity screen, int button, final String phone) {
        screen.findViewById(button).performClick();
        // The wait ends at once if the stub already holds a code for that phone from an earlier
        // send.
        waitFor("the SMS", new Condition() {
            @Override
            public boolean holds() {
                return StubServer.lastCode(phone) != null;
            }
        });
        // Lets the app finish handling the send answer before its code is typed in.
        waitForAnswers();
        return StubServer.lastCode(phone);
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = LoginActivityTest.open(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // The intent is kept so the registration result can be delivered to the same request.
        Intent request = nextStarted(login, RegistActivity.class);
        RegistActivity regist = LoginActivityTest.open(RegistActivity.class, request);
        typeInto(regist, R.id.et_account_name, "wangwu");
        typeInto(regist, R.id.et_phone_number, "13800000009");
        typeInto(regist, R.id.et_verification_code, sendCode(regist, R.id.btn_send_verifition_code, "13800000009"));
        typeInto(regist, R.id.et_pwd, "wangwu123");
        // The invite code ends up as the new profile's Recommender.
        typeInto(regist, R.id.et_invite_code, "ZS8K2Q");
        regist.findViewById(R.id.btn_regist).performClick();
        waitForToast("注册成功");
        assertTrue(regist.isFinishing());
        assertEquals("ZS8K2Q", StubServer.profile("wangwu").get("Recommender").getAsString());

        // Back on the login screen the new phone is filled in, and the account logs in.
        shadowOf(login).receiveResult(request, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
        assertEquals("13800000009", textOf(login, R.id.et_account_phone_number));
        typeInto(login, R.id.et_pwd, "wangwu123");
        login.findViewById(R.id.btn_login).performClick();
        LoginActivityTest.waitForFinish(login);
        assertEquals(StubServer.profile("wangwu").get("Pk").getAsString(), appDate().getString("userPk", ""));
    }

    @Test
    public void registrationChecks() {
        RegistActivity regist = LoginActivityTest.open(RegistActivity.class);
        // With every field empty, the user name is the first thing checked.
        regist.findViewById(R.id.btn_send_verifition_code).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        typeInto(regist, R.id.et_account_name, "wangwu");
        // This number is refused locally as malformed, before any request is made.
        typeInto(regist, R.id.et_phone_number, "12800000009");
        regist.findViewById(R.id.btn_send_verifition_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        typeInto(regist, R.id.et_phone_number, WORKER_PHONE);
        regist.findViewById(R.id.btn_send_verifition_code).performClick();
        waitForToast("该手机号已注册");
        // The countdown starts even though the server refuses the number. After 60 s the button
        // offers to fetch a new code.
        assertTrue(textOf(regist, R.id.btn_send_verifition_code).endsWith("s 后重发"));
        pass(60000);
        assertEquals("重新获取验证码", textOf(regist, R.id.btn_send_verifition_code));

        typeInto(regist, R.id.et_phone_number, "13800000009");
        String code = sendCode(regist, R.id.btn_send_verifition_code, "13800000009");
        typeInto(regist, R.id.et_pwd, "wangwu123");
        typeInto(regist, R.id.et_verification_code, "x");
        regist.findViewById(R.id.btn_regist).performClick();
        // The wrong code is refused at once, without waiting for an answer.
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        typeInto(regist, R.id.et_verification_code, code);
        // The code is now correct, but the phone differs from the one it was sent to, so
        // registration is refused and no profile is created.
        typeInto(regist, R.id.et_phone_number, "13800000008");
        regist.findViewById(R.id.btn_regist).performClick();
        assertEquals("注册手机号和当前手机号不同，请重新注册", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StubServer.profile("wangwu"));
    }
}
