/*
 * Base class for a loadable module with an id, a version code and an install directory. Subclasses
 * provide init, install, info parsing and cleanup of unused data.
 */
package com.fentafen.commonbusiness.dynamic;

import android.text.TextUtils;

import java.io.File;

public abstract class AbsModule {
    protected boolean mIsInit = false;

    public int vCode;
    public String sourceZipPath;
    public String installPathDir;
    public String mId;

    protected abstract boolean clearUnusedData();

    public abstract boolean init();

    protected abstract boolean parseModuleInfo();

    public abstract boolean install();

    @Override
    public boolean equals(Object obj) {
        // Modules are equal when their mId strings match; two modules with null ids also count as
        // equal.
        if(obj!=null&&obj instanceof AbsModule){
            AbsModule module = (AbsModule) obj;
            return TextUtils.equals(mId,module.mId);
        }
        // Objects that are not modules fall back to identity comparison.
        return super.equals(obj);
    }

    public boolean isInit(){
        return mIsInit;
    }

    public String getCurrentInstalledDir(){
        // The directory is joined directly, so installPathDir must end with a separator: "/mods/"
        // and vCode 3 give "/mods/3/". A vCode of zero or less, or a null directory, yields null.
        if(installPathDir!=null&&vCode>0){
            return installPathDir + vCode + File.separator;
        }else{
            return null;
        }
    }
}
