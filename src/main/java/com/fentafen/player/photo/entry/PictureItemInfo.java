package com.fentafen.player.photo.entry;

/**
 * One picture of a picture set: the URL shown, the original URL (saved to the album), the
 * placeholder, the lock state and the state of its last load.
 */
public class PictureItemInfo {
    public String imgUrl;
    public String imgUrlOrg;
    public String placeHoldUrl;
    public boolean enablePlaceHolde;
    public boolean isLocked;
    public boolean loadFail;
    public boolean isCache;
    public long startTime;
}
