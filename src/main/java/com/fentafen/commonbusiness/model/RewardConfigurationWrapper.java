package com.fentafen.commonbusiness.model;

import v1.a_2;
import v1.c_2;

/**
 * Groups the switch, entry and amount settings. Each part stays null until set, so callers must
 * null-check every getter before reading the nested flags or nodes.
 */
public class RewardConfigurationWrapper {
    @a_2
    @c_2(value = "onOff")
    private RewardSwitchConfig rewardSwitchConfig;

    @a_2
    @c_2(value = "entry")
    private RewardEntryConfig rewardEntryConfig;

    @a_2
    @c_2(value = "reward")
    private RewardAmountConfig rewardAmountConfig;

    public RewardAmountConfig getRewardAmountConfig() {
        return rewardAmountConfig;
    }

    public RewardEntryConfig getRewardEntryConfig() {
        return rewardEntryConfig;
    }

    public RewardSwitchConfig getRewardSwitchConfig() {
        return rewardSwitchConfig;
    }

    public void setRewardAmountConfig(RewardAmountConfig rewardAmountConfig) {
        this.rewardAmountConfig = rewardAmountConfig;
    }

    public void setRewardEntryConfig(RewardEntryConfig rewardEntryConfig) {
        this.rewardEntryConfig = rewardEntryConfig;
    }

    public void setRewardSwitchConfig(RewardSwitchConfig rewardSwitchConfig) {
        this.rewardSwitchConfig = rewardSwitchConfig;
    }
}
