package com.fentafen.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelteno.view.swip.SwipeBackHelper;
import com.pelteno.view.swip.SwipeBackPage;
import com.pelteno.view.viewpager.OseaFragmentStatePagerAdapter;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.base.BaseRxFragment;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.UserPrivacy;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.view.BindPhoneDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 *
 */
public class UserAddFriendFragment extends BaseRxFragment implements ViewPager.OnPageChangeListener, UserRecommendFriendListFragment.OnTabClickCallback {
    /**
     * Pages are ordered recommend (0), Sina (1), contact (2); the tab indices used throughout this
     * class depend on this order.
     */
    @BindView(R.id.friend_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.friend_tab_rec_1)
    TextView tabRecommendTx;
    @BindView(R.id.friend_tab_contact_1)
    TextView tabContactTx;
    @BindView(R.id.friend_tab_sina_1)
    TextView tabSinaTx;
    private View mRootView;
    private List<Fragment> mFragments;
    private UserAddFriendAdapter mUserAddFriendAdapter;
    private int mCurrentSelect = 0;
    BindPhoneDialogView bindPhoneDialogView;
    @BindView(R.id.friend_bind_phone_dialog_ly)
    ViewStub mBindPhoneDialogViewStub;


    @Override
    public int getPageDef() {
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per instance, so the adapter always hands out these same fragment objects,
        // and the instanceof casts below reach the live pages.
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
            mFragments.add(new UserRecommendFriendListFragment());
            mFragments.add(new UserSinaFriendListFragment());
            mFragments.add(new UserContactFriendListFragment());
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mUserAddFriendAdapter == null) {
            mUserAddFriendAdapter = new UserAddFriendAdapter(getChildFragmentManager());
        }
        // The root view is inflated and bound only once. A later onCreateView returns the same
        // view without rebinding or resetting the pager.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.user_add_friend_ly, container, false);
            ButterKnife.bind(this, mRootView);
            mCurrentSelect = 0;
            mViewPager.setAdapter(mUserAddFriendAdapter);
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setCurrentItem(mCurrentSelect, false);
            changeTab(mCurrentSelect);
            // Lets the recommend page ask this fragment to switch tabs through onTabClick.
            if (mUserAddFriendAdapter.getItem(0) instanceof UserRecommendFriendListFragment) {
                ((UserRecommendFriendListFragment) mUserAddFriendAdapter.getItem(0)).setTabClickCallback(this);
            }
        }
        // getUserPravicy() may return null; the resulting NullPointerException is swallowed and
        // the bind-phone dialog stays uninflated.
        try {
            if (PvUserInfo.getInstance().getInfo() != null && TextUtils.isEmpty(PvUserInfo.getInstance().getInfo().getUserPravicy().getPhone())) {

                bindPhoneDialogView = (BindPhoneDialogView) mBindPhoneDialogViewStub.inflate();
                bindPhoneDialogView.setVisibility(View.VISIBLE);
                bindPhoneDialogView.onCreateView();
            }
        }catch (NullPointerException e){

        }



        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Keeps the tab highlight and mCurrentSelect in step with the pager. Swipe-back is enabled
     * only on the recommend tab, so on other tabs a horizontal swipe turns pages.
     */
    private void changeTab(int position) {
        mCurrentSelect = position;
        tabRecommendTx.setSelected(position == 0);
        tabSinaTx.setSelected(mCurrentSelect == 1);
        tabContactTx.setSelected(mCurrentSelect == 2);
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this.getActivity());
        if (swipeBackPage != null) {
            swipeBackPage.setSwipeBackEnable(mCurrentSelect == 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        changeTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class UserAddFriendAdapter extends OseaFragmentStatePagerAdapter {

        public UserAddFriendAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }


    /**
     * Refreshes the Sina button on the recommend page even when that tab is already selected.
     */
    @OnClick(R.id.friend_tab_rec_1)
    void onTabRecommendClick() {
        if (mCurrentSelect != 0) {
            mViewPager.setCurrentItem(0);
        }
        if (mUserAddFriendAdapter.getItem(0) instanceof UserRecommendFriendListFragment) {
            ((UserRecommendFriendListFragment) mUserAddFriendAdapter.getItem(0)).updateSinaBtnStatus();
        }
    }

    /**
     * Called from the recommend page. Unlike the tab clicks, this always sends cmd, even if the
     * requested tab is already showing.
     */
    @Override
    public void onTabClick(int tab) {
        mViewPager.setCurrentItem(tab);
        if (mUserAddFriendAdapter.getItem(tab) instanceof UserSinaFriendListFragment) {
            ((UserSinaFriendListFragment) mUserAddFriendAdapter.getItem(tab)).cmd(4);
        } else if(mUserAddFriendAdapter.getItem(tab) instanceof UserContactFriendListFragment){
            ((UserContactFriendListFragment) mUserAddFriendAdapter.getItem(tab)).cmd(2);
        }

    }

    @OnClick(R.id.friend_tab_contact_1)
    void onTabContactClick() {

        // cmd is sent only when actually switching, so clicking the current tab does nothing.
        if (mCurrentSelect != 2) {
            mViewPager.setCurrentItem(2);
            if (mUserAddFriendAdapter.getItem(2) instanceof UserContactFriendListFragment) {
                ((UserContactFriendListFragment) mUserAddFriendAdapter.getItem(2)).cmd(2);
            }
        }
    }

    @OnClick(R.id.friend_tab_sina_1)
    void onTabSinaClick() {
        if (mCurrentSelect != 1) {
            mViewPager.setCurrentItem(1);
            if (mUserAddFriendAdapter.getItem(1) instanceof UserSinaFriendListFragment) {
                ((UserSinaFriendListFragment) mUserAddFriendAdapter.getItem(1)).cmd(4);
            }
        }
        // The auth flag is keyed per user id and is written whenever Sina tokens exist, even
        // without a tab switch.
        if (isSinaSynchro()) {
            SPTools.getInstance().putBoolean("friend_sync_sina_is_auth" + PvUserInfo.getInstance().getUserId(), true);
        }
    }

    /**
     * True only when both the access token and the Sina open id are non-empty.
     */
    protected boolean isSinaSynchro() {
        return !TextUtils.isEmpty(PvUserInfo.getInstance().getAccessToken()) && !TextUtils.isEmpty(PvUserInfo.getInstance().getSinaOpenId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A phone number may have been bound while this screen was paused. If the dialog is still
        // visible and a number now exists, onDestoryView is called on it.
        if (this.bindPhoneDialogView!=null && this.bindPhoneDialogView.getVisibility() == View.VISIBLE) {
            final OseaUserInfo info = PvUserInfo.getInstance().getInfo();
            if (info != null) {
                UserPrivacy userPrivacy = info.getUserPravicy();
                if (userPrivacy != null && !TextUtils.isEmpty(userPrivacy.getPhone())) {
                    this.bindPhoneDialogView.onDestoryView();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
