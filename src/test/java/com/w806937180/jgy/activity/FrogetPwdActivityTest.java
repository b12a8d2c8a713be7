/*
 * Tests the forgotten-password screen opened from the login screen's link. resetScreen fills in
 * the phone, an SMS code fetched through RegistActivityTest.sendCode and the new password, and
 * leaves the confirm tap to each test. A good reset finishes the screen and the new password then
 * logs in. The refusals are a password equal to the old one, a wrong code, an unregistered number,
 * and server errors, which leave the screen open.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Resetting a forgotten password by SMS, opened from the login screen. */
public class FrogetPwdActivityTest extends AppTestCase {

    private static FrogetPwdActivity resetScreen(LoginActivity login, String phone, String newPassword) {
        login.findViewById(R.id.tv_forget_pwd).performClick();
        FrogetPwdActivity reset = LoginActivityTest.open(FrogetPwdActivity.class, nextStarted(login, FrogetPwdActivity.class));
        typeInto(reset, R.id.et_phone_number, phone);
        // sendCode taps the code button and returns the code the stub server sent to this phone.
        typeInto(reset, R.id.et_verification_code,
                RegistActivityTest.sendCode(reset, R.id.tv_get_verification_code, phone));
        typeInto(reset, R.id.et_new_pwd, newPassword);
        return reset;
    }

    @Test
    public void resetThenLogIn() {
        LoginActivity login = LoginActivityTest.open(LoginActivity.class);
        FrogetPwdActivity reset = resetScreen(login, "13800000002", "lisi2024");
        reset.findViewById(R.id.tv_confrim_modification).performClick();
        waitForToast("修改成功，请登录");
        assertTrue(reset.isFinishing());
        LoginActivityTest.logIn(login, "13800000002", "lisi2024");
        LoginActivityTest.waitForFinish(login);
        assertEquals("u-lisi", appDate().getString("userPk", ""));
    }

    @Test
    public void resetRefusals() {
        // The new password equals the current PASSWORD, so the server refuses it with a toast.
        FrogetPwdActivity reset = resetScreen(LoginActivityTest.open(LoginActivity.class), WORKER_PHONE, PASSWORD);
        reset.findViewById(R.id.tv_confrim_modification).performClick();
        waitForToast("新密码不能与愿密码一致");
        // The wrong code is refused on the device, so the latest toast is read at once.
        typeInto(reset, R.id.et_verification_code, "x");
        reset.findViewById(R.id.tv_confrim_modification).performClick();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        // 60000 passes before the code button is tapped again, since the first code was requested
        // moments earlier.
        pass(60000);
        typeInto(reset, R.id.et_phone_number, "13800000077");
        reset.findViewById(R.id.tv_get_verification_code).performClick();
        waitForToast("该手机号未注册");
    }

    @Test
    public void serverErrorsLeaveTheScreenOpen() {
        FrogetPwdActivity reset = resetScreen(LoginActivityTest.open(LoginActivity.class), "13800000002", "lisi2024");
        // The stub answers the change-password route with 500 and then the SMS route too; neither
        // failure may finish the screen.
        StubServer.breakRoute("changepwd.api", 500);
        reset.findViewById(R.id.tv_confrim_modification).performClick();
        waitForAnswers();
        StubServer.breakRoute("sendsms.api", 500);
        pass(60000);
        reset.findViewById(R.id.tv_get_verification_code).performClick();
        waitForAnswers();
        assertFalse(reset.isFinishing());
    }
}
