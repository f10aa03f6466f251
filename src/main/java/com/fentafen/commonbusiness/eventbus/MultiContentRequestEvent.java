/*
 * Pairs a page name with a list of ModuleListItem entries. The list reference is stored and
 * returned as given, so a change made by the poster or by any subscriber is seen by every holder.
 */
package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.v1.ModuleListItem;

import java.util.List;

public class MultiContentRequestEvent {

    private String pageName;
    private List<ModuleListItem> moduleList;
    public MultiContentRequestEvent(String pageName, List<ModuleListItem> moduleList){
        this.pageName = pageName;
        this.moduleList = moduleList;
    }

    public List<ModuleListItem> getModuleList() {
        return moduleList;
    }

    public String getPageName() {
        return pageName;
    }
}
