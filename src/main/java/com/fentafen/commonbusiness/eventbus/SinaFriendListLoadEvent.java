package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when the Weibo friend list finished its first load.
 */
public enum SinaFriendListLoadEvent {
    LOAD_COMPLETE_FIRST_TIME
}
