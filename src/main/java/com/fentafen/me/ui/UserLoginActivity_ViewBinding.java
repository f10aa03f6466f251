/*
 * Connects UserLoginActivity to its pager through ButterKnife. The constructor finds the ViewPager
 * by id under the decor view or the given root, failing if it is missing or of the wrong type, and
 * stores it in the activity's field. unbind clears that field and throws if it is called twice.
 */
package com.fentafen.me.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserLoginActivity_ViewBinding(UserLoginActivity target, View source) {
    this.target = target;

    target.userLoginPagerContainer = Utils.findRequiredViewAsType(source, R.id.user_login_pager_container, "field 'userLoginPagerContainer'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UserLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLoginPagerContainer = null;
  }
}
