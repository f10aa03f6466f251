// Stand-in for Tencent VasSonic (the app's fork, not served on Maven Central): the cache's files (page HTML
// and its response headers, one pair per session id, under the runtime's cache folder).
package com.tencent.sonic.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SonicFileUtils {

    static File getSonicCacheDir() {
        return SonicEngine.getInstance().runtime.getSonicCacheDir();
    }

    static String getSonicHtmlPath(String sessionId) {
        return new File(getSonicCacheDir(), sessionId + ".html").getAbsolutePath();
    }

    public static String getSonicHeaderPath(String sessionId) {
        return new File(getSonicCacheDir(), sessionId + ".header").getAbsolutePath();
    }

    /** One "name: value" line per header value. */
    public static String convertHeadersToString(Map<String, List<String>> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                sb.append(entry.getKey()).append(": ").append(value).append('\n');
            }
        }
        return sb.toString();
    }

    static Map<String, String> getHeaderFromLocalCache(String path) {
        Map<String, String> headers = new HashMap<>();
        String text = readFile(new File(path));
        if (text != null) {
            for (String line : text.split("\n")) {
                int colon = line.indexOf(": ");
                if (colon > 0) {
                    headers.put(line.substring(0, colon).toLowerCase(), line.substring(colon + 2));
                }
            }
        }
        return headers;
    }

    public static boolean writeFile(String content, String path) {
        File file = new File(path);
        File tmp = new File(path + ".tmp");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    static String readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
