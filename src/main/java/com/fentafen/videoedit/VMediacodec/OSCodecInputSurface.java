/*
 * Wraps an int handle to native code that is tied to an Android Surface. initSurface allocates the
 * handle and initializes it with the surface. The other public methods pass that handle to their
 * native counterparts, and release tears it down and then frees it. initSurface must run first,
 * because until then every call passes a handle of 0.
 */
package com.fentafen.videoedit.VMediacodec;

import android.view.Surface;

public class OSCodecInputSurface {

    // Handle of the native surface object
    private int nativeHandle = 0;

    public void initSurface(Surface surface){
        nativeHandle = __alloc();
        __init(nativeHandle, surface);
    }

    public void release(){
        __release(nativeHandle);
        __free(nativeHandle);
    }

    private static native int __alloc();
    private static native void __free(int nativeHandle);

    private static native void __init(int nativeHandle, Surface surface);
    private static native void __makeCurrent(int nativeHandle);
    private static native int __updateSurface(int nativeHandle, Surface surface);

    private static native void __setPresentationTime(int nativeHandle, long nsecs);
    private static native void __swapBuffers(int nativeHandle);
    private static native void __release(int nativeHandle);

    public void makeCurrent(){
        __makeCurrent(nativeHandle);
    }

    public void setPresentationTime(long nsecs){
        __setPresentationTime(nativeHandle, nsecs);
    }

    public void swapBuffers(){
        __swapBuffers(nativeHandle);
    }

    public void updateSurface(Surface surface){
        // The int returned by the native update is discarded.
        __updateSurface(nativeHandle, surface);
    }


}
