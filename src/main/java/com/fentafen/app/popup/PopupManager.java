/*
 * Decides which server-configured popups to show and when, as one shared instance per process. The
 * first getInstance call creates the instance and schedules three delayed messages, at about 1, 3
 * and 10 minutes, that come back through handlePopupLogic as "active_1" to "active_3".
 * requestPopupConfig loads the config list, precaches its images, sets up the floating ball from
 * an "ad_ball" entry, stores the list and then runs the "ad_start" popup. Each control method
 * finds its entry by type in that shared list, so until a fetch succeeds the list is empty and
 * those lookups find nothing. Daily limits are kept in NewSPTools under "yyyy-MM-dd" date strings.
 */
package com.fentafen.app.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.fentafen.app.R;
import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.eventbus.WelcomeActivityEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v1.PopupConfigBean;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.utils.ImageLoadUtils;
import com.fentafen.commonbusiness.utils.SPUtils;
import com.fentafen.img.ImageDisplayProxy;
import com.petterp.floatingx.FloatingX;
import com.petterp.floatingx.view.FxViewHolder;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PopupManager {

    private static final String TAG = PopupManager.class.getName();

    /**
     * Created lazily in the synchronized getInstance, so only the first call builds the instance
     * and starts the timers.
     */
    private static PopupManager mInstance = null;

    /**
     * Kept in memory only: updateCurShowVideoCount is the only writer here, so the count starts
     * again from zero with each new process.
     */
    private int currentVideoShowCount = 0;     // 当前视频持续播放数
    /**
     * Compared against the persisted daily count in controlPopupLimitOver, for every user who is
     * not marked VIP.
     */
    private int todayMaxShowCountForUnLoginUser = 10; // 未登陆用户－当天视频最多播放数

    /**
     * Replaced as a whole on each successful fetch; lookups scan it from the start.
     */
    private List<PopupConfigBean> popupConfigList = new ArrayList<>();
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance, and that thread must have one.
     */
    private PopupActiveHandler handler;

    public static synchronized PopupManager getInstance() {
        if (mInstance == null) {
            mInstance = new PopupManager();
        }
        return mInstance;
    }

    /**
     * The 1, 3 and 10 minute delays count from this first construction, not from the config fetch.
     */
    private PopupManager() {
        handler = new PopupActiveHandler();
        startCountDownActive();
    }

    /**
     * Static, so it holds no manager reference; it reaches the manager through getInstance and
     * passes a null activity, because controlPopupActive uses the top activity instead.
     */
    private static class PopupActiveHandler extends Handler {
        private static final int ACTIVE_1 = 1;//启动后1min
        private static final int ACTIVE_2 = 2;//启动后3min
        private static final int ACTIVE_3 = 3;//启动后10min

        @Override
        public void handleMessage(Message msg) {

            // Message codes other than the three constants are ignored.
            switch (msg.what) {
                case ACTIVE_1:
                    PopupManager.getInstance().handlePopupLogic("active_1",
                            null);
                    break;
                case ACTIVE_2:
                    PopupManager.getInstance().handlePopupLogic("active_2",
                            null);
                    break;
                case ACTIVE_3:
                    PopupManager.getInstance().handlePopupLogic("active_3",
                            null);
                    break;
            }
        }
    }

    public int getCurrentVideoShowCount() {
        return currentVideoShowCount;
    }

    public void updateCurShowVideoCount() {
        currentVideoShowCount++;
    }

    /**
     * Does not check the date itself; it relies on getTodayVideoShowCount having run just before
     * and reset the count on a new day, as controlPopupLimitOver does.
     */
    private void updateTodayVideoShowCount() {

        int count = NewSPTools.getInstance().getInt("PREFERENCE_KEY_SHOW_COUNT", 0);
        count++;
        NewSPTools.getInstance().putInt("PREFERENCE_KEY_SHOW_COUNT", count);
    }

    private int getTodayVideoShowCount() {

        // Passes milliseconds, which is what the helper actually formats, in the device's default
        // time zone.
        String currentDateStr = secondsToDateLine(System.currentTimeMillis());
        // When the stored date differs from today, including the empty default on first use, the
        // date is overwritten, the count is set to zero and 0 is returned.
        if (!TextUtils.equals(currentDateStr,
                NewSPTools.getInstance().getString("PREFERENCE_KEY_SHOW_COUNT_DATE", ""))) {

            NewSPTools.getInstance().putString("PREFERENCE_KEY_SHOW_COUNT_DATE",
                    currentDateStr);
            NewSPTools.getInstance().putInt("PREFERENCE_KEY_SHOW_COUNT", 0);
            return 0;
        }

        return NewSPTools.getInstance().getInt("PREFERENCE_KEY_SHOW_COUNT", 0);
    }

    // 核心逻辑
    public void handlePopupLogic(String popType, FragmentActivity activity) {

        // Switching on a String throws NullPointerException for a null popType; unknown types do
        // nothing.
        switch (popType) {
            case "limit_over":
                controlPopupLimitOver(activity);
                break;
            case "ad_player":
                controlPopupAdPlayer(activity);
                break;
            case "active_1":
                controlPopupActive("active_1");
                break;
            case "active_2":
                controlPopupActive("active_2");
                break;
            case "active_3":
                controlPopupActive("active_3");
                break;
            case "invite_code":
                controlPopupInviteCode(activity);
                break;
            case "ad_start":
                controlPopupAdStart(activity);
                break;
            case "pub_notice":
                controlPopupPubNotice(activity);
                break;
        }
    }

    /**
     * The context must be a FragmentActivity, since it is cast to Activity in initFloat and to
     * FragmentActivity for the "ad_start" call.
     */
    public void requestPopupConfig(final Context context) {

        HashMap<String, Object> params = new HashMap<>();
        // 获取弹框配置列表
        ApiClient.getInstance().getApiService().getPopupList(params)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<ServerDataResult<List<PopupConfigBean>>>() {
                    @Override
                    public void accept(ServerDataResult<List<PopupConfigBean>> result) throws Exception {

                        // On an empty result the welcome screen is signalled and the old list and
                        // floating ball are left as they were.
                        if (result == null || result.getData().size() == 0) {

                            EventBus.getDefault().post(new WelcomeActivityEvent(1));
                            return;
                        }

                        PopupConfigBean tempBean = null;
                        // If several entries have type "ad_ball", the last one wins.
                        for (PopupConfigBean item : result.getData()) {
                            // 预加载图片
                            ImageDisplayProxy.getInstance().preCache(context, item.getImg());

                            if (item.getType().equals("ad_ball")) {
                                tempBean = item;
                            }
                        }
                        // A null tempBean here hides the floating ball.
                        initFloat(tempBean, context);

                        popupConfigList = result.getData();
                        // Runs only after the list is stored, because controlPopupAdStart reads
                        // it.
                        handlePopupLogic("ad_start", (FragmentActivity) context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request sends the same welcome event as an empty result, so the
                        // welcome flow is not left waiting.
                        EventBus.getDefault().post(new WelcomeActivityEvent(1));
                        Log.d(TAG, "requestPopupConfig-api-exception:" + throwable.getMessage());
                    }
                });
    }

    // 限制数弹窗
    private void controlPopupLimitOver(FragmentActivity activity) {

        // This popup is active only when the config contains a "limit_over" entry.
        if (getPopupConfigByType("limit_over") == null) {
            return;
        }

        // Users with no info or no privacy data are treated as non-VIP.
        if (PvUserInfo.getInstance().getInfo() != null && PvUserInfo.getInstance().getInfo().getUserPravicy() != null) {
            // vip不控制限制数
            if (PvUserInfo.getInstance().getInfo().getUserPravicy().getIsVIP() == 1) {
                return;
            }
        }
        // 当天播放数未达上限时只计数，不弹窗
        if (getTodayVideoShowCount() < todayMaxShowCountForUnLoginUser) {
            // With a limit of 10, the first ten calls of a day only raise the stored count from 0
            // to 10; from the eleventh call the count stays at 10 and every call shows the dialog.
            updateTodayVideoShowCount();
            return;
        }

        // Prefers the screen on top at call time and falls back to the passed activity, which must
        // then be non-null.
        if (Global.getCurTopActivity() instanceof FragmentActivity) {
            FragmentActivity topActivity = (FragmentActivity) Global.getCurTopActivity();
            PopupDialog.showFragment(topActivity, topActivity.getSupportFragmentManager(),
                    getPopupConfigByType("limit_over"));
            return;
        }

        PopupDialog.showFragment(activity, activity.getSupportFragmentManager(), getPopupConfigByType("limit_over"));
    }

    // 广告弹窗
    private void controlPopupAdPlayer(FragmentActivity activity) {

        // 控制图片存在缓存才有机会弹出
        List<PopupConfigBean> tempList = new ArrayList<>();
        // Images are precached during the fetch, so an entry may not qualify until its download
        // has finished.
        for (PopupConfigBean item : getPopupConfigList()) {

            if (item.getType().equals("ad_player")) {
                // 只有图片存在本地才有机会弹出
                if (ImageDisplayProxy.getInstance().isFileExistInDiskCache(activity, item.getImg())) {
                    tempList.add(item);
                }
            }
        }
        if (tempList.size() == 0) {
            return;
        }
        Random ran = new Random();
        // Uniform pick: with three cached entries, nextInt(3) returns 0, 1 or 2.
        int inx = ran.nextInt(tempList.size());
        PopupConfigBean tempBean = tempList.get(inx);

        PopupDialog.showFragment(activity, activity.getSupportFragmentManager(), tempBean);
    }

    // 启动广告弹窗
    private void controlPopupAdStart(FragmentActivity activity) {

        // 控制图片存在缓存才有机会弹出
        List<PopupConfigBean> tempList = new ArrayList<>();
        for (PopupConfigBean item : getPopupConfigList()) {

            if (item.getType().equals("ad_start")) {
                // 只有图片存在本地才有机会弹出
                if (ImageDisplayProxy.getInstance().loadImageFromInDiskCache(activity, item.getImg()) != null) {
                    tempList.add(item);
                }
            }
        }
        if (tempList.size() == 0) {
            // With no usable start ad the welcome event is posted so that screen can move on;
            // otherwise the welcome ad dialog is shown instead.
            EventBus.getDefault().post(new WelcomeActivityEvent(1));
            return;
        }
        Random ran = new Random();
        int inx = ran.nextInt(tempList.size());
        PopupConfigBean tempBean = tempList.get(inx);

        PopupDialogWelcomeAd.showFragment(activity, activity.getSupportFragmentManager(), tempBean);
    }

    // 活动弹窗
    private void controlPopupActive(String active) {

        // One-shot: if the list is not loaded yet or no FragmentActivity is on top, this timed
        // popup is dropped and never retried.
        PopupConfigBean bean = getPopupConfigByType(active);
        if (bean != null) {

            if (Global.getCurTopActivity() instanceof FragmentActivity) {
                FragmentActivity topActivity = (FragmentActivity) Global.getCurTopActivity();
                PopupDialog.showFragment(topActivity, topActivity.getSupportFragmentManager(),
                        getPopupConfigByType(active));
            }
        }
    }

    // 邀请码弹窗
    private void controlPopupInviteCode(FragmentActivity activity) {

        if (getPopupConfigByType("invite_code") == null) {
            return;
        }

        // Only logged-in users with a parentId of 0 get this popup; a logged-in user is assumed to
        // have info and privacy data.
        if (!PvUserInfo.getInstance().isLogin()) {
            return;
        }

        if (PvUserInfo.getInstance().getInfo().getUserPravicy().getParentId() != 0) {
            return;
        }

        String currentDateStr = secondsToDateLine(System.currentTimeMillis());

        // Shown at most once per calendar day; the date is stored only after the dialog has been
        // requested.
        if (!TextUtils.equals(currentDateStr,
                NewSPTools.getInstance().getString(
                        "PREFERENCE_KEY_POPUP_INVITE_CODE", ""))) {

            PopupDialog.showFragment(activity, activity.getSupportFragmentManager(),
                    getPopupConfigByType("invite_code"));

            NewSPTools.getInstance().putString(
                    "PREFERENCE_KEY_POPUP_INVITE_CODE", currentDateStr);
        }

    }

    // 公告弹窗
    private void controlPopupPubNotice(FragmentActivity activity) {

        // Same once-per-day rule as the invite code, kept under a separate key so the two don't
        // affect each other.
        PopupConfigBean bean = getPopupConfigByType("pub_notice");
        if (bean == null) {
            return;
        }

        String currentDateStr = secondsToDateLine(System.currentTimeMillis());
        if (!TextUtils.equals(currentDateStr,
                NewSPTools.getInstance().getString(
                        "PREFERENCE_KEY_POPUP_PUB_NOTICE", ""))) {

            PopupDialog.showFragment(activity,
                    activity.getSupportFragmentManager(),
                    getPopupConfigByType("pub_notice"));

            NewSPTools.getInstance()
                    .putString("PREFERENCE_KEY_POPUP_PUB_NOTICE",
                            currentDateStr);
        }
    }

    public List<PopupConfigBean> getPopupConfigList() {

        return popupConfigList;
    }

    // 根据type获取对应的配置
    private PopupConfigBean getPopupConfigByType(String type) {

        // Returns the first entry of the given type, so later duplicates are never used.
        for (PopupConfigBean item : getPopupConfigList()) {
            if (item.getType().equals(type)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Shows the floating ball built from the "ad_ball" entry, or hides it when there is none.
     */
    private void initFloat(final PopupConfigBean tempBean, final Context context) {

        if (tempBean == null || context == null) {

            FloatingX.control().hide();
            return;
        }

        SPUtils.putBoolean("OPEN_WATER_DOMAIN", false);

        FloatingX.control().show((Activity) context);
        FxViewHolder view = FloatingX.control().getViewHolder();

        // If the view holder is missing right after show, the ball stays up with no image or click
        // listeners.
        if (view == null) {
            return;
        }

        ImageView ivbadge_del = view.getView(R.id.iv_badge_del);
        ivbadge_del.setVisibility(View.VISIBLE);
        ImageView iv_badge_view = view.getView(R.id.iv_badge_view);
        ImageLoadUtils.loadImage(iv_badge_view, tempBean.getImg());
        ivbadge_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close choice is persisted as a flag before the ball is hidden.
                SPUtils.putBoolean("FLOAT_IS_CLOSE", true);
                FloatingX.control().hide();
            }
        });
        iv_badge_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The screen on top at tap time is used, since the one that set up the ball may be gone.
                if (Global.getCurTopActivity() instanceof Activity) {
                    SchemeDisptachImpl.schemeJumpInfo(Global.getCurTopActivity(),
                            tempBean.getSchema(), -1);
                }
            }
        });
    }

    /**
     * A new SimpleDateFormat is made on each call because the class is not thread-safe.
     */
    private String secondsToDateLine(long second) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(second));
    }

    /**
     * Returns a time on the uptimeMillis clock, which is what sendEmptyMessageAtTime expects.
     */
    private long getNextTime(int delayMilis) {

        final long elapsedRealtime = SystemClock.uptimeMillis();
        long time;
        if (delayMilis < 1000) {
            time = elapsedRealtime + delayMilis;
            return time;
        }
        // 对齐到整秒
        time = elapsedRealtime + delayMilis +
                (-elapsedRealtime % 1000);
        return time;
    }

    private void startCountDownActive() {

        if (handler != null) {
            // All three messages are queued at once, each timed from the same moment.
            handler.sendEmptyMessageAtTime(PopupActiveHandler.ACTIVE_1,
                    getNextTime(1000 * 60));
            handler.sendEmptyMessageAtTime(PopupActiveHandler.ACTIVE_2,
                    getNextTime(1000 * 60 * 3));
            handler.sendEmptyMessageAtTime(PopupActiveHandler.ACTIVE_3,
                    getNextTime(1000 * 60 * 10));
        }
    }

    /**
     * Setting handler to null is final, because only the constructor creates it and it runs once,
     * so the timed popups never come back in this process.
     */
    public void removeAllCountDownMessage() {

        if (handler != null) {
            handler.removeMessages(PopupActiveHandler.ACTIVE_1);
            handler.removeMessages(PopupActiveHandler.ACTIVE_2);
            handler.removeMessages(PopupActiveHandler.ACTIVE_3);
            handler = null;
        }
    }
}
