/*
 * Installs and loads a downloadable native module. install() unpacks the source zip into the
 * current version's folder and then parses the meta file. init() loads each listed library in list
 * order and then deletes the folders of other versions. parseModuleInfo() fills mLibs, which
 * init() reuses when it is already filled, and mIsInit makes later init() calls return at once.
 * Each step reports failure by returning false instead of throwing.
 */
package com.fentafen.app.plugin;

import com.fentafen.commonbusiness.dynamic.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A downloaded native module: a zip holding the module's .so files and its meta file (JSON with a
 * "libs" list, in load order). install() unpacks the zip into the version's folder, init() loads
 * the libraries.
 */
public class SoModule extends AbsModule {

    /**
     * Path of the JSON meta file that parseModuleInfo() reads; install() and init() both depend on
     * it being set.
     */
    public String mMetaFile;
    protected final List<String> mLibs = new ArrayList<>();

    @Override
    protected boolean clearUnusedData() {
        // Only subfolders of installPathDir whose name differs from the current vCode are removed.
        // For example, with vCode 12 the folders "11" and "13" go and "12" stays. Plain files are
        // left alone, and a missing or unreadable folder returns false.
        File root = installPathDir == null ? null : new File(installPathDir);
        File[] children = root == null ? null : root.listFiles();
        if (children == null) {
            return false;
        }
        for (File child : children) {
            if (child.isDirectory() && !child.getName().equals(String.valueOf(vCode))) {
                deleteTree(child);
            }
        }
        return true;
    }

    @Override
    public boolean init() {
        if (mIsInit) {
            return true;
        }
        // The meta file is parsed on the first call, and again whenever an earlier parse left the
        // list empty.
        if (mLibs.isEmpty() && !parseModuleInfo()) {
            return false;
        }
        try {
            for (String lib : mLibs) {
                // A library that fails to load throws, which leaves mIsInit false and skips the
                // cleanup below.
                System.load(getCurrentInstalledDir() + lib);
            }
            mIsInit = true;
            // Cleanup runs only after every library has loaded, so a failed load never removes the
            // other versions' folders.
            clearUnusedData();
        } catch (Throwable e) {
            mIsInit = false;
        }
        return mIsInit;
    }

    @Override
    protected boolean parseModuleInfo() {
        // Cleared first so that a second parse replaces the names instead of appending to them.
        mLibs.clear();
        try {
            File meta = new File(mMetaFile);
            // The whole file goes into one buffer sized by its length. The loop repeats reads
            // because one read may return fewer bytes, and it stops early at end of stream.
            byte[] data = new byte[(int) meta.length()];
            try (InputStream in = new FileInputStream(meta)) {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            }
            JSONObject root = new JSONObject(new String(data, "UTF-8"));
            // The current id is kept when the meta has no "id".
            mId = root.optString("id", mId);
            JSONArray libs = root.optJSONArray("libs");
            for (int i = 0; libs != null && i < libs.length(); i++) {
                mLibs.add(libs.getString(i));
            }
            // A meta file with no "libs" array, or an empty one, counts as a failed parse.
            return !mLibs.isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean install() {
        String dir = getCurrentInstalledDir();
        if (dir == null || sourceZipPath == null) {
            return false;
        }
        File outDir = new File(dir);
        if (!outDir.exists() && !outDir.mkdirs()) {
            return false;
        }
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceZipPath)))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(outDir, entry.getName());
                // An entry whose resolved path falls outside the output folder, such as a name
                // starting with "../", aborts the whole install.
                if (!out.getCanonicalPath().startsWith(outDir.getCanonicalPath())) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come before its folder entry, so the parent folders are created
                // for each file.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // The zip stream reads only the current entry's data and ends at that entry's
                    // end.
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        }
        // The install counts as done only if the unpacked meta lists at least one library.
        return parseModuleInfo();
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete() cannot remove a
     * folder that is not empty.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * The player module: its libraries are the player core's engine.
     */
    public static class PlayerSoModule extends SoModule {
        public PlayerSoModule() {
            // Default id; parseModuleInfo() replaces it when the meta file carries an "id".
            mId = "player";
        }
    }
}
