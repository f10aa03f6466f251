package com.fentafen.social.base;

/**
 * Builds a platform implementation from its class through its no-argument constructor.
 */
public class ProdInstantiator<T> {

    public T instantiate(Class<? extends T> cls) {
        try {
            return cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + cls, e);
        }
    }
}
