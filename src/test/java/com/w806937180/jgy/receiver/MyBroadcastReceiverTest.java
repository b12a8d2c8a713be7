/*
 * Sends the personal-centre update broadcast to the app and checks that its receiver toasts.
 */
package com.w806937180.jgy.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.w806937180.jgy.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MyBroadcastReceiver, as the manifest registers it, toasts the personal-centre update. */
public class MyBroadcastReceiverTest extends AppTestCase {

    @Test
    public void theUpdateBroadcastToasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package makes the broadcast explicit to the app, so a receiver declared in
        // the manifest gets it.
        app.sendBroadcast(new Intent("com.w806937180.jgy.action.UPDATE_PERSONAL").setPackage(app.getPackageName()));
        // Gives the broadcast time to be delivered before the toast is read.
        pass(10);
        assertEquals("更新个人中心", ShadowToast.getTextOfLatestToast());
    }
}
