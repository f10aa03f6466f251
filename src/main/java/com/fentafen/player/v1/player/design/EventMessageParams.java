/*
 * Mutable bundle of arguments carried with one event message, filled through setters by the sender
 * and read by receivers.
 */
package com.fentafen.player.v1.player.design;

import com.fentafen.player.lab.simpleplayer.DecodeType;
import com.fentafen.player.ui.AbsUiPlayerTipLayer;

/**
 * 事件消息参数
 */
public class EventMessageParams {
    /**
     * Untyped slots whose meaning is not fixed here; the sender and receivers of an event type
     * must agree on what each holds.
     */
    private boolean booleanArg1;
    private int intArg1;
    private String stringArg1;

    public static final int USER_CLICK_PLAY_NEXT = 100;
    private DecodeType decodeType;
    private AbsUiPlayerTipLayer.TipLayerType tipLayerType;

    public boolean isBooleanArg1() {
        return booleanArg1;
    }

    public void setBooleanArg1(boolean booleanArg1) {
        this.booleanArg1 = booleanArg1;
    }

    public int getIntArg1() {
        return intArg1;
    }

    public void setIntArg1(int intArg1) {
        this.intArg1 = intArg1;
    }

    public String getStringArg1() {
        return stringArg1;
    }

    public void setStringArg1(String stringArg1) {
        this.stringArg1 = stringArg1;
    }

    public DecodeType getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(DecodeType pDecodeType) {
        this.decodeType = pDecodeType;
    }

    public void setTipLayerType(AbsUiPlayerTipLayer.TipLayerType pTipLayerType) {
        this.tipLayerType = pTipLayerType;
    }

    public AbsUiPlayerTipLayer.TipLayerType getTipLayerType() {
        return tipLayerType;
    }

    /**
     * Puts every field back to its Java default, so one instance can carry a new message without
     * arguments from the previous one leaking into it.
     */
    public void reset() {
        booleanArg1 = false;
        intArg1 = 0;
        stringArg1 = null;
        decodeType = null;
        tipLayerType = null;
    }

}
