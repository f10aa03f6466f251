/*
 * Event payload pairing a status string with a status-bar color int; the one-argument constructor
 * leaves colorInt at 0 until setColorInt is called.
 */
package com.fentafen.player.v1.eventbus;

public class StatusBarCompatColor {

    String status;
    int colorInt = 0;

    public StatusBarCompatColor(String status, int colorInt) {
        this.status = status;
        this.colorInt = colorInt;
    }

    public StatusBarCompatColor(String status) {
        this.status = status;
    }

    public int getColorInt() {
        return colorInt;
    }

    public String getStatus() {
        return status;
    }

    public void setColorInt(int colorInt) {
        this.colorInt = colorInt;
    }
}
