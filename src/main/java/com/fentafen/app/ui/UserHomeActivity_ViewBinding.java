/*
 * Binds UserHomeActivity's two view fields. Either constructor looks up the nav bar and the
 * fragment root by id in the given view, or in the window's decor view, and fails if one is
 * missing or has the wrong type. unbind nulls both fields and the target, so a second call throws.
 */
package com.fentafen.app.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.SimpleCommNavUi;
import com.fentafen.app.R;

public class UserHomeActivity_ViewBinding implements Unbinder {
  private UserHomeActivity target;

  public UserHomeActivity_ViewBinding(UserHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserHomeActivity_ViewBinding(UserHomeActivity target, View source) {
    this.target = target;

    target.mCommNavUi = Utils.findRequiredViewAsType(source, R.id.nav_ui, "field 'mCommNavUi'", SimpleCommNavUi.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.user_detail_fragment_root, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommNavUi = null;
    target.mFrameLayout = null;
  }
}
