/*
 * Holds the reward configuration request state as a single shared instance. request() checks the
 * feature flag, network and a three-state status before calling the server. The result is handed
 * to RewardManager and announced with a UserRewardConfigChangeEvent. It also keeps a caller-filled
 * list of video ids, which onDestroy clears along with the status.
 */
package com.fentafen.me.reward;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.eventbus.UserRewardConfigChangeEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.RewardConfigurationWrapper;
import com.fentafen.commonbusiness.reward.RewardManager;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * user reward configuration
 *
 */

public class UserRewardConfiguration {
    private final String TAG = "UserRewardConfiguration";

    private UserRewardConfiguration() {

    }

    private static class SingleHolder {
        private static UserRewardConfiguration instance = new UserRewardConfiguration();
    }

    /**
     * The holder's static initializer creates the instance when SingleHolder is first touched, so
     * the first call already finds it set.
     */
    public static UserRewardConfiguration getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (UserRewardConfiguration.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new UserRewardConfiguration();
                }
            }
        }
        return SingleHolder.instance;
    }

    private enum InitConfigureStatus {
        Init, //not started
        Requesting, // from server
        Success // server query success
    }

    /**
     * Status moves from Init to Requesting in request(), then to Success on a result. It returns
     * to Init on error, in onDestroy, or at the start of the next request after a Success.
     */
    private InitConfigureStatus mInitConfigureStatus = InitConfigureStatus.Init;
    /**
     * Has no size limit and keeps duplicates; the getter returns this same list, so callers see
     * and can change later additions.
     */
    private List<String> rewardCoinVideoList = new ArrayList<>();
    private io.reactivex.disposables.Disposable rewardConfigDisposable;

    public void addRewardCoinVideo(String videoID) {
        rewardCoinVideoList.add(videoID);
    }

    public List<String> getRewardCoinVideoList() {
        return rewardCoinVideoList;
    }


    /**
     * Resetting to Init makes the next request() query the server again.
     */
    public void onDestroy() {
        mInitConfigureStatus = InitConfigureStatus.Init; //reset
        rewardCoinVideoList.clear();
    }

    /**
     * On success, the status is set first and the configuration is given to RewardManager before
     * the event is posted, so listeners read the new data. On error, the status returns to Init so
     * a later request() retries.
     */
    private void queryRewardConfig() {
        rewardConfigDisposable = ApiClient.getInstance().getApiService().getRewardConfiguration()
                .compose(RxHelp.<RewardConfigurationWrapper>transformerServerDataForFlowable())
                .compose(RxHelp.<RewardConfigurationWrapper>applySchedulers_io2main_flowable())
                .subscribe(new Consumer<RewardConfigurationWrapper>() {
                    @Override
                    public void accept(RewardConfigurationWrapper rewardConfigurationWrapper) throws Exception {
                        mInitConfigureStatus = InitConfigureStatus.Success;
                        RewardManager.getInstance().setRewardConfigurationWrapper(rewardConfigurationWrapper);
                        EventBus.getDefault().post(new UserRewardConfigChangeEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable rewardConfigurationWrapper) throws Exception {
                        mInitConfigureStatus = InitConfigureStatus.Init;
                    }
                });
    }

    /**
     * Example: with status Success, the status resets to Init, the old subscription is disposed,
     * then the status becomes Requesting and a new query starts. So each call refetches unless a
     * request is still in flight.
     */
    public void request() {


        // Returns without doing anything when the reward configuration is disabled.
        if (!GlobalVersionCtl.enableRewardConfig()) return;

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "mInitConfigureStatus = " + mInitConfigureStatus);
        }
        if (!NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext())) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "network not avaliable");
            }
            return;
        }
        if (InitConfigureStatus.Success == mInitConfigureStatus) {
            mInitConfigureStatus = InitConfigureStatus.Init;
        }

        if (InitConfigureStatus.Requesting == mInitConfigureStatus) {
            return;
        }

        // Reached only when the status is Init, so this disposes a finished or failed earlier
        // subscription before a new one replaces it.
        if (rewardConfigDisposable != null) {
            rewardConfigDisposable.dispose();
        }

        if (InitConfigureStatus.Init == mInitConfigureStatus) {
            mInitConfigureStatus = InitConfigureStatus.Requesting;
            queryRewardConfig();
        }

    }

}
