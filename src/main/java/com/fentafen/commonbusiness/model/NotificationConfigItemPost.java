/*
 * One switch setting for a request body: its type string is written under "offType" and its status
 * int under "isOff".
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationConfigItemPost {

    @SerializedName("isOff")
    @Expose
    private int configStatus;//通知开关状态;

    @SerializedName("offType")
    @Expose
    private String configType;//开关类型

    /**
     * Takes the type first and the status second, the reverse of the field order. Swapped
     * arguments do not compile because one is a String and the other an int.
     */
    public NotificationConfigItemPost(String configType, int configStatus){
        this.configStatus = configStatus;
        this.configType = configType;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }
}
