package com.w806937180.jgy.event;

/**
 * Posted when the user logs in (login true) or out (false).
 */
public class LoginEvent {
    private boolean login;

    public LoginEvent() {
    }

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
