/*
 * Carries whether a third-party authorization succeeded.
 */
package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when a third-party authorization ended.
 */
public class AccountAuthorizeEvent {
    private boolean authorized;

    public AccountAuthorizeEvent(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isAuthorizeSucceed() {
        return authorized;
    }

    /**
     * Returns the same flag as isAuthorizeSucceed.
     */
    public boolean isAuthorized() {
        return authorized;
    }
}
