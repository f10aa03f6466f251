package com.fentafen.commonbusiness.model;

import v1.FieldAnnotation;
import v1.SerializedKey;

/**
 * Raw player type as sent by the server. No mapping to a decoder is done here.
 */
public class PlayDecodeTypeWrapper {

    @SerializedKey("playerType")
    @FieldAnnotation
    private int playerType;

    public int getPlayerType() {
        return playerType;
    }
}
