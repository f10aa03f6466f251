/*
 * Downloads a file over HTTP to a path on a single worker thread, then checks the file's CRC32
 * against an expected hex string. addModuleDownloadTask marks the id as in flight in a shared map
 * and queues the work. download streams the body to disk, and crc32 computes the checksum of the
 * written file. Each task ends in a call to onError or onDownloadFinish on the worker thread, and
 * the id is unmarked only after that callback returns.
 */
package com.fentafen.app.dynamic;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads module zips one after another on a worker thread; a zip whose CRC32 does not match
 * the config is deleted and reported as damaged.
 */
class ModuleDownloader {

    /**
     * One thread, so queued downloads run one after another in the order they were added.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the ids that are queued or running; a second request for such an id is dropped without
     * any callback.
     */
    private final Map<String, Boolean> mDownloading = new ConcurrentHashMap<>();
    private final OkHttpClient mClient = new OkHttpClient();

    abstract static class IDownloadCall {
        final String id;

        IDownloadCall(String id) {
            this.id = id;
        }

        public abstract void onError(String id, int errCode, String savePath, String errMsg);

        public abstract void onDownloadFinish(String id, String savePath);
    }

    boolean isDownloading(String id) {
        return id != null && mDownloading.containsKey(id);
    }

    void addModuleDownloadTask(final String id, final String url, final String crc, final String savePath, final IDownloadCall call) {
        if (isDownloading(id)) {
            return;
        }
        mDownloading.put(id, true);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(id, url, crc, savePath, call);
                } finally {
                    mDownloading.remove(id);
                }
            }
        });
    }

    private void download(String id, String url, String crc, String savePath, IDownloadCall call) {
        File file = new File(savePath);
        file.getParentFile().mkdirs();
        // try-with-resources closes the response on every path, including the early return on an
        // HTTP error.
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                call.onError(id, ModuleMgr.INSTALL_ERR_NET_CODE, savePath, "http " + response.code());
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            call.onError(id, ModuleMgr.INSTALL_ERR_NET_EXE_CODE, savePath, String.valueOf(e));
            return;
        }
        // An empty expected crc skips the check. crc32 gives eight lowercase hex digits and the
        // compare ignores case, so a value of 0x1A2B matches "00001A2B". A read error gives "",
        // which fails any non-empty crc, so the file is then deleted.
        if (!TextUtils.isEmpty(crc) && !crc.equalsIgnoreCase(crc32(file))) {
            file.delete();
            call.onError(id, ModuleMgr.INSTALL_ERR_VALID_ZIP_CODE, savePath, "crc mismatch");
            return;
        }
        call.onDownloadFinish(id, savePath);
    }

    private static String crc32(File file) {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
        } catch (Exception e) {
            return "";
        }
        return String.format("%08x", crc.getValue());
    }
}
