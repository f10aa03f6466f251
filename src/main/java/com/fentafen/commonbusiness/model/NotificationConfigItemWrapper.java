/*
 * Gson fills the three fields from the JSON keys "type", "name" and "description". With no setters
 * they keep what the response gave, and a field stays null when its key is absent.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification switch: its type, name and description.
 */
public class NotificationConfigItemWrapper {

    @SerializedName("type")
    @Expose
    private String itemType;

    @SerializedName("name")
    @Expose
    private String itemName;

    @SerializedName("description")
    @Expose
    private String itemDescription;

    public String getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }
}
