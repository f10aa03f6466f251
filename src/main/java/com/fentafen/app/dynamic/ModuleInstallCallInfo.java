package com.fentafen.app.dynamic;

/**
 * Outcome of a module install, handed to the UI thread.
 */
class ModuleInstallCallInfo {
    final String moduleId;
    final int status;
    final int errorCode;

    ModuleInstallCallInfo(String moduleId, int status, int errorCode) {
        this.moduleId = moduleId;
        this.status = status;
        this.errorCode = errorCode;
    }
}
