/*
 * Plain mutable holder for the arguments of one playback request: the view bridge, the media Uri,
 * optional HTTP headers and two looping flags. It has no logic. Setters store references as given
 * and getters return them unchanged, so each value is null or false until it is set.
 */
package com.fentafen.player.playimpl;

import android.net.Uri;

import java.util.Map;

public class MediaManagerParams {
    private AbsVideoViewBridge mAbsVideoViewNew;
    private Uri mUri;
    /**
     * mCheckLooper and mLooper are separate flags; nothing in this class links them.
     */
    private boolean mCheckLooper;
    private boolean mLooper;

    public boolean isCheckLooper() {
        return mCheckLooper;
    }

    public void setCheckLooper(boolean mCheckLooper) {
        this.mCheckLooper = mCheckLooper;
    }

    public boolean isLooper() {
        return mLooper;
    }

    public void setLooper(boolean mLooper) {
        this.mLooper = mLooper;
    }

    private Map<String, String> mHttpHeader;


    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri mUri) {
        this.mUri = mUri;
    }

    public Map<String, String> getHttpHeader() {
        return mHttpHeader;
    }

    public void setHttpHeader(Map<String, String> mHttpHeader) {
        this.mHttpHeader = mHttpHeader;
    }

    public AbsVideoViewBridge getAbsVideoViewNew() {
        return mAbsVideoViewNew;
    }

    public void setAbsVideoViewNew(AbsVideoViewBridge mAbsVideoViewNew) {
        this.mAbsVideoViewNew = mAbsVideoViewNew;
    }
}
