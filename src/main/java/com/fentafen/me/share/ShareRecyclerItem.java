/*
 * Plain data for one share tile: ShareRecyclerAdapter shows shareTitle as the text and shareResId
 * as the image.
 */
package com.fentafen.me.share;

public class ShareRecyclerItem {

    public String shareTitle;
    public int shareResId;
    public int shareway;

    public ShareRecyclerItem(String shareTitle, int shareResId, int shareway) {
        this.shareTitle = shareTitle;
        this.shareResId = shareResId;
        this.shareway = shareway;
    }

}
