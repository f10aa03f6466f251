/*
 * Path and file helpers that work on string paths: slash handling, existence and size checks,
 * deletion, name and extension parsing, and copy and move. copyFile streams with a progress
 * callback and throws on failure, while copyFileByFileChannel and moveFile report failure as
 * false. moveFile falls back to the channel copy when a rename is refused.
 */
package com.fentafen.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * File and path helpers of the publish and upload modules.
 */
public class FileUtil {

    /** Progress of a copy, in bytes. */
    public interface OnCopyProgressListener {
        void onProgress(long current, long total);
    }

    public static String pathAddBackslash(String path) {
        // Null or empty gives an empty string rather than "/", so a name joined to it stays
        // relative.
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.endsWith("/") ? path : path + "/";
    }

    public static String pathRemoveBackslash(String path) {
        if (path == null) {
            return null;
        }
        String result = path;
        // Strips every trailing slash: "a//" becomes "a" and "/" becomes an empty string.
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static long fileSize(String path) {
        // File.length gives 0 for a missing file, so this cannot tell a missing file from an empty
        // one.
        return path == null ? 0 : new File(path).length();
    }

    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        // A folder that already exists counts as success; mkdirs alone would return false for it.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** The name after the last '/'. */
    public static String extractFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The extension without the dot, "" when there is none. */
    public static String extractFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // A dot before the last slash belongs to a folder: "v1.0/clip" gives "" while "a.b/c.mp4"
        // gives "mp4".
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1);
    }

    /** Copies source to dest, reporting progress; the source must exist. A failed read or write is thrown to the caller. */
    public static boolean copyFile(String source, String dest, OnCopyProgressListener listener) throws IllegalAccessException, IOException {
        File src = new File(source);
        if (!src.isFile()) {
            // A missing path or a folder is reported with this exception before the target is
            // touched.
            throw new IllegalAccessException("no such file: " + source);
        }
        File dst = new File(dest);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        // Total is read once up front; progress is reported after each chunk of up to 64 KB, e.g.
        // 64, 128, then 150 KB for a 150 KB file.
        long total = src.length();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            long copied = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                copied += n;
                if (listener != null) {
                    listener.onProgress(copied, total);
                }
            }
            return true;
        }
    }

    public static boolean copyFileByFileChannel(String source, String dest) {
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            long size = in.size();
            long position = 0;
            while (position < size) {
                // transferTo may move fewer bytes than asked, so the loop goes on from the new
                // position; a zero count stops with false instead of looping forever.
                long n = in.transferTo(position, size - position, out);
                if (n <= 0) {
                    return false;
                }
                position += n;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Moves the file (a rename, else a copy and delete). */
    public static boolean moveFile(String source, String dest) {
        File src = new File(source);
        File dst = new File(dest);
        if (src.renameTo(dst)) {
            return true;
        }
        // A rename can be refused, e.g. across file systems; then true needs both the copy and the
        // source delete to succeed, and false can come after dest was already written.
        return copyFileByFileChannel(source, dest) && src.delete();
    }
}
