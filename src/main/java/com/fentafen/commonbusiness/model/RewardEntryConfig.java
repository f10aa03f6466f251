/*
 * Groups the reward area's entry points, each parsed by Gson into its own RewardEntryNode of name
 * and jump URL; the getters and setters only read or swap the stored reference.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entry points in the rewards area; any node may be null when absent. Field names differ from
 * their SerializedName names: oseaPageNode is "wallet", rewardInviteNode "invite", transactionRecordNode
 * "trans".
 */
public class RewardEntryConfig {

    //获得阅宝入口
    @Expose
    @SerializedName(value = "wallet")
    private RewardEntryNode oseaPageNode;

    // 邀请入口
    @Expose
    @SerializedName(value = "invite")
    private RewardEntryNode rewardInviteNode;

    //任务入口
    @Expose
    @SerializedName(value = "task")
    private RewardEntryNode task;

    //交易记录入口
    @Expose
    @SerializedName(value = "trans")
    private RewardEntryNode transactionRecordNode;

    //阅宝账户（新）
    @Expose
    @SerializedName(value = "newWallet")
    private RewardEntryNode newWallet;

    /**
     * Read from "newWallet", separately from the node under "wallet". Nothing here chooses between
     * the two, so a caller that wants either must test each for null.
     */
    public RewardEntryNode getNewWallet() {
        return newWallet;
    }

    public RewardEntryNode getOseaPageNode() {
        return oseaPageNode;
    }

    public RewardEntryNode getRewardInviteNode() {
        return rewardInviteNode;
    }

    /**
     * Unlike most of the other nodes, this one keeps its JSON key as its field name.
     */
    public RewardEntryNode getTask() {
        return task;
    }

    public RewardEntryNode getTransactionRecordNode() {
        return transactionRecordNode;
    }

    /**
     * Each setter stores the given reference as is, so later changes to that node object show
     * through this config.
     */
    public void setNewWallet(RewardEntryNode newWallet) {
        this.newWallet = newWallet;
    }

    public void setOseaPageNode(RewardEntryNode oseaPageNode) {
        this.oseaPageNode = oseaPageNode;
    }

    public void setRewardInviteNode(RewardEntryNode rewardInviteNode) {
        this.rewardInviteNode = rewardInviteNode;
    }

    public void setTask(RewardEntryNode task) {
        this.task = task;
    }

    public void setTransactionRecordNode(RewardEntryNode transactionRecordNode) {
        this.transactionRecordNode = transactionRecordNode;
    }
}
