/*
 * Top-level reward configuration that Gson fills from three JSON objects: "onOff" becomes a
 * RewardSwitchConfig, "entry" a RewardEntryConfig and "reward" a RewardAmountConfig. The getters
 * return the stored references, so any section missing from the reply comes back null and callers
 * must check before reading switches, entry nodes or the gold amount.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardConfigurationWrapper {
    @Expose
    @SerializedName(value = "onOff")
    private RewardSwitchConfig rewardSwitchConfig;

    @Expose
    @SerializedName(value = "entry")
    private RewardEntryConfig rewardEntryConfig;

    @Expose
    @SerializedName(value = "reward")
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
