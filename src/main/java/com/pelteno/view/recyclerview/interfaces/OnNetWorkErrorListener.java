package com.pelteno.view.recyclerview.interfaces;

/**
 * The footer showed a network error and was tapped: load the page again.
 */
public interface OnNetWorkErrorListener {

    void reload();
}
