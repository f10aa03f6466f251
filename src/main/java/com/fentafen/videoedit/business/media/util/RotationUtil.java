package com.fentafen.videoedit.business.media.util;

public class RotationUtil {

    /**
     * Quarter turns of a frame of that size from upright portrait: 1 for a landscape frame
     * (wider than high), otherwise 0.
     */
    public static int calculateRotation(int width, int height) {
        return width > height ? 1 : 0;
    }
}
