/*
 * Connects UserHomeFragment to its layout: the constructor finds each view by id under one root
 * view and writes it into the fragment's field, and unbind later clears those fields. The fragment
 * therefore sees either a fully bound set of views or, once unbound, nulls. The methods share only
 * the target reference, which also enforces a single unbind after construction.
 */
package com.fentafen.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.CircleImageView;
import com.fentafen.app.R;

public class UserHomeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until the first unbind, which sets it to
   * null.
   */
  private UserHomeFragment target;

  /**
   * Must be called on the main thread with the root of the inflated layout. Each required lookup
   * throws IllegalStateException, naming the field, when its id is absent or its view has another
   * class, so the bind aborts at the first mismatch.
   */
  @UiThread
  public UserHomeFragment_ViewBinding(UserHomeFragment target, View source) {
    this.target = target;

    target.mUserHeadLy = Utils.findRequiredViewAsType(source, R.id.user_head_ly, "field 'mUserHeadLy'", RelativeLayout.class);
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.user_icon_img, "field 'mUserIconImg'", CircleImageView.class);
    target.mUserOseaIdTxt = Utils.findRequiredViewAsType(source, R.id.user_osea_id_txt, "field 'mUserOseaIdTxt'", TextView.class);
    target.mUserSignTxt = Utils.findRequiredViewAsType(source, R.id.user_sign_txt, "field 'mUserSignTxt'", TextView.class);
    // Only a ViewGroup is demanded here, so the edit-info container may be any layout type.
    target.mUserEditLayout = Utils.findRequiredViewAsType(source, R.id.user_edit_info_ly, "field 'mUserEditLayout'", ViewGroup.class);
    // The text inside the edit-info area is bound separately, so both ids must exist in the
    // layout.
    target.mUserEditInfoTxt = Utils.findRequiredViewAsType(source, R.id.user_edit_info_txt, "field 'mUserEditInfoTxt'", TextView.class);
    target.mUserGoldTxt = Utils.findRequiredViewAsType(source, R.id.user_gold_txt, "field 'mUserGoldTxt'", TextView.class);
    target.mUserGoldTxt1 = Utils.findRequiredViewAsType(source, R.id.user_gold_txt1, "field 'mUserGoldTxt1'", TextView.class);
    target.mUserFanStateTxt = Utils.findRequiredViewAsType(source, R.id.user_fan_txt, "field 'mUserFanStateTxt'", TextView.class);
    target.mUserFollowStateTxt = Utils.findRequiredViewAsType(source, R.id.user_follow_txt, "field 'mUserFollowStateTxt'", TextView.class);
    target.mUserFavTxt = Utils.findRequiredViewAsType(source, R.id.user_fav_txt, "field 'mUserFavTxt'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    // These untyped lookups (mNavLy, mSettingView, mShareView) accept any View and cannot fail on
    // class, only on a missing id.
    target.mNavLy = Utils.findRequiredView(source, R.id.user_nav_ly, "field 'mNavLy'");
    target.mNavItem1 = Utils.findRequiredViewAsType(source, R.id.nav_item1, "field 'mNavItem1'", TextView.class);
    target.mNavItem2 = Utils.findRequiredViewAsType(source, R.id.nav_item2, "field 'mNavItem2'", TextView.class);
    // The pager must be a ViewPager2, so a layout that puts another pager class at viewPager makes
    // this line throw.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    target.mNavUi = Utils.findRequiredViewAsType(source, R.id.user_top_nav_ly, "field 'mNavUi'", RelativeLayout.class);
    target.mSettingView = Utils.findRequiredView(source, R.id.user_setting_img, "field 'mSettingView'");
    target.mShareView = Utils.findRequiredView(source, R.id.user_share_txt, "field 'mShareView'");
    target.mNavUserNameTxt = Utils.findRequiredViewAsType(source, R.id.nav_user_name_txt, "field 'mNavUserNameTxt'", TextView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTxt'", TextView.class);
    target.frameVip = Utils.findRequiredViewAsType(source, R.id.frame_vip, "field 'frameVip'", FrameLayout.class);
    target.ivVipType = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_type, "field 'ivVipType'", ImageView.class);
    target.tvVipHint = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_hint, "field 'tvVipHint'", TextView.class);
    target.mUserPayVipBannerImg = Utils.findRequiredViewAsType(source, R.id.user_pay_vip_banner, "field 'mUserPayVipBannerImg'", ImageView.class);
    target.mUserVipDate = Utils.findRequiredViewAsType(source, R.id.user_vip_date, "field 'mUserVipDate'", TextView.class);
    target.userFanLy = Utils.findRequiredViewAsType(source, R.id.user_fan_ly, "field 'userFanLy'", LinearLayout.class);
    target.userFollowLy = Utils.findRequiredViewAsType(source, R.id.user_follow_ly, "field 'userFollowLy'", LinearLayout.class);
    target.userFavLy = Utils.findRequiredViewAsType(source, R.id.user_fav_ly, "field 'userFavLy'", LinearLayout.class);
    target.userLabelLy = Utils.findRequiredViewAsType(source, R.id.user_label_ly, "field 'userLabelLy'", LinearLayout.class);
    target.userGenderLabelTx = Utils.findRequiredViewAsType(source, R.id.user_gender_label_txt, "field 'userGenderLabelTx'", TextView.class);
    target.userConstellationLabelTx = Utils.findRequiredViewAsType(source, R.id.user_constellation_label_txt, "field 'userConstellationLabelTx'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_user_login, "field 'tvLogin'", TextView.class);
    target.tvBindAccount = Utils.findRequiredViewAsType(source, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    // Bound as a TextView from user_edit_wallet; the lookup only checks its class, not its
    // visibility.
    target.wallet = Utils.findRequiredViewAsType(source, R.id.user_edit_wallet, "field 'wallet'", TextView.class);
    // Looked up by the id user_eidt_mytask exactly as spelled in R.id, so renaming that id in the
    // layout requires changing this line too.
    target.myTask = Utils.findRequiredViewAsType(source, R.id.user_eidt_mytask, "field 'myTask'", TextView.class);
    // The final lookup. Reaching the end means every field assigned in this constructor holds a
    // view.
    target.ivUserVipType = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_type_1, "field 'ivUserVipType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeFragment target = this.target;
    // Guards against repeat calls: after the first unbind, target is null and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is reset to mirror the constructor one for one, dropping the fragment's hold on
    // the view tree. A field bound above but missing here would keep its view alive.
    target.mUserHeadLy = null;
    target.mUserIconImg = null;
    target.mUserOseaIdTxt = null;
    target.mUserSignTxt = null;
    target.mUserEditLayout = null;
    target.mUserEditInfoTxt = null;
    target.mUserGoldTxt = null;
    target.mUserGoldTxt1 = null;
    target.mUserFanStateTxt = null;
    target.mUserFollowStateTxt = null;
    target.mUserFavTxt = null;
    target.tvInviteCode = null;
    target.mNavLy = null;
    target.mNavItem1 = null;
    target.mNavItem2 = null;
    target.mViewPager = null;
    target.mNavUi = null;
    target.mSettingView = null;
    target.mShareView = null;
    target.mNavUserNameTxt = null;
    target.mUserNameTxt = null;
    target.frameVip = null;
    target.ivVipType = null;
    target.tvVipHint = null;
    target.mUserPayVipBannerImg = null;
    target.mUserVipDate = null;
    target.userFanLy = null;
    target.userFollowLy = null;
    target.userFavLy = null;
    target.userLabelLy = null;
    target.userGenderLabelTx = null;
    target.userConstellationLabelTx = null;
    target.tvLogin = null;
    target.tvBindAccount = null;
    target.wallet = null;
    target.myTask = null;
    // After this, the fragment's bound views are all null until a new binding is created.
    target.ivUserVipType = null;
  }
}
