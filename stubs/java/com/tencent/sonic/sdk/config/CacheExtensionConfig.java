// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): which sub-resources are kept.
package com.tencent.sonic.sdk.config;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CacheExtensionConfig {
    private static final Set<String> EXTENSIONS = new HashSet<>(Arrays.asList(
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "woff2", "ttf"));

    /** True for static files (scripts, styles, images, fonts), by the extension of the URL's path. */
    public static boolean canCache(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 && EXTENSIONS.contains(path.substring(dot + 1).toLowerCase());
    }
}
