/*
 * Binds the views that UserHomeFragmentV1 keeps in its fields: each one is looked up by resource
 * id under a single inflated root view and assigned straight to the matching field. The
 * constructor does every lookup at once, so those fields become usable only after it returns.
 * unbind sets the same fields back to null and detaches this object from the fragment. Both
 * methods share only the target field, and the calls must come in order: construct once, then
 * unbind once.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.CircleImageView;
import com.pelteno.view.recyclerview.view.ScrollableLayout;
import com.pelteno.view.view.SwipebleViewPager;
import com.fentafen.app.R;

public class UserHomeFragmentV1_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. It stays non-null from construction until unbind,
   * which sets it to null to mark the binding as cleared.
   */
  private UserHomeFragmentV1 target;

  /**
   * Runs on the main thread because it reads views. A missing id, or a view of the wrong class,
   * fails with an IllegalStateException whose message includes the quoted field description, so
   * the layout and the declared field types must agree.
   */
  @UiThread
  public UserHomeFragmentV1_ViewBinding(UserHomeFragmentV1 target, View source) {
    this.target = target;

    // Each AsType lookup casts the found view to the class given. For example, the view at
    // user_head_ly must be a RelativeLayout or this line throws.
    target.mUserHeadLy = Utils.findRequiredViewAsType(source, R.id.user_head_ly, "field 'mUserHeadLy'", RelativeLayout.class);
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.user_icon_img, "field 'mUserIconImg'", CircleImageView.class);
    target.mUserOseaIdTxt = Utils.findRequiredViewAsType(source, R.id.user_osea_id_txt, "field 'mUserOseaIdTxt'", TextView.class);
    target.mUserSignTxt = Utils.findRequiredViewAsType(source, R.id.user_sign_txt, "field 'mUserSignTxt'", TextView.class);
    // Requested only as a ViewGroup, so any container at user_edit_info_ly passes the type check.
    target.mUserEditLayout = Utils.findRequiredViewAsType(source, R.id.user_edit_info_ly, "field 'mUserEditLayout'", ViewGroup.class);
    target.mUserGoldTxt = Utils.findRequiredViewAsType(source, R.id.user_gold_txt, "field 'mUserGoldTxt'", TextView.class);
    target.mUserGoldTxt1 = Utils.findRequiredViewAsType(source, R.id.user_gold_txt1, "field 'mUserGoldTxt1'", TextView.class);
    target.mUserFanStateTxt = Utils.findRequiredViewAsType(source, R.id.user_fan_txt, "field 'mUserFanStateTxt'", TextView.class);
    target.mUserFollowStateTxt = Utils.findRequiredViewAsType(source, R.id.user_follow_txt, "field 'mUserFollowStateTxt'", TextView.class);
    target.mUserFavTxt = Utils.findRequiredViewAsType(source, R.id.user_fav_txt, "field 'mUserFavTxt'", TextView.class);
    target.mUserInviteCodeTxt = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mUserInviteCodeTxt'", TextView.class);
    // Plain findRequiredView does no cast, so mNavLy, mSettingView and mShareView accept a view of
    // any class at their ids.
    target.mNavLy = Utils.findRequiredView(source, R.id.user_nav_ly, "field 'mNavLy'");
    target.mNavItem1 = Utils.findRequiredViewAsType(source, R.id.nav_item1, "field 'mNavItem1'", TextView.class);
    target.mNavItem2 = Utils.findRequiredViewAsType(source, R.id.nav_item2, "field 'mNavItem2'", TextView.class);
    target.mTitleBackImg = Utils.findRequiredViewAsType(source, R.id.title_back_img, "field 'mTitleBackImg'", ImageView.class);
    // The pager must be the library's SwipebleViewPager; a plain pager widget at this id would
    // fail the type check.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", SwipebleViewPager.class);
    target.mNavUi = Utils.findRequiredViewAsType(source, R.id.user_top_nav_ly, "field 'mNavUi'", RelativeLayout.class);
    target.mSettingView = Utils.findRequiredView(source, R.id.user_setting_img, "field 'mSettingView'");
    target.mShareView = Utils.findRequiredView(source, R.id.user_share_txt, "field 'mShareView'");
    target.mAddFriend = Utils.findRequiredViewAsType(source, R.id.mine_add_user_layout, "field 'mAddFriend'", RelativeLayout.class);
    // The ScrollableLayout at scroll_layout is required too. If it is absent, the bind stops here
    // and the fields after it stay unassigned.
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mNavUserNameTxt = Utils.findRequiredViewAsType(source, R.id.nav_user_name_txt, "field 'mNavUserNameTxt'", TextView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTxt'", TextView.class);
    target.frameVip = Utils.findRequiredViewAsType(source, R.id.frame_vip, "field 'frameVip'", FrameLayout.class);
    target.ivVipType = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_type, "field 'ivVipType'", ImageView.class);
    target.tvVipHint = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_hint, "field 'tvVipHint'", TextView.class);
    target.mUserPayVipBannerImg = Utils.findRequiredViewAsType(source, R.id.user_pay_vip_banner, "field 'mUserPayVipBannerImg'", ImageView.class);
    target.mUserVipDate = Utils.findRequiredViewAsType(source, R.id.user_vip_date, "field 'mUserVipDate'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.userFanLy = Utils.findRequiredViewAsType(source, R.id.user_fan_ly, "field 'userFanLy'", LinearLayout.class);
    target.userFollowLy = Utils.findRequiredViewAsType(source, R.id.user_follow_ly, "field 'userFollowLy'", LinearLayout.class);
    target.userFavLy = Utils.findRequiredViewAsType(source, R.id.user_fav_ly, "field 'userFavLy'", LinearLayout.class);
    target.userLabelLy = Utils.findRequiredViewAsType(source, R.id.user_label_ly, "field 'userLabelLy'", LinearLayout.class);
    target.userGenderLabelTx = Utils.findRequiredViewAsType(source, R.id.user_gender_label_txt, "field 'userGenderLabelTx'", TextView.class);
    target.userConstellationLabelTx = Utils.findRequiredViewAsType(source, R.id.user_constellation_label_txt, "field 'userConstellationLabelTx'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_user_login, "field 'tvLogin'", TextView.class);
    target.tvBindAccount = Utils.findRequiredViewAsType(source, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    target.ivUserVipType = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_type_1, "field 'ivUserVipType'", ImageView.class);
    // Both player_module_square FrameLayouts must be present in this layout, even if they are
    // empty, because a required lookup that finds nothing aborts the whole bind.
    target.mOuterPlaySquare = Utils.findRequiredViewAsType(source, R.id.player_module_square_play_framelayout, "field 'mOuterPlaySquare'", FrameLayout.class);
    target.mCommentSquare = Utils.findRequiredViewAsType(source, R.id.player_module_square_comment_framelayout, "field 'mCommentSquare'", FrameLayout.class);
    // This is the last lookup. Since every step is required, reaching the end means every field
    // assigned above is non-null.
    target.rvBadge = Utils.findRequiredViewAsType(source, R.id.rv_badge_user_main, "field 'rvBadge'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the binding's own reference can be dropped first while the fragment's
    // fields are still reachable.
    UserHomeFragmentV1 target = this.target;
    // A second call finds target already null and throws, so unbind is one-shot. For example,
    // calling it twice for the same view lifecycle crashes on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same set of fields that the constructor filled, so the fragment keeps no reference
    // to the old view tree. Any field added to the constructor needs a matching line here.
    target.mUserHeadLy = null;
    target.mUserIconImg = null;
    target.mUserOseaIdTxt = null;
    target.mUserSignTxt = null;
    target.mUserEditLayout = null;
    target.mUserGoldTxt = null;
    target.mUserGoldTxt1 = null;
    target.mUserFanStateTxt = null;
    target.mUserFollowStateTxt = null;
    target.mUserFavTxt = null;
    target.mUserInviteCodeTxt = null;
    target.mNavLy = null;
    target.mNavItem1 = null;
    target.mNavItem2 = null;
    target.mTitleBackImg = null;
    target.mViewPager = null;
    target.mNavUi = null;
    target.mSettingView = null;
    target.mShareView = null;
    target.mAddFriend = null;
    target.mScrollableLayout = null;
    target.mNavUserNameTxt = null;
    target.mUserNameTxt = null;
    target.frameVip = null;
    target.ivVipType = null;
    target.tvVipHint = null;
    target.mUserPayVipBannerImg = null;
    target.mUserVipDate = null;
    target.backBtn = null;
    target.userFanLy = null;
    target.userFollowLy = null;
    target.userFavLy = null;
    target.userLabelLy = null;
    target.userGenderLabelTx = null;
    target.userConstellationLabelTx = null;
    target.tvLogin = null;
    target.tvBindAccount = null;
    target.ivUserVipType = null;
    target.mOuterPlaySquare = null;
    target.mCommentSquare = null;
    // After this line every view field bound above is null, so code that touches them after unbind
    // must check for null or wait for a new binding.
    target.rvBadge = null;
  }
}
