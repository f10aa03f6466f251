/*
 * Binds the activity's fl_login_container view to mFlContainer, using the window's decor view as
 * the root when no view is given. unbind clears the field and throws on a second call.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class OverseaUserLoginActivity_ViewBinding implements Unbinder {
    private OverseaUserLoginActivity target;

    @UiThread
    public OverseaUserLoginActivity_ViewBinding(OverseaUserLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OverseaUserLoginActivity_ViewBinding(OverseaUserLoginActivity target, View source) {
        this.target = target;

        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_login_container, "field 'mFlContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        OverseaUserLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlContainer = null;
    }
}
