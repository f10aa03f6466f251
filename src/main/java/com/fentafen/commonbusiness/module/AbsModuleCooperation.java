package com.fentafen.commonbusiness.module;

/**
 * A module's way to the app: the app injects its face T, and the module's calls go through it
 * (they do nothing while none is injected).
 */
public abstract class AbsModuleCooperation<T> {

    protected T mModuleInjectFace;

    public void inject(T moduleInjectFace) {
        mModuleInjectFace = moduleInjectFace;
    }
}
