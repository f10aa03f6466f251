/*
 * Hosts one of six follow- and friend-related fragment pages in a single container. Each static
 * launcher puts a page-style number, and usually a user id, into the intent. onCreate reads both,
 * finishes if they are invalid, then sets the nav title and shows the matching fragment: 0
 * recommendation, 1 follow list, 2 fan list, 3 add friend, 4 contact friends, 5 Sina friends.
 * Every show method clears the container, reuses a fragment found under its class-name tag or
 * creates one, and replaces the container's content under that tag.
 */
package com.fentafen.app.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.SimpleCommNavUi;
import com.fentafen.app.R;
import com.fentafen.app.ui.FollowRecommendFragment;
import com.fentafen.app.ui.UserAddFriendFragment;
import com.fentafen.app.ui.UserContactFriendListFragment;
import com.fentafen.app.ui.UserFanListFragment;
import com.fentafen.app.ui.UserFollowListFragment;
import com.fentafen.app.ui.UserSinaFriendListFragment;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.me.LoginResultDispatcher;
import com.fentafen.utils.device.DeviceUtils;

public class FollowActivity extends SwipeActivity {

    /**
     * These extra keys are shared by the launch helpers and onCreate, so both sides must use the
     * same keys.
     */
    private final static String KEY_PAGE_STYLE = "key_page_style";
    private final static String KEY_USER_ID = "key_userid";
    @BindView(R.id.nav_ui)
    SimpleCommNavUi mCommNavUi;
    @BindView(R.id.follow_fragment_root)
    FrameLayout mFrameLayout;
    private int pageStyle;
    private String userId;
    private Unbinder unbinder;

    /**
     * userId reaches only a newly created fragment; a fragment reused from the tag lookup keeps
     * the id it was created with.
     */
    private void showFollowList(String userId) {
        mFrameLayout.removeAllViews();
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(UserFollowListFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserFollowListFragment)) {
            fragment = UserFollowListFragment.newUserVideoListFragmentWitUserId(userId);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Adding under the class simple name is what lets findFragmentByTag find this fragment
        // again, for example after the FragmentManager restores it when the activity is recreated.
        transaction.replace(R.id.follow_fragment_root, fragment, UserFollowListFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Style 1 needs a non-empty userId; with a null or empty id the new screen finishes
     * immediately.
     */
    public static void launchFollowList(Activity context, String userId) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra(KEY_PAGE_STYLE,1);
        intent.putExtra(KEY_USER_ID,userId);
        context.startActivity(intent);
    }
    private void showContactFriends() {
        mFrameLayout.removeAllViews();
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(UserContactFriendListFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserContactFriendListFragment)) {
            fragment = new UserContactFriendListFragment();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.follow_fragment_root, fragment, UserContactFriendListFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Style 4 lies outside the 1–3 range that needs an id, so a null userId still opens the page,
     * and showContactFriends does not pass the id on.
     */
    public static void launchContactFriends(Activity context, String userId) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra(KEY_PAGE_STYLE, 4);
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    private void showAddFriend() {
        mFrameLayout.removeAllViews();
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(UserAddFriendFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserAddFriendFragment)) {
            fragment = new UserAddFriendFragment();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.follow_fragment_root, fragment, UserAddFriendFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Style 5, like style 4, opens even without a user id.
     */
    public static void launchSinaFriends(Activity context, String userId) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra(KEY_PAGE_STYLE, 5);
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    private void showSinaFriends() {
        mFrameLayout.removeAllViews();
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(UserSinaFriendListFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserSinaFriendListFragment)) {
            fragment = new UserSinaFriendListFragment();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.follow_fragment_root, fragment, UserSinaFriendListFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Style 3 is inside the checked range, so the screen finishes without a non-empty userId even
     * though showAddFriend does not use the id.
     */
    public static void launchAddFriend(Activity context, String userId) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra(KEY_PAGE_STYLE,3);
        intent.putExtra(KEY_USER_ID,userId);
        context.startActivity(intent);
    }

    private void showRecommendation() {
        mFrameLayout.removeAllViews();
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(FollowRecommendFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof FollowRecommendFragment)) {
            fragment = new FollowRecommendFragment();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.follow_fragment_root, fragment, FollowRecommendFragment.class.getSimpleName());
        transaction.commit();
    }

    private void showFanList(String userId) {
        mFrameLayout.removeAllViews();
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(UserFanListFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserFanListFragment)) {
            fragment = UserFanListFragment.newUserFanListFragmentWitUserId(userId);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.follow_fragment_root, fragment, UserFanListFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Style 2 requires a non-empty userId, which is passed to a newly created fan-list fragment.
     */
    public static void launchFanList(Activity context, String userId) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra(KEY_PAGE_STYLE,2);
        intent.putExtra(KEY_USER_ID,userId);
        context.startActivity(intent);
    }

    /**
     * No user id is put in the intent; style 0 passes validation without one.
     */
    public static void launchRecommendation(Activity context) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra(KEY_PAGE_STYLE,0);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Every result reaching this screen is also passed to LoginResultDispatcher after the base
        // handling.
        LoginResultDispatcher.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_activity);
        DeviceUtils.setImmersive(this, true);
        // Binding comes after setContentView because it looks up nav_ui and follow_fragment_root
        // in the inflated layout (see FollowActivity_ViewBinding).
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A present intent without the extra gives -1, which the check below rejects. If the
            // intent is null, pageStyle keeps its field default of 0 and the recommendation page
            // opens.
            pageStyle = intent.getIntExtra(KEY_PAGE_STYLE, -1);
            userId = intent.getStringExtra(KEY_USER_ID);
        }
        // 页面类型1~3需要用户id
        if (pageStyle < 0 ||
                (pageStyle > 0 && pageStyle < 4 && TextUtils.isEmpty(userId))
                ) {
            // Examples: style -1 finishes; style 2 with a null or empty id finishes; style 0 or 4
            // with no id continues.
            finish();
            return;
        }
        // Stays empty for a style above 5, which passes the check but matches no branch, so the
        // container shows no fragment.
        String title = "";
        if (pageStyle == 0) {
            title = getString(R.string.pv_follow_recommend_title_text);
            showRecommendation();
        } else if (pageStyle == 1){
            title = getString(R.string.main_tab_follow);
            showFollowList(userId);
        } else if (pageStyle == 2) {
            title = getString(R.string.pv_follow_follower_title_text);
            showFanList(userId);
        } else if (pageStyle == 3) {
            title = getString(R.string.user_add_friend);
            showAddFriend();
            // Only the add-friend page hides the nav bar's right view.
            mCommNavUi.hideRightView();
        } else if (pageStyle == 4) {
            title = getString(R.string.user_add_friend_contact);
            showContactFriends();
        } else if (pageStyle == 5) {
            title = getString(R.string.user_add_friend_sina);
            showSinaFriends();
        }
        mCommNavUi.setTitle(title);
        // The nav bar's back control is routed to this activity's own onBackPressed, so it behaves
        // like the system back key.
        mCommNavUi.setOnBackPressedListener(new SimpleCommNavUi.IOnBackPressed() {
            @Override
            public void onBackPressed() {
                FollowActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    @Override
    protected int getPageDef() {
        return 21;
    }
}
