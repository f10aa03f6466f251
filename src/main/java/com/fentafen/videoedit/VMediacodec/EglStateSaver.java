package com.fentafen.videoedit.VMediacodec;

/**
 * Stands in for the native editor engine's EGL state holder (the engine is not rebuilt).
 */
public class EglStateSaver {
}
