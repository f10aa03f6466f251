package com.fentafen.player.pay.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * View model of the user home page. It holds no request state of its own yet, so logging out
 * leaves nothing to reset.
 */
public class UserViewModel extends ViewModel {

    public void onLogout() {
    }
}
