/*
 * Stand-in for the TimeSync class of the app's Volley fork (not served): the server clock in
 * seconds, kept as an offset to the local clock.
 */
package com.android.volley.toolbox;

public class TimeSync {

    private static volatile long offsetMillis;

    /** Starts from the device clock (no server offset known yet). */
    public static void syncTimeFromLocal() {
        offsetMillis = 0;
    }

    /** The server's time now, in seconds. */
    public static long getServerTime() {
        return (System.currentTimeMillis() + offsetMillis) / 1000;
    }

    public static void onDestroy() {
        offsetMillis = 0;
    }
}
