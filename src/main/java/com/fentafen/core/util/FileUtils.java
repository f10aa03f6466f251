/*
 * Whole-file helpers that work on File objects: reads decode UTF-8, writes replace the file's
 * content, and copy reads the whole source into memory through readAll before passing it to
 * writeFile.
 */
package com.fentafen.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File reads, writes and copies of the editor, and path tidying.
 */
public class FileUtils {

    public static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** Writes data over the file (making its folder); false when that fails. */
    public static boolean writeFile(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null) {
            // Parent folders are made first; a failed mkdirs then shows up as the IOException of
            // the open, which gives false.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from)) {
            return writeFile(to, readAll(in));
        } catch (IOException e) {
            return false;
        }
    }

    /** The path with one "/" at its end. */
    public static String normalizePath(String path) {
        // Unlike FileUtil.pathAddBackslash, a null path throws NullPointerException and an empty
        // one becomes "/".
        return path.endsWith("/") ? path : path + "/";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Reads until end of stream (-1), so a zero-length file gives an empty array.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
