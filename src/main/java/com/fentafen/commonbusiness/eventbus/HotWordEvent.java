/*
 * Carries the hot search word list to subscribers, holding the reference it was given; the list
 * may be null.
 */
package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import java.util.List;

/**
 * Posted when the hot search words arrived.
 */
public class HotWordEvent {
    private List<SearchHotKeyWrap> data;

    public HotWordEvent(List<SearchHotKeyWrap> data) {
        this.data = data;
    }

    public List<SearchHotKeyWrap> getData() {
        return data;
    }
}
