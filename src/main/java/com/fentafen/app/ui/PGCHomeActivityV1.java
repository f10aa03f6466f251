/*
 * Hosts a PGCHomeFragment that fills the whole content area and passes it the launch extras as
 * arguments. It keeps the user, video and content ids from those extras for statistics. The
 * activity registers itself with NavigationController on create and removes itself on destroy.
 * Each resume starts a timer. Each pause calls the ad SDK's showAd, then ends the timer and
 * reports the visible time and whether the tab was changed. openPGCHomeUi is the entry point, and
 * it routes the logged-in user's own id through UiNavDispatchProxy instead of starting this
 * activity.
 */
package com.fentafen.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelteno.view.swip.SwipeBackHelper;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.module.INavigationCooperation;
import com.fentafen.player.module.NavigationController;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.HashMap;

public class PGCHomeActivityV1 extends SwipeActivity implements INavigationCooperation {

    private static final String TAG_PGCHomeFragment = "TAG_PGCHomeFragment";

    private String mCurrentShowUserId;
    private String mCurrentShowVideoId;
    private String mCurrentShowContentId;
    private long mDisplayTimeStart;
    /**
     * Set by setHasChangedTab and never reset here, so it stays true for every later report from
     * this instance.
     */
    private boolean hasChangedTab = false;

    @Override
    public boolean changeStatusBarWhiteColor() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getPageDef() {
        return 0;
    }

    @Override
    public String getContentDisplayKey() {
        return mCurrentShowUserId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationController.addActivity(this);

        FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = new PGCHomeFragment();
        Bundle bundle = getIntent().getExtras();
        // Without extras the fragment gets no arguments, and the three ids stay null.
        if (bundle != null) {
            // 关闭右滑返回
            int source = bundle.getInt("source", -1);
            // Source 4 turns off both swipe-back and its related swipe effect for this page.
            if (source == 4) {
                SwipeBackHelper.getCurrentPage(this)
                        .setSwipeBackEnable(false)
                        .setSwipeRelateEnable(false);
            }
            mCurrentShowUserId = bundle.getString(PGCHomeFragment.KEY_USER_ID);
            mCurrentShowVideoId = bundle.getString(PGCHomeFragment.KEY_VIDEO_ID);
            mCurrentShowContentId = bundle.getString(PGCHomeFragment.KEY_CONTENT_ID);
            fragment.setArguments(bundle);
        }

        FragmentTransaction ft = fm.beginTransaction();
        // Replacing into android.R.id.content puts the fragment in place of any content there.
        // commitAllowingStateLoss lets the commit go through even if state was already saved.
        ft.replace(android.R.id.content, fragment, TAG_PGCHomeFragment);
        ft.commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NavigationController.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StartAppAd.showAd(this);
        countDisplayTimeEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        countDisplayTimeStart();
    }

    @Override
    public int getWhoId() {
        return 2;
    }


    /**
     * 表述用户是否在该页面进行了tab切换操作
     */
    public void setHasChangedTab() {
        hasChangedTab = true;
    }

    /**
     * 打开pgc页面
     *
     * @param context context
     * @param userId  userId
     * @param videoId videoId
     * @param contentId contentId
     * @param source source
     */
    public static void openPGCHomeUi(Context context, String userId, String videoId, String contentId, int source) {
        // A null context or an empty user id opens nothing.
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        // 如果点击的是自己的则直接跳到TAB UI
        if (PvUserInfo.getInstance().isLogin() && TextUtils.equals(PvUserInfo.getInstance().getUserId(), userId)) {
            // The same four values go into a bundle for the dispatch proxy as go into the intent
            // extras below.
            Bundle bundle = new Bundle();
            bundle.putInt("source", source);
            bundle.putString(PGCHomeFragment.KEY_USER_ID, userId);
            bundle.putString(PGCHomeFragment.KEY_VIDEO_ID, videoId);
            bundle.putString(PGCHomeFragment.KEY_CONTENT_ID, contentId);
            UiNavDispatchProxy.shared().open(context, 2, bundle);
        } else {
            Intent intent = new Intent(context, PGCHomeActivityV1.class);
            intent.putExtra(PGCHomeFragment.KEY_USER_ID, userId);
            intent.putExtra(PGCHomeFragment.KEY_VIDEO_ID, videoId);
            intent.putExtra(PGCHomeFragment.KEY_CONTENT_ID, contentId);
            intent.putExtra("source", source);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If context is not an Activity, the cast for the slide-in transition throws after the
            // activity has started. The catch ignores that, along with any start failure.
            try {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.oseaview_slide_right_in,
                        0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 开始计时
     */
    private void countDisplayTimeStart() {
        mDisplayTimeStart = System.currentTimeMillis();
    }

    /**
     * 结束计时并上报
     */
    private void countDisplayTimeEnd() {
        long displayTime = System.currentTimeMillis() - mDisplayTimeStart;
        // Resetting the start to 0 means that ending again without a new start gives a duration
        // far above the upper bound, so that duration is dropped.
        mDisplayTimeStart = 0;
        // 防御性处理
        if (displayTime > 36000000 || displayTime < 1000) {
            // Only durations from 1000 ms up to 36000000 ms (ten hours) are reported. For example,
            // a resume 5000 ms before the pause reports use_time "5000".
            return;
        }
        HashMap<String, String> params = new HashMap<>(4);
        // content_id is added only alongside a non-empty video id; the user id is added on its
        // own.
        if (!TextUtils.isEmpty(mCurrentShowVideoId)) {
            params.put("video_id", mCurrentShowVideoId);
            if (mCurrentShowContentId != null) {
                params.put("content_id", mCurrentShowContentId);
            }
        }
        if (!TextUtils.isEmpty(mCurrentShowUserId)) {
            params.put("user_id", mCurrentShowUserId);
        }

        params.put("use_time", String.valueOf(displayTime));
        // A second record then goes to StatisticsRecoder with the possibly null video and content
        // ids, and change_tab as 1 if setHasChangedTab was ever called, else 0.
        Statistics.onEventDeliverForAll("upman_pv", params);

        // 数据平台上报
        new StatisticsRecoder()
                .onEvent("upman")
                .p("video_id", mCurrentShowVideoId)
                .p("content_id", mCurrentShowContentId)
                .p("change_tab", hasChangedTab ? 1 : 0)
                .record();
    }

}
