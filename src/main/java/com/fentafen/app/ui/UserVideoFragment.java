/*
 * A shell fragment for a user's video list: the factory puts a user id and a fromHomePage flag
 * into its arguments, and the fragment inflates user_video_list_layout while initData and initView
 * stay empty.
 */
package com.fentafen.app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.base.BaseFragment2;

public class UserVideoFragment extends BaseFragment2 {

    /**
     * Each value is stored under a key that matches its parameter name.
     */
    public static Fragment getInstance(String userId, boolean fromHomePage) {
        UserVideoFragment userVideoFragment = new UserVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("fromHomePage", fromHomePage);
        userVideoFragment.setArguments(bundle);
        return userVideoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_video_list_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
