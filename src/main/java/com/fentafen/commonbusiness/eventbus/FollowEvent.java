/*
 * Reports a follow or unfollow, either for one user or for a batch of users. OseaEventBusIndex
 * lists onFollowEvent handlers for it in many subscriber classes, each running on the posting
 * thread. A subscriber reads isFollowed and then whichever user field was filled.
 */
package com.fentafen.commonbusiness.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class FollowEvent {
    /**
     * source is public and starts at 0, which matches none of the constants below. Neither
     * constructor sets it, so a poster has to assign it directly after construction.
     */
    public int source = 0;
    private String userId;
    private boolean isFollowed;
    private List<String> userIds;

    public static final int Recommend_LIST = 0x1;
    public static final int USER_PGC = 0x2;
    public static final int USER_HOME = 0x3;
    public static final int PLAY_DETAIL = 0x4;
    public static final int Search = 0x5;
    public static final int Friend_Recommend  = 0x6;
    public static final int Friend_Sina = 0x7;
    public static final int Friend_Contact= 0x8;

    @Retention(RetentionPolicy.SOURCE)
    @interface FollowEventSource {
    }

    /**
     * Each constructor fills only one of userId and userIds and leaves the other null, so a
     * subscriber has to check which one is present.
     */
    public FollowEvent(boolean isFollowed, String userId) {
        this.isFollowed = isFollowed;
        this.userId = userId;
    }

    public FollowEvent(boolean isFollowed, List<String> userIds) {
        this.isFollowed = isFollowed;
        this.userIds = userIds;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    @Override
    public String toString() {
        return "FollowEvent{" + "source=" + source + ", userId='" + userId + '\'' + ", isFollowed=" + isFollowed + '}';
    }
}
