package com.fentafen.me.reward;

/**
 * Starts the user's rewards at start-up: the reward configuration is loaded from the server
 * (UserRewardConfiguration keeps it in the shared RewardManager of commonbusiness).
 */
public class RewardManager {

    private static final RewardManager INSTANCE = new RewardManager();

    public static RewardManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        UserRewardConfiguration.getInstance().request();
    }
}
