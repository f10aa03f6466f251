/*
 * Finds the settings root layout and the tips view in the fragment's view tree and stores them
 * directly in the fragment's fields. unbind clears those fields again.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.me.R;

public class NotificationsSettingFragment_ViewBinding implements Unbinder {
    private NotificationsSettingFragment target;

    public NotificationsSettingFragment_ViewBinding(NotificationsSettingFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not of the given type; the text names the field in
        // the error.
        target.settingUiRoot = Utils.findRequiredViewAsType(source, R.id.setting_ui_root, "field 'settingUiRoot'", LinearLayout.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips_ly, "field 'mTips'", Tips.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared after this.target is
        // nulled; a second unbind throws.
        NotificationsSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingUiRoot = null;
        target.mTips = null;
    }
}
