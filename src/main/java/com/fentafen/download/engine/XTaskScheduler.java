package com.fentafen.download.engine;

/**
 * Orders waiting tasks; a negative result puts lhs first.
 */
public interface XTaskScheduler<T> {
    int compare(T lhs, T rhs, T runningTask);
}
