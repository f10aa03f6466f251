/*
 * Static file helpers that each work on their own: recursive deletion, checks of the external
 * storage and of folders, reading a whole file as UTF-8 text, and copying bytes. Read and copy
 * failures come back as null or false rather than as exceptions.
 */
package com.fentafen.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers.
 */
public class FileUtils {

    /** Deletes a file, or a folder with all it holds. */
    public static void clearDir(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because a folder can only be deleted once it is empty; the folder
            // itself is removed after them.
            for (File child : children) clearDir(child);
        }
        file.delete();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** Whether the external storage is mounted for reading and writing. */
    public static boolean ExistSDCard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static void makeSureFileDirExist(String dir) {
        File file = new File(dir);
        if (!file.exists()) file.mkdirs();
    }

    public static String file2String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length, and the loop reads until it is full or
            // the stream ends, so a file that shrank meanwhile yields only the bytes read.
            byte[] buf = new byte[(int) file.length()];
            int off = 0, n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) off += n;
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyFile(String from, String to) {
        File src = new File(from);
        if (!src.isFile()) return false;
        File dst = new File(to);
        // Missing parent folders of the destination are created so that opening its stream does
        // not fail for them; an existing destination file is overwritten.
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
