/*
 * Static helpers for the video WebView code: one turns a title into a file-name-safe string, the
 * other reads a whole stream into a String.
 */
package com.fentafen.player.webview.youtube;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class Utils {
    /**
     * Keeps letters, digits, space, '.', '-', '_' and apostrophes, and replaces every other
     * character with '_', so the output has the same length. For example, "a/b?.mp4" becomes
     * "a_b_.mp4", and null returns null.
     */
    public static String getSafeFileNameFor(String title) {
        if (title == null) return null;

        String name = "";
        for (int i = 0; i < title.length(); i++) {
            char c = title.charAt(i);
            boolean isNormalChar = Character.isLetterOrDigit(c) ||
                    c == ' ' ||
                    c == '.' ||
                    c == '-' ||
                    c == '_' ||
                    c == '\'';
            name += (isNormalChar ? c : "_");
        }

        return name;
    }

    /**
     * Decodes with the platform default charset in 1024-char chunks and does not close the stream,
     * so the caller still owns it. An IOException discards any text already read and returns null.
     */
    public static String getStringFromStream(InputStream s) {
        StringWriter sw = new StringWriter();
        char[] buffer = new char[1024];
        try {
            InputStreamReader reader = new InputStreamReader(s);
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sw.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return sw.toString();
    }
}
