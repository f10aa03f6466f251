package com.pelteno.view.recyclerview.interfaces;

/**
 * The list was pulled down and released past the refresh line.
 */
public interface OnRefreshListener {

    void onRefresh();
}
