package com.fentafen.download.engine;

import java.util.List;

/**
 * Returns true when the candidate must wait because of the tasks running now.
 */
public interface XTaskReorder<T> {
    boolean doFilter(T candidate, List<T> running);
}
