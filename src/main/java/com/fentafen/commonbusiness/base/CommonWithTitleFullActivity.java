/*
 * Title activity that uses the message layout, applies a translucent status bar after the parent's
 * onCreate, and enables the back button on its nav bar.
 */
package com.fentafen.commonbusiness.base;

import android.os.Bundle;

import com.fentafen.commonbusiness.R;
import com.fentafen.utils.device.SystemBarTintManager;

public class CommonWithTitleFullActivity extends CommonWithTitleActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.common_simple_for_msg_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.translucentStatusBar(this, true);
        getNavUI().canBack(true);
    }
}
