/*
 * Closes a stream or a cursor, doing nothing on null and swallowing any exception the close
 * throws, so callers can use it in cleanup paths.
 */
package com.fentafen.utils.io;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Closes streams and cursors, ignoring failures.
 */
public class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeSilently(Cursor cursor) {
        if (cursor == null) return;
        try {
            cursor.close();
        } catch (Exception ignored) {
        }
    }
}
