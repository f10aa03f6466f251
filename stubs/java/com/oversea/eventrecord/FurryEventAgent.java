/*
 * Stand-in for the in-house event recorder (com.oversea.eventrecord, not served): the app's own
 * statistics go to its server through Statistics; this recorder has no backend here.
 */
package com.oversea.eventrecord;

public class FurryEventAgent {

    private static boolean inited;

    public void init() {
        inited = true;
    }
}
