package com.fentafen.commonbusiness.rxjava;

/**
 * Carries a value that may be null through an Rx stream (which does not allow null items).
 */
public class Optional<T> {
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    /** The value, or null when there is none. */
    public T getIncludeNull() {
        return value;
    }
}
