package com.fentafen.download.engine;

/**
 * Picks tasks for the by-filter operations of the task manager.
 */
public interface XFilter<B> {
    boolean accept(B task);
}
