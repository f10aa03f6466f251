package com.fentafen.videoedit.VMediacodec;

/**
 * Stands in for the native editor engine's hardware decoder object (the engine is not rebuilt).
 */
public class OSAvcDecoder {
}
