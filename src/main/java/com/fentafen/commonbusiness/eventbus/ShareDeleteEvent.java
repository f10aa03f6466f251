/*
 * Names a media item by mediaId together with a delete flag. The one-argument constructor leaves
 * isDelete false until setDelete is called.
 */
package com.fentafen.commonbusiness.eventbus;

public class ShareDeleteEvent {
    private String mediaId;
    private boolean isDelete;
    public ShareDeleteEvent(String mediaId) {
        this.mediaId = mediaId;
    }

    public ShareDeleteEvent(String mediaId, boolean isDelete) {
        this.mediaId = mediaId;
        this.isDelete = isDelete;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
