/*
 * Wires the profile editor when its view is created: each required view is looked up in source and
 * stored in the fragment's fields, and the gender, birthday and avatar areas get click listeners
 * that call back into the fragment. The clicked views are kept here only so that unbind can detach
 * their listeners. unbind must run exactly once, after which the fragment's bound fields are null.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;
import com.pelteno.view.CircleImageView;

/**
 * Connects the profile editor's views to its fields and its avatar, gender and birthday clicks.
 */
public class EditUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private EditUserInfoFragment target;

  private View genderView;

  private View birthdayView;

  private View avatarView;

  @UiThread
  public EditUserInfoFragment_ViewBinding(final EditUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, so a layout change that drops one of these ids fails here rather than at first use.
    target.settingUserNameTxt = Utils.findRequiredViewAsType(source, R.id.setting_user_name_txt, "field 'settingUserNameTxt'", EditText.class);
    target.settingUserInfoTxt = Utils.findRequiredViewAsType(source, R.id.setting_user_info_txt, "field 'settingUserInfoTxt'", EditText.class);
    target.settingOseaNumberTxt = Utils.findRequiredViewAsType(source, R.id.setting_osea_number_txt, "field 'settingOseaNumberTxt'", EditText.class);
    target.settingOseaNumberCount = Utils.findRequiredViewAsType(source, R.id.setting_osea_number_count, "field 'settingOseaNumberCount'", TextView.class);
    target.settingOseaNumberTip = Utils.findRequiredViewAsType(source, R.id.setting_osea_number_tip, "field 'settingOseaNumberTip'", TextView.class);
    target.mUseIconImg = Utils.findRequiredViewAsType(source, R.id.mine_user_icon, "field 'mUseIconImg'", CircleImageView.class);
    // The description names both the field and the method, so the error for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.mine_user_gender_edittext, "field 'mUserGenderTxt' and method 'onGenderEdit'");
    target.mUserGenderTxt = Utils.castView(view, R.id.mine_user_gender_edittext, "field 'mUserGenderTxt'", EditText.class);
    genderView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the first one is handled, so
    // a double tap calls onGenderEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_birthday_edittext, "field 'mUserBirthdayTxt' and method 'onBirthdayEdit'");
    target.mUserBirthdayTxt = Utils.castView(view, R.id.mine_user_birthday_edittext, "field 'mUserBirthdayTxt'", EditText.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayEdit();
      }
    });
    // Only a click handler is bound here, because the touch area has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.user_icon_edit_touch_area, "method 'onAvatarEdit'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingUserNameTxt = null;
    target.settingUserInfoTxt = null;
    target.settingOseaNumberTxt = null;
    target.settingOseaNumberCount = null;
    target.settingOseaNumberTip = null;
    target.mUseIconImg = null;
    target.mUserGenderTxt = null;
    target.mUserBirthdayTxt = null;

    // Removing the listeners stops the views, which may outlive this binding, from holding the
    // fragment through the anonymous listener classes.
    genderView.setOnClickListener(null);
    genderView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
