package com.fentafen.commonbusiness.dynamic;

/**
 * Where the dynamic modules' versions are kept: which one is installed.
 */
public interface IModuleConfigDb {
    AbsModule getInstalledModuleInfo(String moduleName);

    void saveInstalledVersionInfo(String moduleName, int vcode);
}
