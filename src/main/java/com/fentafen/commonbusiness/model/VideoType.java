package com.fentafen.commonbusiness.model;

/**
 * Where a played video comes from.
 */
public enum VideoType {
    OnlineVideo, OuterOnlineVideo, LocalVideo, FriendVideo, ADVideo
}
