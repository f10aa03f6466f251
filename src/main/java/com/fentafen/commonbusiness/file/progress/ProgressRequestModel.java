/*
 * Holds one snapshot of a request body's progress in three mutable fields, which the constructor
 * sets together and the setters change one at a time.
 */
package com.fentafen.commonbusiness.file.progress;

/**
 * Bytes sent so far of a request body, its length and whether it is all sent.
 */
public class ProgressRequestModel {

    private long currentBytes;
    private long contentLength;
    private boolean done;

    /**
     * Stores the values exactly as given: nothing checks that currentBytes is within
     * 0..contentLength or that done agrees with them.
     */
    public ProgressRequestModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
