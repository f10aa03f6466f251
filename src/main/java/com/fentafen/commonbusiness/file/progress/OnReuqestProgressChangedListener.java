package com.fentafen.commonbusiness.file.progress;

/**
 * Progress of a request body being sent, on the main thread.
 */
public interface OnReuqestProgressChangedListener {
    void onRequestProgress(long currentBytes, long contentLength, boolean done);
}
