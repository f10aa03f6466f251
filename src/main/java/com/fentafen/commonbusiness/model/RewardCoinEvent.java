package com.fentafen.commonbusiness.model;

/**
 * Posted when the user did something that may earn reward coins: typeId names the task (12
 * share, 14 watch time, 15 comment, 16 publish), businessId the video or item it was about;
 * clickEvent "lastLog" asks for the last reward instead.
 */
public class RewardCoinEvent {

    public int typeId;
    public String businessId;
    public String clickEvent;

    public RewardCoinEvent(int typeId) {
        this.typeId = typeId;
    }

    public RewardCoinEvent(int typeId, String businessId) {
        this.typeId = typeId;
        this.businessId = businessId;
    }
}
