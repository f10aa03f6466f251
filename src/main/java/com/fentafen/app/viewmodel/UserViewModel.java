package com.fentafen.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;

/**
 * State of the user home page: the user shown; cleared when the page shows no signed-in user.
 */
public class UserViewModel extends AndroidViewModel {

    private final MutableLiveData<OseaUserInfo> mUserInfo = new MutableLiveData<>();

    public UserViewModel(@NonNull Application application) {
        super(application);
    }

    public void onLogout() {
        mUserInfo.setValue(null);
    }
}
