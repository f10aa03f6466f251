package com.fentafen.upload;

/**
 * One action run on a value.
 */
public interface Command<T> {
    void execute(T t);
}
