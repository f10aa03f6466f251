package com.fentafen.net.utils;

/**
 * Request encryption in the native library "oseautils" (see SecretManager). The library is a
 * device engine and not part of this build, so SecretManager reports it unloaded and requests go
 * out plain.
 */
public class OseaUtil {

    public static native byte[] encryption(String json);
}
