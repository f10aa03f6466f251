/*
 * Holds one reward configuration for the whole process in a single eagerly created instance. The
 * config is null until setRewardConfigurationWrapper is called.
 */
package com.fentafen.commonbusiness.reward;

import com.fentafen.commonbusiness.model.RewardConfigurationWrapper;

/**
 * The reward configuration loaded from the server (entries, amounts, switches).
 */
public class RewardManager {

    private static final RewardManager INSTANCE = new RewardManager();

    private RewardConfigurationWrapper config;

    public static RewardManager getInstance() {
        return INSTANCE;
    }

    public RewardConfigurationWrapper getRewardConfigurationWrapper() {
        return config;
    }

    /**
     * Returns the same field as getRewardConfigurationWrapper, so the two getters never differ.
     */
    public RewardConfigurationWrapper getRewardConfig() {
        return config;
    }

    public void setRewardConfigurationWrapper(RewardConfigurationWrapper config) {
        this.config = config;
    }
}
