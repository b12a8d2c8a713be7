/*
 * Posts a LoginEvent on the default EventBus, true for login and false for logout, to every
 * registered subscriber.
 */
package com.w806937180.jgy.publicMethod;

import com.w806937180.jgy.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginMethod {

    public static void loginIn() {
        LoginEvent event = new LoginEvent(true);
        EventBus.getDefault().post(event);
    }

    public static void loginOut() {
        LoginEvent event = new LoginEvent(false);
        EventBus.getDefault().post(event);
    }
}
