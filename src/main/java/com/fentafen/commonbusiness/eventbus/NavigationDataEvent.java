/*
 * Carries the home tab list to subscribers, holding the reference it was given without copying it;
 * the list may be null.
 */
package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.v1.HomeNavDataWrap;
import java.util.List;

/**
 * Posted when the home tabs arrived.
 */
public class NavigationDataEvent {
    private List<HomeNavDataWrap> navDataWraps;

    public NavigationDataEvent(List<HomeNavDataWrap> navDataWraps) {
        this.navDataWraps = navDataWraps;
    }

    public List<HomeNavDataWrap> getNavDataWraps() {
        return navDataWraps;
    }
}
