package com.fentafen.commonbusiness.dynamic;

import org.json.JSONObject;

/**
 * The manager of the downloadable modules (player, UGC tools): their config, download and
 * install state.
 */
public interface IModuleMgr {

    /** Told when a module finished installing or failed to. */
    interface IModuleInstallCall {
        void onInstallSucc(String moduleName);

        void onInstallErr(String moduleName, int errorCode);
    }

    boolean ugcModuleIsInstalled(String id);

    void init(boolean enforce);

    void updateConfig(JSONObject result);

    void updateConfigErr();

    AbsModule getModuleInfo(String id);

    void setOnModuleDownloadListener(IModuleInstallCall listener);

    void onInstallInfoCallInner(String id, int errorCode, int progress);

    boolean moduleIsInstalledById(String id);

    void monitorModuelInstalledCall(IModuleInstallCall monitor);

    void unMonitorModuelInstalledCall(IModuleInstallCall monitor);
}
