/*
 * Connects a PGCHomeFragment to the views of its inflated layout. The constructor looks up each
 * view by resource id under the given root, casts it to the field's declared type and stores it
 * directly in the fragment's fields. It also attaches debounced click listeners that forward taps
 * to four fragment methods. Those four clickable views are also kept here so that unbind can later
 * detach their listeners. Construction must happen on the UI thread after the layout exists, and
 * unbind may run only once, leaving every bound fragment field null.
 */
package com.fentafen.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelteno.view.CircleImageView;
import com.pelteno.view.recyclerview.view.ScrollableLayout;
import com.pelteno.view.view.SwipebleViewPager;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.ui.Tips;

public class PGCHomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views. unbind sets this to null and treats null as the sign
     * that the bindings were already cleared.
     */
    private PGCHomeFragment target;

    /**
     * Held only so unbind can remove the listeners set in the constructor. The fragment's own
     * field for each view is nulled first, so these are the references unbind uses for that step.
     */
    private View editInfoView;
    private View shareView;
    private View topFollowView;
    private View backView;

    @UiThread
    public PGCHomeFragment_ViewBinding(final PGCHomeFragment target, View source) {
        this.target = target;

        // Each required lookup throws if no view with the id exists under source, or if the view
        // is not of the requested class. The quoted text names the field in that error.
        target.mUserHeadLy = Utils.findRequiredViewAsType(source, R.id.user_head_ly, "field 'mUserHeadLy'", RelativeLayout.class);
        target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.user_icon_img, "field 'mUserIconImg'", CircleImageView.class);
        target.mUserOseaIdTxt = Utils.findRequiredViewAsType(source, R.id.user_osea_id_txt, "field 'mUserOseaIdTxt'", TextView.class);
        target.mUserSignTxt = Utils.findRequiredViewAsType(source, R.id.user_sign_txt, "field 'mUserSignTxt'", TextView.class);
        target.mFollowerStateTxt = Utils.findRequiredViewAsType(source, R.id.user_fan_txt, "field 'mFollowerStateTxt'", TextView.class);
        target.mFollowStateTxt = Utils.findRequiredViewAsType(source, R.id.user_follow_txt, "field 'mFollowStateTxt'", TextView.class);
        target.mUserFavTxt = Utils.findRequiredViewAsType(source, R.id.user_fav_txt, "field 'mUserFavTxt'", TextView.class);
        // This view both fills a field and gets a click handler. It is fetched untyped once, cast
        // for the field, and then reused for the listener. Taps on the edit-info layout call
        // onClickFollowBtn.
        View view = Utils.findRequiredView(source, R.id.user_edit_info_ly, "field 'mUserEditInfoLy' and method 'onClickFollowBtn'");
        target.mUserEditInfoLy = Utils.castView(view, R.id.user_edit_info_ly, "field 'mUserEditInfoLy'", ViewGroup.class);
        editInfoView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap calls the fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFollowBtn();
            }
        });
        target.mUserEditInfoTxt = Utils.findRequiredViewAsType(source, R.id.user_edit_info_txt, "field 'mUserEditInfoTxt'", TextView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips_ly, "field 'mTips'", Tips.class);
        target.mNavUi = Utils.findRequiredViewAsType(source, R.id.user_top_nav_ly, "field 'mNavUi'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", SwipebleViewPager.class);
        target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
        // The share text uses the same fetch, cast and listener sequence, forwarding to
        // onClickShareBtn.
        view = Utils.findRequiredView(source, R.id.user_share_txt, "field 'mShareTxt' and method 'onClickShareBtn'");
        target.mShareTxt = Utils.castView(view, R.id.user_share_txt, "field 'mShareTxt'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShareBtn();
            }
        });
        target.mNavLy = Utils.findRequiredViewAsType(source, R.id.user_nav_ly, "field 'mNavLy'", LinearLayout.class);
        target.mNavUserNameTxt = Utils.findRequiredViewAsType(source, R.id.nav_user_name_txt, "field 'mNavUserNameTxt'", TextView.class);
        target.userLabelLy = Utils.findRequiredViewAsType(source, R.id.user_label_ly, "field 'userLabelLy'", LinearLayout.class);
        target.userGenderLabelTx = Utils.findRequiredViewAsType(source, R.id.user_gender_label_txt, "field 'userGenderLabelTx'", TextView.class);
        target.userConstellationLabelTx = Utils.findRequiredViewAsType(source, R.id.user_constellation_label_txt, "field 'userConstellationLabelTx'", TextView.class);
        target.mNavItem1 = Utils.findRequiredViewAsType(source, R.id.nav_item1, "field 'mNavItem1'", TextView.class);
        target.mNavItem2 = Utils.findRequiredViewAsType(source, R.id.nav_item2, "field 'mNavItem2'", TextView.class);
        // The follow button in the top nav calls onClickFollowBtn2, which is a separate handler
        // from the one wired to the edit-info layout above.
        view = Utils.findRequiredView(source, R.id.nav_user_follow, "field 'topFollow' and method 'onClickFollowBtn2'");
        target.topFollow = Utils.castView(view, R.id.nav_user_follow, "field 'topFollow'", TextView.class);
        topFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFollowBtn2();
            }
        });
        // backBtn is stored as a plain View with no cast, so any view type carrying this id is
        // accepted.
        view = Utils.findRequiredView(source, R.id.title_back_img, "field 'backBtn' and method 'onClicBack'");
        target.backBtn = view;
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicBack();
            }
        });
        target.ivVipType = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_type, "field 'ivVipType'", ImageView.class);
        // The badge list is bound like the other views. Filling it with an adapter is left to the
        // fragment.
        target.rvBadge = Utils.findRequiredViewAsType(source, R.id.rv_badge_user, "field 'rvBadge'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared. A second call therefore
        // finds null and throws instead of clearing the views again.
        PGCHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references keeps the fragment from holding on to its old view hierarchy
        // after unbinding, because the fragment can outlive its views.
        target.mUserHeadLy = null;
        target.mUserIconImg = null;
        target.mUserOseaIdTxt = null;
        target.mUserSignTxt = null;
        target.mFollowerStateTxt = null;
        target.mFollowStateTxt = null;
        target.mUserFavTxt = null;
        target.mUserEditInfoLy = null;
        target.mUserEditInfoTxt = null;
        target.mTips = null;
        target.mNavUi = null;
        target.mViewPager = null;
        target.mScrollableLayout = null;
        target.mShareTxt = null;
        target.mNavLy = null;
        target.mNavUserNameTxt = null;
        target.userLabelLy = null;
        target.userGenderLabelTx = null;
        target.userConstellationLabelTx = null;
        target.mNavItem1 = null;
        target.mNavItem2 = null;
        target.topFollow = null;
        target.backBtn = null;
        target.ivVipType = null;
        target.rvBadge = null;

        // The anonymous listeners capture the fragment, so removing them breaks the link from each
        // view back to the fragment.
        editInfoView.setOnClickListener(null);
        editInfoView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        topFollowView.setOnClickListener(null);
        topFollowView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
