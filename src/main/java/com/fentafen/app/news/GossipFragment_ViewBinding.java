/*
 * Fills a GossipFragment's swipe-refresh layout and notification-dialog stub from its inflated
 * view after the superclass binds its own fields, and clears them on unbind.
 */
package com.fentafen.app.news;

import android.view.View;
import android.view.ViewStub;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.fentafen.app.R;
import com.fentafen.app.ui.AbsCardItemSimpleListFragment_ViewBinding;

public class GossipFragment_ViewBinding extends AbsCardItemSimpleListFragment_ViewBinding {
  private GossipFragment target;

  public GossipFragment_ViewBinding(GossipFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.msg_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMsgPushNotificationsDialogViewStub = Utils.findRequiredViewAsType(source, R.id.msg_push_notifications_dialog_ly, "field 'mMsgPushNotificationsDialogViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    GossipFragment target = this.target;
    // A second unbind call fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mMsgPushNotificationsDialogViewStub = null;

    super.unbind();
  }
}
