package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to remove an ad card.
 */
public class AdCardDeleteEvent {
    private String adId;

    public AdCardDeleteEvent(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
