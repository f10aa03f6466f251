package com.fentafen.commonbusiness.file;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.OseaFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Saves a downloaded profile picture to the profile save path.
 */
public class HttpDownloadUtil {

    /**
     * Writes the whole body to OseaFileUtils.getProfileSavaPath. Answers false when there is no
     * path or the write fails.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body) {
        android.net.Uri uri = OseaFileUtils.getProfileSavaPath(Global.getGlobalContext());
        if (uri == null || body == null) {
            return false;
        }
        File file = new File(uri.getPath());
        byte[] buffer = new byte[4096];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
