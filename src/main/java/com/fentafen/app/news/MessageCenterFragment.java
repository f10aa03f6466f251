package com.fentafen.app.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelteno.view.viewpager.OseaFragmentStatePagerAdapter;
import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.ui.AbsCardItemSimpleListFragment;
import com.fentafen.commonbusiness.base.BaseRxFragment;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.PushMsgNotifyEvnet;
import com.fentafen.commonbusiness.eventbus.RetDotEvent;
import com.fentafen.commonbusiness.message.MessageMgr;
import com.fentafen.commonbusiness.model.MessageDataWrapper;
import com.fentafen.commonbusiness.permission.PermissionUtil;
import com.fentafen.commonbusiness.utils.TabHelper;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.player.view.PushDialogView;
import com.fentafen.utils.device.SystemBarTintManager;
import com.fentafen.utils.logger.DebugLog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts two tabs, gossip and messages, in a ViewPager. It shows a red dot per tab and reports how
 * long the page stays visible.
 */
public class MessageCenterFragment extends BaseRxFragment implements ViewPager.OnPageChangeListener {

    private List<Fragment> mFragments;

    @BindView(R.id.msg_center_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.msg_top_nav_scroll_ly)
    MagicIndicator mHorizontalTopScrollView;

    @BindView(R.id.msg_push_notifications_dialog_ly)
    ViewStub mMsgPushNotificationsDialogViewStub;

    PushDialogView msgPushNotificationsDialogView;

    private View mRootView;

    private MessageCenterAdapter mMessageCenterAdapter;
    private List<ColorTransitionPagerTitleView> headViews;

    /**
     * Pages come straight from mFragments, so the count and order of pages follow that list.
     */
    private class MessageCenterAdapter extends OseaFragmentStatePagerAdapter {

        MessageCenterAdapter(FragmentManager fm) {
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
     * The order must match mFragments. checkRed treats title view 0 as gossip and title view 1 as
     * messages.
     */
    private int titles[] = new int[]{R.string.msg_tab_gossip, R.string.msg_tab_msg};
    private String eventKeys[] = new String[]{"gossip_click", "message_click"};

    @Override
    public int getPageDef() {
        return 23;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.translucentStatusBar(getActivity(), true);
        // The child fragments are created only once, so they survive a new view hierarchy being
        // built.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new GossipFragment());
            mFragments.add(new MessageForAllFragment());
        }

        // currentIndex stays -1 until the first onPageSelected. Until then onShow and
        // fastScroll2Top do nothing.
        mState = new State();

        getResources().getDisplayMetrics();

        UIUtils.dipToPx(getContext(), 10);
    }

    private State mState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This is paired with the unregister in onDestroyView, so every view creation must be
        // matched by a destroy.
        EventBus.getDefault().register(this);
        if (mMessageCenterAdapter == null) {
            mMessageCenterAdapter = new MessageCenterAdapter(getChildFragmentManager());
        }

        // The root view is reused, so binding, tab setup and the pager listener run only on the
        // first inflate.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.msg_center_ly, container, false);
            ButterKnife.bind(this, mRootView);
            if (headViews == null) {
                headViews = new ArrayList();
            }

            List<String> tagStringList = new ArrayList<>(titles.length);
            if (titles != null) {
                for (int tabTitle : titles) {
                    tagStringList.add(getString(tabTitle));
                }
            }


            // The callback collects title views in position order. checkRed and the CLEAR event
            // depend on that order.
            TabHelper.initDefualtTab(getContext(), tagStringList, mViewPager, mHorizontalTopScrollView, new TabHelper.OnViewCreateLinstener() {
                @Override
                public void onGetTitleView(IPagerTitleView h, int position) {
                    if (h instanceof ColorTransitionPagerTitleView) {//记录头部标题
                        headViews.add((ColorTransitionPagerTitleView) h);
                    }
                }
            });

