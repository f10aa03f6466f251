/*
 * Hosts the signed-in user's own home page. onCreate reads the source and statistics ids from the
 * "bundle" extra. It then shows a login prompt with the nav bar or, when logged in, puts
 * UserHomeFragmentV2 in the root frame. mIsLogin keeps the login state the page was built for;
 * restored state and onResume compare it with PvUserInfo to close the page after a logout or to
 * show the detail fragment after a login. onResume and onPause bracket a display-time measurement
 * that is reported as a statistics event. The file also defines a fragment pager adapter and a
 * simple list-backed subclass of it.
 */
package com.fentafen.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.SimpleCommNavUi;
import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.eventbus.PageEvent;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.module.INavigationCooperation;
import com.fentafen.player.module.NavigationController;
import com.fentafen.utils.device.SystemBarTintManager;
import com.fentafen.utils.logger.DebugLog;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前登录用户自己的主页。
 */
public class UserHomeActivity extends SwipeActivity implements INavigationCooperation {
    /**
     * Set by countDisplayTimeStart in onResume and reset to 0 by countDisplayTimeEnd in onPause.
     */
    private long mDisplayTimeStart;

    @BindView(R.id.nav_ui)
    SimpleCommNavUi mCommNavUi;
    @BindView(R.id.user_detail_fragment_root)
    FrameLayout mFrameLayout;
    private Unbinder mUnbinder;
    /**
     * Login state the current UI was built for. It is saved under "isLogin" and compared with
     * PvUserInfo on restore and in onResume.
     */
    private boolean mIsLogin = false;

