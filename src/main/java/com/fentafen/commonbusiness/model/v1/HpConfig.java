/*
 * Holds hp settings parsed from JSON. There is one int for each of the keys click_ad,
 * download_video, first_register, hp_recovery, inviteFriend, look_video and share, plus an isclose
 * int, a float hpLowLimit and an hp_url string. genearteDefault returns a fallback instance with
 * fixed numbers, so callers have a full config when none was received.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取hp配置信息存储类
 */

public class HpConfig {

    /**
     * Shared static value that genearteDefault puts in inviteFriend; it is -1.
     */
    public static int FULL_HP = -1;

    @Expose
    @SerializedName("click_ad")
    public int clickAd;
    @Expose
    @SerializedName("download_video")
    public int downloadVideo;
    @Expose
    @SerializedName("first_register")
    public int firstRegister;
    @Expose
    @SerializedName("hp_recovery")
    public int hpRecovery;
    @Expose
    @SerializedName("inviteFriend")
    public int inviteFriend;
    @Expose
    @SerializedName("look_video")
    public int lookVideo;
    @Expose
    @SerializedName("share")
    public int share;

    @Expose
    @SerializedName("isclose")
    public int isclose;

    @Expose
    @SerializedName("hpLowLimit")
    public float hpLowLimit;

    @Expose
    @SerializedName("hp_url")
    public String hpUrl;

    /**
     * Each call returns a new instance, so changing one default config does not touch another.
     */
    public static HpConfig genearteDefault() {
        HpConfig hpConfig = new HpConfig();
        hpConfig.clickAd = 4;
        hpConfig.downloadVideo = 4;
        hpConfig.firstRegister = 10;
        hpConfig.hpRecovery = 10;
        hpConfig.inviteFriend = FULL_HP;
        hpConfig.lookVideo = 2;
        hpConfig.share = 10;
        hpConfig.isclose = 0;
        // The default low limit is the float 0.2, unlike the other amounts, which are ints.
        hpConfig.hpLowLimit = 0.2f;
        hpConfig.hpUrl = "http://api.example/task/center.html";
        return hpConfig;
    }
}
