package com.fentafen.download.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for the download code.
 */
public class IoUtil {

    /**
     * Reads up to count bytes; the array is shorter when the stream ends first.
     */
    public static byte[] read(InputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        int done = 0;
        while (done < count) {
            int n = in.read(bytes, done, count - done);
            if (n < 0) {
                break;
            }
            done += n;
        }
        if (done == count) {
            return bytes;
        }
        byte[] shorter = new byte[done];
        System.arraycopy(bytes, 0, shorter, 0, done);
        return shorter;
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
