/*
 * Immutable pair of an integer code and an arbitrary payload; obtain creates a new instance on
 * every call, with no pooling.
 */
package com.fentafen.player.impl;

public class MessageBurden {
    private final int what;
    private final Object obj;

    MessageBurden(int what, Object obj) {
        this.obj = obj;
        this.what = what;
    }

    public static MessageBurden obtain(int what, Object obj) {
        return new MessageBurden(what, obj);
    }

    public Object getObj() {
        return obj;
    }

    public int getWhat() {
        return what;
    }
}
