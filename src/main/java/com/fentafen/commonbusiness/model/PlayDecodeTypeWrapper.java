/*
 * Holds the "playerType" int from JSON. It is 0 when the key is absent.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayDecodeTypeWrapper {

    @SerializedName("playerType")
    @Expose
    private int playerType;

    public int getPlayerType() {
        return playerType;
    }
}
