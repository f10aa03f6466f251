package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the user signs in or out.
 */
public class LoginEvent {
    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isLoggedIn() {
        return login;
    }
}
