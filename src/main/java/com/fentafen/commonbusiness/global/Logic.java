package com.fentafen.commonbusiness.global;

/**
 * Whether the user allowed playing on mobile data: for every video, for the current one, and
 * whether the warning was shown already.
 */
public class Logic {

    public static boolean isUseAllowedPlayOnCellularNetwork;
    public static boolean isUserAllowedCurrentPlayOnCellular;
    public static boolean hasShowPlayOnCellularNetworkDialog;

    /** Forgets the permission for the current video. */
    public static void reset() {
        isUserAllowedCurrentPlayOnCellular = false;
    }
}
