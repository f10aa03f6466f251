/*
 * Finds the MagicIndicator tab strip and FixedViewPager in the source view and stores them on
 * MyGroupFragment. unbind nulls both, and the fragment's swipe callback treats a null pager as
 * allowing interception.
 */
package com.fentafen.player.team;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.view.FixedViewPager;
import com.fentafen.player.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyGroupFragment_ViewBinding implements Unbinder {
  private MyGroupFragment target;

  @UiThread
  public MyGroupFragment_ViewBinding(MyGroupFragment target, View source) {
    this.target = target;

    target.mHorizontalTopScrollView = Utils.findRequiredViewAsType(source, R.id.magic_indicator_my_group, "field 'mHorizontalTopScrollView'", MagicIndicator.class);
    // Both lookups throw if an id is missing or the view has another type, so the layout must
    // contain both.
    target.viewPagerMyGroup = Utils.findRequiredViewAsType(source, R.id.viewPager_my_group, "field 'viewPagerMyGroup'", FixedViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws because target is already null.
    this.target = null;

    target.mHorizontalTopScrollView = null;
    target.viewPagerMyGroup = null;
  }
}
