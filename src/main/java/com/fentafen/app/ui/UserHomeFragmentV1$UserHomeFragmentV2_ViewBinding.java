/*
 * Attaches the mine-tab subclass's extra views on top of the parent binding. It finds the
 * notification ViewStub and the guide-tip image, and routes debounced clicks on that image and on
 * the add-friend layout to target methods. unbind undoes this once, then lets the parent clear its
 * own fields.
 */
package com.fentafen.app.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.app.R;

public class UserHomeFragmentV1$UserHomeFragmentV2_ViewBinding extends UserHomeFragmentV1_ViewBinding {
  private UserHomeFragmentV1.UserHomeFragmentV2 target;

  private View viewUgcGuideTip;

  private View viewAddFriend;

  @UiThread
  public UserHomeFragmentV1$UserHomeFragmentV2_ViewBinding(
      final UserHomeFragmentV1.UserHomeFragmentV2 target, View source) {
    // The parent binds its inherited fields first, and this subclass then adds its own views.
    super(target, source);

    this.target = target;

    target.mMsgPushNotificationsDialogViewStub = Utils.findRequiredViewAsType(source, R.id.msg_push_notifications_dialog_ly, "field 'mMsgPushNotificationsDialogViewStub'", ViewStub.class);
    View view;
    view = Utils.findRequiredView(source, R.id.user_page_ugc_guide_tip_img, "field 'mUgcGuideTipImg' and method 'onClickUgcGuideTip'");
    target.mUgcGuideTipImg = Utils.castView(view, R.id.user_page_ugc_guide_tip_img, "field 'mUgcGuideTipImg'", ImageView.class);
    // Kept so unbind can still detach the listener after the target's field has been nulled.
    viewUgcGuideTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUgcGuideTip();
      }
    });

    viewAddFriend = Utils.findRequiredView(source, R.id.mine_add_user_layout, "method 'onAddFriendIcon'");
    viewAddFriend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddFriendIcon();
      }
    });
  }

  @Override
  public void unbind() {
    UserHomeFragmentV1.UserHomeFragmentV2 target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgPushNotificationsDialogViewStub = null;
    target.mUgcGuideTipImg = null;

    viewUgcGuideTip.setOnClickListener(null);
    viewUgcGuideTip = null;
    viewAddFriend.setOnClickListener(null);
    viewAddFriend = null;

    // Runs last, so the parent releases its fields only after this class has freed its own.
    super.unbind();
  }
}
