package com.fentafen.videoedit.DeviceInfo;

/**
 * Stands in for the native editor engine's device performance check (the engine is not rebuilt):
 * the score is taken from the number of processors.
 */
public class OseaDevicePerformanceDetector {

    private static OseaDevicePerformanceDetector instance;

    public static synchronized OseaDevicePerformanceDetector getInstance() {
        if (instance == null) {
            instance = new OseaDevicePerformanceDetector();
        }
        return instance;
    }

    public static int checkDevicePerformanceFromNativeExt() {
        return Runtime.getRuntime().availableProcessors() * 10;
    }
}
