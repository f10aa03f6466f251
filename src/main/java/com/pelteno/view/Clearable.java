package com.pelteno.view;

/**
 * A view that holds large images and can drop them when its screen goes away.
 */
public interface Clearable {

    void clear();
}
