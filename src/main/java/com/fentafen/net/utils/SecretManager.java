/*
 * Singleton that loads the native library named by OSEA_UTILS_SO through LibraryLoader and keeps,
 * in a static flag starting false, whether the latest load attempt succeeded.
 */
package com.fentafen.net.utils;

import android.content.Context;

import com.fentafen.utils.library.LibraryLoader;

public class SecretManager {

    private SecretManager() {}

    private static boolean IS_SECRET_LIBRARY_LOAd_OK = false;

    public static SecretManager getInstance() {
        return SingleHolder.instance;
    }

    public boolean isSecretLibraryLoadOk() {
        return IS_SECRET_LIBRARY_LOAd_OK;
    }

    /**
     * Any Throwable from loading is caught and reported as false, and each call retries and
     * overwrites the flag.
     */
    public boolean loadSecretSo(Context context) {
        try {
            LibraryLoader.executeLoadLibrary(context, OSEA_UTILS_SO);
            IS_SECRET_LIBRARY_LOAd_OK = true;
        } catch (Throwable t) {
            t.printStackTrace();
            IS_SECRET_LIBRARY_LOAd_OK = false;
        }
        return IS_SECRET_LIBRARY_LOAd_OK;
    }

    private static final String OSEA_UTILS_SO = "oseautils";

    private static class SingleHolder {
        static SecretManager instance = new SecretManager();
    }
}
