/*
 * Holds a titled group of playlist entries, filled and read through plain getters and setters.
 */
package com.quavera.futbol.models;

import java.util.ArrayList;

public class NewPlayList {
    /**
     * Stays null until setPlayListItems is called, and the setter keeps the list passed in.
     */
    private ArrayList<NewPlayListItem> playListItems;

    private String title;

    public ArrayList<NewPlayListItem> getPlayListItems() {
        return playListItems;
    }

    public String getTitle() {
        return title;
    }

    public void setPlayListItems(ArrayList<NewPlayListItem> playListItems) {
        this.playListItems = playListItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