    /**
     * When the page was opened with source 4, MainActivity is started without animation before the
     * page closes, so closing lands on the main screen.
     */
    @Override
    public void finish() {
        DebugLog.d("UserHome", "finish");
        if (mFromeSource == 4) {
            Intent mainActivityIntent = new Intent(UserHomeActivity.this, MainActivity.class);
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainActivityIntent);
        }
        super.finish();
    }

    /**
     * Only durations from one second to ten hours, inclusive, are reported. Example: a pause 500
     * ms after resume is dropped, while a pause 90 s later sends use_time "90000". content_id is
     * added only when a video id is present, and user_id only when it is non-empty.
     */
    private void countDisplayTimeEnd() {
        long displayTime = System.currentTimeMillis() - mDisplayTimeStart;
        mDisplayTimeStart = 0;

        final long ONE_SECOND = 1 * 1000L;
        final long TEN_HOURS = 10 * 60 * 60 * 1000L;
        if (displayTime > TEN_HOURS || displayTime < ONE_SECOND) {
            // 超出正常范围的使用时长不计入统计
            // 另外短于1秒的使用时长也不计入统计
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // 1  当前正在观看的视频id
        if (!TextUtils.isEmpty(mCurrentShowVideoId)) {
            map.put("video_id", mCurrentShowVideoId);
            // 2  当前正在观看的合集id (选填项)
            if (mCurrentShowContentId != null) {
                map.put("content_id", mCurrentShowContentId);
            }
        }
        // 3  当前正在观看的用户id
        if (!TextUtils.isEmpty(mCurrentShowUserId)) {
            map.put("user_id", mCurrentShowUserId);
        }

        // 4  页面停留展示时长，单位：毫秒
        map.put("use_time", String.valueOf(displayTime));

        Statistics.onEventDeliverForAll("me_pv", map);
    }

    private void countDisplayTimeStart() {
        mDisplayTimeStart = System.currentTimeMillis();
    }

    /**
     * NavigationController.addActivity is paired with removeActivity in onDestroy. The source
     * defaults to 1 and a restored value overrides it. If the page was saved while logged in and
     * the user has since logged out, it finishes before ButterKnife binds, so mUnbinder stays
     * null. When the source is 1 it also posts a PageEvent first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationController.addActivity(this);

        setContentView(R.layout.user_detail_activity_ui);
        final Intent intent = getIntent();
        final Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            mFromeSource = bundle.getInt("source", 1);
            mCurrentShowUserId = bundle.getString(PGCHomeFragment.KEY_USER_ID);//统计
            mCurrentShowVideoId = bundle.getString(PGCHomeFragment.KEY_VIDEO_ID);//统计
            mCurrentShowContentId = bundle.getString(PGCHomeFragment.KEY_CONTENT_ID);//统计
        }
        if (savedInstanceState != null) {
            mFromeSource = savedInstanceState.getInt("source", 1);
            mIsLogin = savedInstanceState.getBoolean("isLogin", false);
            if (mIsLogin != PvUserInfo.getInstance().isLogin() && mIsLogin) {
                // 保存时已登录，恢复时已退出登录，关闭页面
                if (mFromeSource == 1) {
                    EventBus.getDefault().post(new PageEvent());
                }
                finish();
                return;
            }
        }
        mUnbinder = ButterKnife.bind(this);
        // The flag is re-read from PvUserInfo so that mIsLogin matches the UI that is about to be
        // built.
        mIsLogin = PvUserInfo.getInstance().isLogin();
        if (!mIsLogin) {
            showToLoginTipUi();
        } else {
            //进入详情页
            showDetailFragment();
        }
    }

    /**
     * Clears any login prompt inflated into the frame and hides the nav bar, which the fragment
     * replaces. The fragment is tagged with its simple class name. commitAllowingStateLoss lets
     * this run from onResume without throwing if state has already been saved.
     */
    private void showDetailFragment() {
        SystemBarTintManager.translucentStatusBar(this, true);
        mFrameLayout.removeAllViews();

        mCommNavUi.setVisibility(View.GONE);
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        UserHomeFragmentV1.UserHomeFragmentV2 userHomeFragmentV2 = new UserHomeFragmentV1.UserHomeFragmentV2();
        userHomeFragmentV2.setTitleBackVisible(true);
        final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.user_detail_fragment_root, userHomeFragmentV2, UserHomeFragmentV1.UserHomeFragmentV2.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getPageDef() {
        return 0;
    }

    /**
     * Asks the ad SDK to show an ad on every pause, then closes the display-time measurement.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StartAppAd.showAd(this);
        countDisplayTimeEnd();
    }

    /**
     * mUnbinder is null when onCreate finished early, hence the check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NavigationController.removeActivity(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Timing starts before the login check. A logged-in page that finds the user logged out
     * finishes, posting a PageEvent when the source is 1. A logged-out page that finds the user
     * logged in, for example after returning from login, updates the flag and shows the detail
     * fragment.
     */
    @Override
    protected void onResume() {
        countDisplayTimeStart();
        if (mIsLogin != PvUserInfo.getInstance().isLogin()) {
            // 之前已登录而现在已退出登录，强制关闭页面。
            if (mIsLogin) {
                finish();
                if (mFromeSource == 1) {
                    EventBus.getDefault().post(new PageEvent());
                }
            } else {
                mIsLogin = PvUserInfo.getInstance().isLogin();
                showDetailFragment();
            }
        }
        super.onResume();
    }

    /**
     * Does nothing if the views were not bound. It removes a fragment tagged "UserHomeFragmentV1"
     * if one is present. inflate with a non-null root attaches the layout to mFrameLayout and
     * returns that frame, so the login click listener covers the whole frame.
     */
    private void showToLoginTipUi() {
        if (mFrameLayout == null || mCommNavUi == null) {
            return;
        }
        SystemBarTintManager.translucentStatusBar(this, false);
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag("UserHomeFragmentV1");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mFrameLayout.removeAllViews();
        mCommNavUi.setVisibility(View.VISIBLE);
        mCommNavUi.setOnBackPressedListener(new SimpleCommNavUi.IOnBackPressed() {
            @Override
            public void onBackPressed() {
                UserHomeActivity.this.onBackPressed();
            }
        });

        View loginBtnLy = LayoutInflater.from(this).inflate(R.layout.user_login_btn_ly, mFrameLayout);

        loginBtnLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserImpl.getInstance().login(UserHomeActivity.this, "login_from_mine_tab", LoginStrategy.PERSENAL);
            }
        });

    }


    /**
     * Serves fragments from an internal list. setDatas replaces the list's contents, and getItem
     * expects a position below getCount().
     */
    public static class SimplePageAdapter extends MyFragmentPagerAdapter {

        private List<Fragment> mFragments;

        public void setDatas(List<Fragment> datas) {
            mFragments.clear();
            mFragments.addAll(datas);
        }

        public void clear() {
            mFragments.clear();
        }

        public SimplePageAdapter(FragmentManager fm) {
            super(fm);
            mFragments = new ArrayList<>();
        }


        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * The content display key is the current user's id from PvUserInfo.
     */
    @Override
    public String getContentDisplayKey() {
        return PvUserInfo.getInstance().getUserId();
    }

    @Override
    public boolean changeStatusBarWhiteColor() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Statistics ids read from the launch bundle and sent by countDisplayTimeEnd.
     */
    private String mCurrentShowUserId;
    private String mCurrentShowVideoId;
    private String mCurrentShowContentId;
    /**
     * Launch source. It defaults to 1, is read from the bundle or restored state, and decides the
     * PageEvent post and the MainActivity relaunch in finish.
     */
    private int mFromeSource = 1;


    @Override
    public int getWhoId() {
        return 2;
    }

    /**
     * Saves the source and login flag that onCreate reads back to detect a logout while the page
     * was in the background.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("source", mFromeSource);
        outState.putBoolean("isLogin", mIsLogin);
        super.onSaveInstanceState(outState);
    }

    /**
     * Pager adapter that keeps fragments in the FragmentManager under tags built from the
     * container id and item id. Unlike the usual fragment pager, a fragment already present under
     * a tag is replaced with a fresh getItem result and committed at once. Destroyed items are
     * removed rather than detached, and no pager state is saved.
     */
    public static abstract class MyFragmentPagerAdapter extends PagerAdapter {
        private static final String TAG = "FragmentPagerAdapter";
        private static final boolean DEBUG = true;

        private final FragmentManager mFragmentManager;
        /**
         * Pending transaction shared by instantiateItem and destroyItem. It is opened lazily and
         * committed in finishUpdate.
         */
        private FragmentTransaction mCurTransaction = null;

        private Fragment mCurrentPrimaryItem = null;


        /**
         * 记录每一个fragment的tag
         */
        final SparseArray<String> itemTags = new SparseArray<>(2);

        /**
         * Returns the live position-to-tag map that instantiateItem fills.
         */
        public SparseArray<String> getItemTags() {
            return itemTags;
        }

        public MyFragmentPagerAdapter(FragmentManager fm) {
            mFragmentManager = fm;
        }

        /**
         * Return the Fragment associated with a specified position.
         */
        public abstract Fragment getItem(int position);

        /**
         * The container needs an id because every fragment tag includes it.
         */
        @Override
        public void startUpdate(ViewGroup container) {
            if (container.getId() == View.NO_ID) {
                throw new IllegalStateException("ViewPager with adapter " + this
                        + " requires a view id");
            }
        }

        /**
         * Example: container id 100 and position 1 give the tag "android:switcher:100:1", which is
         * also recorded in itemTags. If that tag already exists, the new fragment is swapped in
         * and committed immediately, and the transaction is cleared so the next call opens a new
         * one. Any fragment that is not the primary item starts with its menu and user-visible
         * hint off.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            final long itemId = getItemId(position);

            // Do we already have this fragment?
            String name = makeFragmentName(container.getId(), itemId);
            itemTags.put(position, name);
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                if (DEBUG) Log.v(TAG, "Attaching item #" + itemId + ": f=" + fragment);

                // 已存在时替换为当前adapter给出的fragment并立即提交
                fragment = getItem(position);
                mCurTransaction.replace(container.getId(), fragment, name);
                mCurTransaction.commitNowAllowingStateLoss();
                mCurTransaction = null;

            } else {
                fragment = getItem(position);
                if (DEBUG) Log.v(TAG, "Adding item #" + itemId + ": f=" + fragment);
                mCurTransaction.add(container.getId(), fragment,
                        makeFragmentName(container.getId(), itemId));
            }
            if (fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }

            return fragment;
        }

        /**
         * Removes the fragment through the shared transaction. The commit happens in finishUpdate.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            if (DEBUG) Log.v(TAG, "Detaching item #" + getItemId(position)
                    + ": f=" + object + " v=" + ((Fragment) object).getView());
            mCurTransaction.remove((Fragment) object);
        }

        /**
         * Moves menu visibility and the user-visible hint from the old primary fragment to the new
         * one. Nothing happens when the same fragment is set again.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment != mCurrentPrimaryItem) {
                if (mCurrentPrimaryItem != null) {
                    mCurrentPrimaryItem.setMenuVisibility(false);
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                mCurrentPrimaryItem = fragment;
            }
        }

        /**
         * Commits any pending adds or removes synchronously and clears the transaction for the
         * next update.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            if (mCurTransaction != null) {
                mCurTransaction.commitNowAllowingStateLoss();
                mCurTransaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        /**
         * Nothing is saved, and restoreState ignores its input, so no adapter state survives
         * recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Return a unique identifier for the item at the given position.
         *
         * <p>The default implementation returns
         * the given position.
         * Subclasses should override
         * this method if the positions of items can change.</p>
         *
         * @param position Position within this adapter
         * @return Unique identifier for the item at position
         */
        public long getItemId(int position) {
            return position;
        }

        private static String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        /**
         * Builds the tag with view id 0, so it matches tags only for a container whose id is 0.
         * Example: id 2 gives "android:switcher:0:2".
         */
        public static String getFragmentName(long id) {
            return makeFragmentName(0, id);
        }
    }


}
