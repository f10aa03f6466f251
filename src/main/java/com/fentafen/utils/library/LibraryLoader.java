package com.fentafen.utils.library;

import android.content.Context;

/**
 * Loads a native library by its short name; throws UnsatisfiedLinkError where the device lacks it.
 */
public class LibraryLoader {

    public static void executeLoadLibrary(Context context, String libName) {
        System.loadLibrary(libName);
    }
}
