package com.pelteno.view.recyclerview.interfaces;

/**
 * The list was scrolled to its end (or near it, with preload) and wants its next page.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
