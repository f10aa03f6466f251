package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when a share ends: result 1 shared, 2 failed or cancelled; pageFrom is the page that shared.
 */
public class ShareResultEvent {
    public int result;
    public int pageFrom;
    public boolean needShowWallet;

    public ShareResultEvent(int result, int pageFrom) {
        this.result = result;
        this.pageFrom = pageFrom;
    }
}
