// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): the kept sub-resources
// (scripts, styles, images), one file per URL.
package com.tencent.sonic.sdk.download;

import com.tencent.sonic.sdk.SonicEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class SonicDownloadCache {
    private static SonicDownloadCache sSubResourceCache;
    private final File dir;

    private SonicDownloadCache(File dir) {
        this.dir = dir;
    }

    public static synchronized SonicDownloadCache getSubResourceCache() {
        if (sSubResourceCache == null) {
            sSubResourceCache = new SonicDownloadCache(new File(SonicEngine.getInstance().getRuntime().getSonicCacheDir(), "res"));
        }
        return sSubResourceCache;
    }

    /** The kept file of this URL, or null if it was never downloaded. */
    public File getResourceCacheFile(String url) {
        File file = fileOf(url);
        return file.isFile() ? file : null;
    }

    /** Downloads the URL into the cache (run off the main thread). */
    public boolean download(String url) {
        File file = fileOf(url);
        File tmp = new File(file.getPath() + ".tmp");
        dir.mkdirs();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            conn.disconnect();
            return tmp.renameTo(file);
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
    }

    private File fileOf(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return new File(dir, sb.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
