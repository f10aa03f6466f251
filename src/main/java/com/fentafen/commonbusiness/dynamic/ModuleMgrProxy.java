/*
 * A process-wide singleton that forwards each IModuleMgr call to an implementation set through
 * initModuleMgrImpl. Until that is set, void calls do nothing, boolean queries return false and
 * getModuleInfo returns null, so callers can use shared() before the implementation exists.
 * Setting the implementation also runs init(false) on it right away.
 */
package com.fentafen.commonbusiness.dynamic;

import org.json.JSONObject;

public class ModuleMgrProxy implements IModuleMgr {

    /**
     * Created eagerly when the class loads.
     */
    private static ModuleMgrProxy sModelMgr = new ModuleMgrProxy();

    /**
     * Stays null until initModuleMgrImpl is called; every method checks it first.
     */
    private IModuleMgr mIModuleMgrImpl;

    private ModuleMgrProxy(){

    }

    public static ModuleMgrProxy shared(){
        return sModelMgr;
    }

    /**
     * Calling this again swaps the target; listeners and monitors registered on the old
     * implementation are not carried over, because the proxy does not store them.
     */
    public void initModuleMgrImpl(IModuleMgr moduleMgr){
        mIModuleMgrImpl = moduleMgr;
        init(false);
    }

    @Override
    public boolean ugcModuleIsInstalled(String id) {
        // Short-circuits to false while no implementation is set.
        return mIModuleMgrImpl!=null&&mIModuleMgrImpl.ugcModuleIsInstalled(id);
    }

    @Override
    public void init(boolean enforce) {
        if(mIModuleMgrImpl!=null) {
            mIModuleMgrImpl.init(enforce);
        }
    }

    @Override
    public void updateConfig(JSONObject result) {
        if(mIModuleMgrImpl!=null) {
            mIModuleMgrImpl.updateConfig(result);
        }
    }

    @Override
    public void updateConfigErr() {
        if(mIModuleMgrImpl!=null) {
            mIModuleMgrImpl.updateConfigErr();
        }
    }

    @Override
    public AbsModule getModuleInfo(String id) {
        // Null both when no implementation is set and when it has no module with this id.
        return mIModuleMgrImpl!=null?mIModuleMgrImpl.getModuleInfo(id):null;
    }

    @Override
    public void setOnModuleDownloadListener(IModuleInstallCall listener) {
        if(mIModuleMgrImpl!=null) {
            mIModuleMgrImpl.setOnModuleDownloadListener(listener);
        }
    }

    @Override
    public void onInstallInfoCallInner(String id, int errorCode, int progress) {
        if(mIModuleMgrImpl!=null) {
            mIModuleMgrImpl.onInstallInfoCallInner(id, errorCode,progress);
        }
    }

    @Override
    public boolean moduleIsInstalledById(String id) {
        // False both before setup and when the implementation reports the module missing.
        return mIModuleMgrImpl!=null&&mIModuleMgrImpl.moduleIsInstalledById(id);
    }

    @Override
    public void monitorModuelInstalledCall(IModuleInstallCall monitor) {
        if(mIModuleMgrImpl!=null) {
            // The monitor is registered only if an implementation is present; before setup it is
            // dropped, not kept for later.
            mIModuleMgrImpl.monitorModuelInstalledCall(monitor);
        }
    }

    @Override
    public void unMonitorModuelInstalledCall(IModuleInstallCall monitor) {
        if(mIModuleMgrImpl!=null) {
            mIModuleMgrImpl.unMonitorModuelInstalledCall(monitor);
        }
    }
}