            mViewPager.addOnPageChangeListener(this);
            mViewPager.setAdapter(mMessageCenterAdapter);
            // The host activity must be MainActivity, or this cast throws.
            final int targetPage = ((MainActivity) getActivity()).getTargetMsgCenterPage();
            checkRed();
            // The jump is posted so it runs after onCreateView returns. Passing false switches
            // pages with no animation.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(targetPage, false);

                }
            });
        }
        // The notification prompt is inflated only while the permission is missing.
        if (!PermissionUtil.checkMessageNotificationsPermission(getActivity())) {
            msgPushNotificationsDialogView = (PushDialogView) mMsgPushNotificationsDialogViewStub.inflate();
            msgPushNotificationsDialogView.onCreateView(getActivity(), 1);
        }

        return mRootView;
    }


    /**
     * A dot shows when its count is above zero. If there is no data wrapper, the dots are left
     * unchanged. Both title views must already exist.
     */
    private void checkRed() {
        MessageDataWrapper messageDataWrapper = MessageMgr.shared().getMessageDataWrapper();
        if (messageDataWrapper == null) {
            return;
        }
        if (headViews != null && headViews.get(1) != null) {
            headViews.get(1).setRightRedDot(messageDataWrapper.getNum() > 0);
        }
        if (headViews != null && headViews.get(0) != null) {
            headViews.get(0).setRightRedDot(messageDataWrapper.getBaguaNum() > 0);
        }
    }

    /**
     * 消息头条  曝光监听
     */
    private long squareShowTime = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The change is forwarded to the current child. Hiding reports the visible time, and showing
     * starts a new timer.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            if (mMessageCenterAdapter != null && mMessageCenterAdapter.getCount() > currentItem && currentItem >= 0) {
                Fragment item = mMessageCenterAdapter.getItem(currentItem);
                if (item != null)
                    item.onHiddenChanged(hidden);
            }
        }

        if (hidden) {
            messagePageExit(false);
        } else {
            squareShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Only the child at currentIndex gets true. While currentIndex is -1, every child gets false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null != mFragments) {
            boolean mLazyInit = isVisibleToUser;
            int i = 0;
            for (Fragment fragment : mFragments) {
                fragment.setUserVisibleHint(mLazyInit && mState.currentIndex == i);
                ++i;
            }
        }
    }


    /**
     * A start time of 0 means no timer is running, so a pause after a hide does not report twice.
     * For example, start 1000 and exit 4500 sends 3500 ms.
     */
    private void messagePageExit(boolean isOnPageExit) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, " before " + "页面展现时长 squareShowTime =" + squareShowTime);
        }
        if (squareShowTime == 0) {
            return;
        }
        squareShowTime = System.currentTimeMillis() - squareShowTime;
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, " " + "页面展现时长 squareShowTime =" + squareShowTime);
        }
        Statistics.sendTabMessageVisibleTime(squareShowTime);
        squareShowTime = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * lastIndex keeps the previous page. Card-list children load their data whenever they are
     * selected.
     */
    @Override
    public void onPageSelected(int position) {
        //滑到的实际页面
        mState.lastIndex = mState.currentIndex;
        mState.currentIndex = position;
        Fragment item = mMessageCenterAdapter.getItem(position);
        if (item != null && item instanceof AbsCardItemSimpleListFragment) {
            ((AbsCardItemSimpleListFragment) item).loadData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        messagePageExit(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onShow() {
        if (mFragments != null && !mState.isCurrentIndexInvalid()) {
            Fragment f = mFragments.get(mState.currentIndex);
            if (f instanceof MainActivity.IShow) {
                MainActivity.IShow ishow = (MainActivity.IShow) f;
                ishow.onShow();
            }
        }
    }

    public void fastScroll2Top() {
        // At least two children are needed, and a page must already have been selected.
        if (null != mFragments && mFragments != null && mFragments.size() >= 2 && !mState.isCurrentIndexInvalid()) {
            Fragment f = mFragments.get(mState.currentIndex);
            if (f instanceof MainActivity.IShow) {
                MainActivity.IShow ishow = (MainActivity.IShow) f;
                ishow.fastScroll2Top();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This restarts the visible-time timer. If the permission has since been granted, a
        // visible prompt is torn down.
        squareShowTime = System.currentTimeMillis();
        if (PermissionUtil.checkMessageNotificationsPermission(getActivity())) {
            if (msgPushNotificationsDialogView != null && msgPushNotificationsDialogView.getVisibility() == View.VISIBLE) {
                msgPushNotificationsDialogView.onDestoryView();
            }
        }
        onShow();
    }

    @Subscribe
    public void onUpdateRetDotEvent(RetDotEvent retDotEvent) {
        // Events that arrive while the fragment is detached are ignored.
        if (!isAdded()) {
            return;
        }
        // CLEAR turns off every dot. Any other event recomputes the dots from MessageMgr.
        if (retDotEvent == RetDotEvent.CLEAR) {
            for (ColorTransitionPagerTitleView view : headViews) {
                view.setRightRedDot(false);
            }
        } else {
            checkRed();
        }
    }


    @Subscribe
    public void onPushMsgEvent(PushMsgNotifyEvnet event) {
        DebugLog.d(TAG, "onPushMsgEvent() called with: event = [" + event + "]");
        // The pager jumps to the pushed page only when it differs from the current one.
        if (event == PushMsgNotifyEvnet.refresh_msg_list) {
            int page = event.getPage();
            if (page != mState.currentIndex) {
                mViewPager.setCurrentItem(page);
            }
        }
    }

    /**
     * INVALID_INDEX (-1) means no page has been selected yet.
     */
    private class State {
        public static final int INVALID_INDEX = -1;
        int currentIndex = INVALID_INDEX;
        int lastIndex = INVALID_INDEX;

        public State() {
        }

        /**
         * This is always false while currentIndex is invalid, even for an argument of -1.
         */
        boolean isCurrentIndex(int otherIndex) {
            return currentIndex != INVALID_INDEX && otherIndex == currentIndex;
        }

        boolean isCurrentIndexInvalid() {
            return currentIndex == INVALID_INDEX;
        }

        boolean isLastIndexInvalid() {
            return lastIndex == INVALID_INDEX;
        }
    }
}
