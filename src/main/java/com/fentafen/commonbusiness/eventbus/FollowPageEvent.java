package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the follow page was seen (hide its red point) or has news.
 */
public class FollowPageEvent {
    private boolean hideRedPoint;

    public FollowPageEvent(boolean hideRedPoint) {
        this.hideRedPoint = hideRedPoint;
    }

    public boolean isHideRedPoint() {
        return hideRedPoint;
    }
}
