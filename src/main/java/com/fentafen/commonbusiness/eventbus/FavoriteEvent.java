package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when a video is favourited or unfavourited, with its new favourite count.
 */
public class FavoriteEvent {
    public String videoId;
    public int source;
    public boolean isFavorite;
    public int favoriteNum;
    public String userID;

    public FavoriteEvent(String videoId, int source, boolean isFavorite, int favoriteNum) {
        this.videoId = videoId;
        this.source = source;
        this.isFavorite = isFavorite;
        this.favoriteNum = favoriteNum;
    }
}
