/*
 * Carries the group tab list to subscribers, holding the reference it was given without copying
 * it. The constructor does not check it, so it may be null.
 */
package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.v1.CommmonStrTypeNavDataWrap;
import java.util.List;

/**
 * Posted when the group tabs arrived.
 */
public class NavigationGroupDataEvent {
    private List<CommmonStrTypeNavDataWrap> navDataWraps;

    public NavigationGroupDataEvent(List<CommmonStrTypeNavDataWrap> navDataWraps) {
        this.navDataWraps = navDataWraps;
    }

    public List<CommmonStrTypeNavDataWrap> getNavDataWraps() {
        return navDataWraps;
    }
}
