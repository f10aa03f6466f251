package com.fentafen.utils.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler on the creating thread's looper that holds its owner weakly, so a pending message does
 * not keep the owner alive; getOwner() is null once the owner is gone.
 */
public class LeakGuardHandlerWrapper<T> extends Handler {
    private final WeakReference<T> owner;

    public LeakGuardHandlerWrapper(T owner) {
        this.owner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return owner.get();
    }
}
