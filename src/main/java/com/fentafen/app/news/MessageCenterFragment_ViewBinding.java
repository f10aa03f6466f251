/*
 * Copies three views from a layout root into the fragment's fields, then nulls them on unbind; the
 * constructor binds, and unbind may run only once per binding.
 */
package com.fentafen.app.news;

import android.view.View;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentafen.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MessageCenterFragment_ViewBinding implements Unbinder {
  private MessageCenterFragment target;

  public MessageCenterFragment_ViewBinding(MessageCenterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout missing any
    // of these views fails at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.msg_center_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mHorizontalTopScrollView = Utils.findRequiredViewAsType(source, R.id.msg_top_nav_scroll_ly, "field 'mHorizontalTopScrollView'", MagicIndicator.class);
    target.mMsgPushNotificationsDialogViewStub = Utils.findRequiredViewAsType(source, R.id.msg_push_notifications_dialog_ly, "field 'mMsgPushNotificationsDialogViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    MessageCenterFragment target = this.target;
    // A second unbind throws here, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHorizontalTopScrollView = null;
    target.mMsgPushNotificationsDialogViewStub = null;
  }
}
