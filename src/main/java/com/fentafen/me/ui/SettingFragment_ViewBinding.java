/*
 * Wires the views of the settings screen's inflated layout onto fields of a SettingFragment and
 * routes their clicks to the fragment's handler methods. The constructor looks up each view by
 * resource id inside the given source view and stores it in the fragment. It also keeps a private
 * reference to every clickable view, so that unbind can later detach that view's listener. Calls
 * must come in order: construct once on the UI thread, then call unbind exactly once. A second
 * unbind throws, because the first one clears target.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentafen.me.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Each View field in this class holds a clickable view only so that unbind can remove its
   * listener. No other code in the class reads these fields.
   */
  private View clearItemView;

  private View versionView;

  private View logoutView;

  private View uuidResetView;

  private View uuidRevertView;

  private View engineerModeView;

  private View accountManageView;

  private View userInfoEditView;

  private View addCardView;

  private View securityView;

  private View playerModeView;

  private View feedbackView;

  private View notificationsView;

  private View protocolView;

  private View privateView;

  private View checkVersionView;

  private View giveMeView;

  private View lanView;

  /**
   * Every lookup here is required: ButterKnife throws if an id is missing from source, and the
   * quoted description names the field or method in that error. All click listeners are debouncing
   * ones, which ignore a click that arrives while another is still being posted, so rapid repeat
   * taps do not run a handler twice.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The clear item is both a fragment field and a click target, so the one view found here is
    // stored in the fragment and also in clearItemView.
    view = Utils.findRequiredView(source, R.id.setting_clear_item_ly, "field 'mClearItemLy' and method 'onClickClear'");
    target.mClearItemLy = view;
    clearItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    target.mClearSizeTxt = Utils.findRequiredViewAsType(source, R.id.setting_clear_item_txt, "field 'mClearSizeTxt'", TextView.class);
    target.mCheckVInfoTxt = Utils.findRequiredViewAsType(source, R.id.setting_check_info_txt, "field 'mCheckVInfoTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_version_info_txt, "field 'mVersionTxt' and method 'setupEngineerModeItem'");
    // castView checks that the view already found is a TextView and throws if the layout uses
    // another type. This lets one lookup serve both the field and the click binding.
    target.mVersionTxt = Utils.castView(view, R.id.setting_version_info_txt, "field 'mVersionTxt'", TextView.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupEngineerModeItem();
      }
    });
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel_show, "field 'tvChannel'", TextView.class);
    target.mCopyrightTxt = Utils.findRequiredViewAsType(source, R.id.setting_copyright_info_txt, "field 'mCopyrightTxt'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.setting_clear_loading_pb, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.setting_logout, "field 'mLogoutTxt' and method 'onClickLogout'");
    target.mLogoutTxt = Utils.castView(view, R.id.setting_logout, "field 'mLogoutTxt'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
    target.mUUIDTxt = Utils.findRequiredViewAsType(source, R.id.setting_uuid_txt, "field 'mUUIDTxt'", TextView.class);
    // The line is kept as a plain View, so the layout only has to contain the id and may use any
    // view type for it.
    target.mUUIDTxtLine = Utils.findRequiredView(source, R.id.setting_uuid_txt_line, "field 'mUUIDTxtLine'");
    target.mUUIDResetLayout = Utils.findRequiredViewAsType(source, R.id.setting_uuid_ll, "field 'mUUIDResetLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_uuid_reset, "field 'mUUIDRestTxt' and method 'resetUUID'");
    target.mUUIDRestTxt = Utils.castView(view, R.id.setting_uuid_reset, "field 'mUUIDRestTxt'", TextView.class);
    uuidResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetUUID();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_uuid_revert, "field 'mUUIDRevertTxt' and method 'revertUUID'");
    target.mUUIDRevertTxt = Utils.castView(view, R.id.setting_uuid_revert, "field 'mUUIDRevertTxt'", TextView.class);
    uuidRevertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.revertUUID();
      }
    });
    target.lanTxt = Utils.findRequiredViewAsType(source, R.id.lan_txt, "field 'lanTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_engineermode_item, "field 'mEngineermodeItem' and method 'enterEngineermode'");
    target.mEngineermodeItem = view;
    engineerModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterEngineermode();
      }
    });
    // From here on, views are bound for clicks only and the fragment gets no field for them. For
    // these ids, unbind therefore only clears the listener and the local reference.
    view = Utils.findRequiredView(source, R.id.setting_account_manage, "method 'manageUserAccount'");
    accountManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageUserAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_userinfo_edit, "method 'editUserInfo'");
    userInfoEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_userinfo_add_card, "method 'bindCard'");
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_userinfo_security, "method 'replaceSecurity'");
    securityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replaceSecurity();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_player_mode, "method 'onClickPlayerMode'");
    playerModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayerMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback_item_txt, "method 'onClickFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_notifications_txt, "method 'onClickNotifications'");
    notificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_protocol_item_txt, "method 'onClickProtocol'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_private_txt, "method 'onClickPrivate'");
    privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_check_item_ly, "method 'onClickCheckVersion'");
    checkVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_give_item_txt, "method 'onClickGiveMe'");
    giveMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGiveMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_player_lan, "method 'onClickLan'");
    lanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field first means a second call hits the
    // exception below instead of touching released views.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment instance itself lives on.
    target.mClearItemLy = null;
    target.mClearSizeTxt = null;
    target.mCheckVInfoTxt = null;
    target.mVersionTxt = null;
    target.tvChannel = null;
    target.mCopyrightTxt = null;
    target.mProgressBar = null;
    target.mLogoutTxt = null;
    target.mUUIDTxt = null;
    target.mUUIDTxtLine = null;
    target.mUUIDResetLayout = null;
    target.mUUIDRestTxt = null;
    target.mUUIDRevertTxt = null;
    target.lanTxt = null;
    target.mEngineermodeItem = null;

    // Each listener is removed before its reference is dropped. The anonymous listener captures
    // the fragment, so leaving it on the view would keep the fragment reachable from the view.
    clearItemView.setOnClickListener(null);
    clearItemView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    uuidResetView.setOnClickListener(null);
    uuidResetView = null;
    uuidRevertView.setOnClickListener(null);
    uuidRevertView = null;
    engineerModeView.setOnClickListener(null);
    engineerModeView = null;
    accountManageView.setOnClickListener(null);
    accountManageView = null;
    userInfoEditView.setOnClickListener(null);
    userInfoEditView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;
    securityView.setOnClickListener(null);
    securityView = null;
    playerModeView.setOnClickListener(null);
    playerModeView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    notificationsView.setOnClickListener(null);
    notificationsView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    privateView.setOnClickListener(null);
    privateView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    giveMeView.setOnClickListener(null);
    giveMeView = null;
    lanView.setOnClickListener(null);
    lanView = null;
  }
}
