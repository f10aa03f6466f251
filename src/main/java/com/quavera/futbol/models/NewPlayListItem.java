/*
 * Holds one playlist entry as a title, a status string and a list of URL strings, filled and read
 * through getters and setters.
 */
package com.quavera.futbol.models;

import java.util.ArrayList;

public class NewPlayListItem {
    private String status;
    private String title;
    /**
     * Stays null until setUrlList is called, and the setter keeps the list passed in.
     */
    private ArrayList<String> urlList;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }
}
