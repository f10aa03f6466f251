package com.fentafen.app.search;

/**
 * Tap on a search word: searchType 1 history, 2 hot word, 3 delete of a history entry.
 */
public interface OnSearchItemClickListener {
    void onItemClick(int searchType, int pos);
}
