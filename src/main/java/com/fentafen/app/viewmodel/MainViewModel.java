package com.fentafen.app.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.fentafen.commonbusiness.global.AppPreferences;
import com.fentafen.commonbusiness.user.UserImpl;

/**
 * Home screen state: signs the user back in with the session kept from the last login.
 */
public class MainViewModel extends AndroidViewModel {

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * With a stored session token and user id the user's info is loaded again with that token,
     * which restores the login; without them nothing happens.
     */
    public void autoLogin() {
        String token = AppPreferences.getInstance().getString("oseaUserToken", "");
        String userId = AppPreferences.getInstance().getString("oseaUserId", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }
        UserImpl.getInstance().setupToken(token);
        UserImpl.getInstance().updateUserInfo(userId, null);
    }
}
