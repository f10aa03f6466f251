package com.fentafen.commonbusiness.model;

import v1.a_2;
import v1.c_2;

/**
 * Switches are kept as raw ints. Only exactly 1 means on; 0, 2, -1 or a never-set field all read
 * as off.
 */
public class RewardSwitchConfig {
    // 登录窗口是否弹出
    @a_2
    @c_2(value = "loginPopup")
    private int isShowRewardLoginWindow;

    // 有奖任务说明弹窗 --- 是否渲染
    @a_2
    @c_2(value = "descPopup")
    private int isShowRewardTaskWindow;

    // 欧币换金开关
    @a_2
    @c_2(value = "goldButton")
    private int isShowOseaMoney;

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
     * Setters take the raw int, so pass 1 to turn a switch on.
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
