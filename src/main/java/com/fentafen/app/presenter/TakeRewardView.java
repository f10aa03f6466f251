package com.fentafen.app.presenter;

import com.fentafen.commonbusiness.model.RewardCoinBean;

/**
 * Screen that shows what a reward task brought.
 */
public interface TakeRewardView {
    void updateRewardLogTask(RewardCoinBean model, int rewardType);
}
