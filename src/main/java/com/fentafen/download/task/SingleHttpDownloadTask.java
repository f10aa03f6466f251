package com.fentafen.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.download.DownloadContext;
import com.fentafen.download.bean.DownloadObject;
import com.fentafen.download.database.DBRequestController;
import com.fentafen.download.engine.task.XBaseTaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file over HTTP into the object's save path. Bytes go to a ".tmp" file beside it
 * first; a later start sends a Range request from the bytes already there, so a paused download
 * resumes. The file is renamed to the save path when complete.
 */
public class SingleHttpDownloadTask extends XBaseTaskExecutor<DownloadObject> {

    protected final Context mContext;
    protected final DBRequestController mDbController;
    /** Bytes of this download's files already fetched before the current one; 0 for one file. */
    protected long mDoneBefore;

    public SingleHttpDownloadTask(Context context, DownloadObject bean, DBRequestController dbController) {
        super(bean);
        mContext = context;
        mDbController = dbController;
    }

    @Override
    protected void runTask() throws Exception {
        String url = TextUtils.isEmpty(mBean.downloadRequestUrl) ? mBean.downUrl2 : mBean.downloadRequestUrl;
        if (TextUtils.isEmpty(url)) {
            notifyError("-1001", false);
            return;
        }
        File target = new File(mBean.getSavePath());
        if (download(url, target)) {
            notifyComplete();
        }
    }

    /**
     * Returns true when the whole file is at target; false when paused or after reporting an
     * error.
     */
    protected boolean download(String url, File target) throws Exception {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            notifyError("-1002", false);
            return false;
        }
        File tmp = new File(target.getPath() + ".tmp");
        long done = tmp.exists() ? tmp.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        try (Response response = DownloadContext.shared().getDefaultHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                notifyError(String.valueOf(response.code()), false);
                return false;
            }
            boolean append = response.code() == 206;
            if (!append) {
                done = 0;
            }
            long length = response.body().contentLength();
            if (length >= 0) {
                mBean.fileSize = mDoneBefore + done + length;
            }
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(tmp, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    mBean.soFarSize = mDoneBefore + done;
                    mBean.setCompleteSize(mDoneBefore + done);
                    notifyDoing(mDoneBefore + done);
                }
            }
        }
        if (mBean.fileSize <= mDoneBefore) {
            mBean.fileSize = mDoneBefore + done;
        }
        mBean.setCompleteSize(mDoneBefore + done);
        if (target.exists()) {
            target.delete();
        }
        return tmp.renameTo(target);
    }
}
