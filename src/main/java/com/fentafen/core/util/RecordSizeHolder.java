package com.fentafen.core.util;

/**
 * The width and height the recorder asked the album import to produce.
 */
public class RecordSizeHolder {
    public static int width;
    public static int height;
}
