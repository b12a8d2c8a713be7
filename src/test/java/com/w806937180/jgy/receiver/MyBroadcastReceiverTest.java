package com.w806937180.jgy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.w806937180.jgy.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The receivers the manifest registers: MyBroadcastReceiver toasts, JpushReceiver does nothing. */
public class MyBroadcastReceiverTest extends AppTestCase {

    @Test
    public void theUpdateBroadcastToastsAndJPushIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.w806937180.jgy.action.UPDATE_PERSONAL").setPackage(app.getPackageName()));
        pass(10);
        assertEquals("更新个人中心", ShadowToast.getTextOfLatestToast());
        appDate().putString("token", "t");

        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName()));
        pass(10);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("t", appDate().getString("token", ""));
    }
}
