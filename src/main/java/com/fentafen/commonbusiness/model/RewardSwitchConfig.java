/*
 * Holds three on/off switches that the server sends as integers. Gson stores the raw ints, and the
 * boolean getters turn them into flags.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardSwitchConfig {
    // 登录窗口是否弹出
    @Expose
    @SerializedName(value = "loginPopup")
    private int isShowRewardLoginWindow;

    // 有奖任务说明弹窗 --- 是否渲染
    @Expose
    @SerializedName(value = "descPopup")
    private int isShowRewardTaskWindow;

    // 欧币换金开关
    @Expose
    @SerializedName(value = "goldButton")
    private int isShowOseaMoney;

    /**
     * Each getter is true only for the value 1. An absent key leaves 0 and gives false, and any
     * other number, such as 2, also gives false.
     */
    public boolean isShowOseaMoney() {
        return isShowOseaMoney == 1;
    }

    public boolean isShowRewardLoginWindow() {
        return isShowRewardLoginWindow == 1;
    }

    public boolean isShowRewardTaskWindow() {
        return isShowRewardTaskWindow == 1;
    }

    /**
     * Setters take the raw integer, so pass 1 to turn a switch on and 0 to turn it off.
     */
    public void setIsShowOseaMoney(int isShowOseaMoney) {
        this.isShowOseaMoney = isShowOseaMoney;
    }

    public void setIsShowRewardLoginWindow(int isShowRewardLoginWindow) {
        this.isShowRewardLoginWindow = isShowRewardLoginWindow;
    }

    public void setIsShowRewardTaskWindow(int isShowRewardTaskWindow) {
        this.isShowRewardTaskWindow = isShowRewardTaskWindow;
    }
}
