package com.fentafen.commonbusiness.eventbus;

/**
 * Posted to open the message tab (show_msg) or to refresh the message lists, on the message page
 * given.
 */
public enum PushMsgNotifyEvnet {
    show_msg,
    refresh_msg_list;

    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
