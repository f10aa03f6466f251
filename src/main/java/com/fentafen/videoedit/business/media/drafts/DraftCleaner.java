/*
 * Removes drafts and their files on a background disk thread, at most once per clean interval.
 * startClean reads and updates the last run time in shared preferences, then runs two passes. The
 * first removes drafts that the content provider marks as deleted; the second removes drafts in
 * VSDraftManager whose modified time is older than the expiry interval. Removing a draft deletes
 * its app-private video files and its project file, sends a media scan, and then deletes the
 * provider row and the local record. A volatile flag prevents a second task from starting while
 * one runs, and the singleton keeps the application context from the latest getInstance call.
 */
package com.fentafen.videoedit.business.media.drafts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.fentafen.core.util.AppExecutors;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.SharedPreferencesUtils;
import com.fentafen.core.util.Utils;
import com.fentafen.videoedit.business.media.data.DraftHelper;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.edit.VideoEditExtManager;
import com.fentafen.videoedit.business.media.util.FolderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 草稿清理类
 */

public class DraftCleaner {

    private static final String DEBUG_TAG = DraftCleaner.class.getSimpleName();

    /**
     * Set before the task is submitted and cleared on both the normal path and the Throwable path,
     * so a failed run does not block later runs.
     */
    private volatile boolean isCleanTaskRunning = false;

    private Context mAppContext = null;

    private static final class InstanceHolder {
        private final static DraftCleaner INSTANCE = new DraftCleaner();
    }

    public static DraftCleaner getInstance(Context context) {
        DraftCleaner instance = InstanceHolder.INSTANCE;
        // Each call replaces the stored context with the application context, which the singleton
        // can keep without holding on to an Activity.
        instance.mAppContext = context.getApplicationContext();
        return instance;
    }

    private static long mFinalCleanInterval = 1l;
    private static long mFinalExpiredInterval = 1l;

    static {

        // The two literals never match, so the else branch always applies: 24*60*60*1000 =
        // 86,400,000 ms (one day) between cleans, and 604,800,000 ms (seven days) before a draft
        // expires.
        if (TextUtils.equals("release", "debug")) { // 测试配置
            mFinalCleanInterval = 1l; // 清理间隔
            mFinalExpiredInterval = 1l;
        } else { // 发布配置-生产环境
            mFinalCleanInterval = 24 * 60 * 60 * 1000l; // 清理间隔
            mFinalExpiredInterval = 7 * 24 * 60 * 60 * 1000l; // 过期时间间隔
        }
    }

    private List<String> mRemovedVideoList = null;

    private DraftCleaner() {

    }

    /**
     * 开始清理内容
     */
    public void startClean() {

        // A missing preference defaults to 0, so the first call always passes the interval check.
        Long lastCleanTime = (Long) SharedPreferencesUtils.getParam(InstanceHolder.INSTANCE.mAppContext, "draft_pre_clean_time", 0L);

        // Example: if the last clean ran one hour ago, the difference is 3,600,000, below
        // 86,400,000, so the call returns without cleaning.
        if (lastCleanTime != null && System.currentTimeMillis() - lastCleanTime < mFinalCleanInterval) {
            return;
        }

        // next time
        SharedPreferencesUtils.setParam("draft_pre_clean_time", System.currentTimeMillis());

        // The timestamp is written before this check, so a call made while a task is running still
        // pushes the next allowed start a full interval later.
        if (isCleanTaskRunning) {
            return;
        }

        isCleanTaskRunning = true;

        // A new synchronized list is made for each run; cleanDraftEntityFiles adds deleted video
        // paths to it, so it must exist before any entity is removed.
        mRemovedVideoList = Collections.synchronizedList(new ArrayList<String>());

        Runnable task = new Runnable() {

            @Override
            public void run() {

                try {

                    // Delete expired draft's files
                    removeAllDraftsFiles();
                    // Runs only after the provider pass; an exception in either pass skips the
                    // rest and is logged, and the flag is reset either way.
                    removeExpiredFiles();
                    isCleanTaskRunning = false;

                } catch (Throwable e) {
                    isCleanTaskRunning = false;
                    Logger.d("", e);
                }
            }
        };

        AppExecutors.getInstance().diskIO().execute(task);
    }

    /**
     * Drafts not changed for mFinalExpiredInterval (7 days) are removed with their files.
     */
    private void removeExpiredFiles() {
        List<String> ids = VSDraftManager.getInstance().getDraftIDs();
        if (ids == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (String id : ids) {
            VSDraftEntity entity = VSDraftManager.getInstance().getDraftById(id);
            // Each ID is looked up again and missing entities are skipped; for example, a draft
            // last modified 8 days ago differs from now by 691,200,000 ms, which is above
            // 604,800,000, so it is removed.
            if (entity != null && now - entity.getModified() > mFinalExpiredInterval) {
                removeDraftEntity(entity);
            }
        }
    }


    private void removeAllDraftsFiles() {

        List<Pair<String, String>> allDrafts = null;
        try {
            // Drafts are looked up under the fixed package name "com.fentafen.core", the same one used
            // for deletion below.
            allDrafts = DraftHelper.getDraftIDsAndStatus(Utils.getApp(), "com.fentafen.core");
        } catch (Exception e) {
            // A failed lookup leaves allDrafts null, so no draft is removed here and the method
            // returns at the later null check.
            e.printStackTrace();
            Logger.w(DEBUG_TAG, "Can't find draft id list." + e.getMessage());
        }

        List<String> reserveDrafts = null;
        if (allDrafts != null) {
            reserveDrafts = new ArrayList<>(allDrafts.size());
            for (Pair<String, String> draftId : allDrafts) {

                // Only an exact STATUS_DELETE match removes the draft by id; any other status,
                // including null, puts the ID into reserveDrafts.
                if (TextUtils.equals(draftId.second, DraftHelper.STATUS_DELETE)){
                    // 被标识为删除对象
                   removeDraftEntity(draftId.first);
                }else{
                    reserveDrafts.add(draftId.first);
                }
            }
        }
        Logger.d("From Content Provider ，需要保留的IDs");
        printList(reserveDrafts);

        List<String> drafts = VSDraftManager.getInstance().getDraftIDs();
        Logger.d("From DB ，所有的IDs");
        printList(drafts);
        if (drafts == null || drafts.isEmpty() || reserveDrafts == null) {
            return;
        }
        drafts.removeAll(reserveDrafts);
    }

    private void printList(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            Logger.d(DEBUG_TAG, "--->集合为空");
            return;
        }

        for (String id : ids) {
            Logger.d(DEBUG_TAG, "draftID:" + id);
        }
    }

    // 草稿实体
    public void removeDraftEntity(VSDraftEntity entity) {
        if (entity == null) {
            return;
        }

        Logger.d(DEBUG_TAG, "-->removeDraftEntity :" + entity.getDraftId());
        // 清理对应的文件
        cleanDraftEntityFiles(entity);

        // 1、 通过ContentProvider删除草稿

        try {
            // A failure to delete the provider row is only logged, so the local record below is
            // still deleted.
            DraftHelper.delete(mAppContext,entity.getDraftId(), "com.fentafen.core");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(" occur error when delete draft record by content provider." + e.getMessage());
        }


        // 2、 删除草稿记录
        VSDraftManager.getInstance().deleteById(entity.getDraftId());


    }

    /**
     * With no local entity there are no file paths to clean, so only the provider row is deleted.
     */
    public void removeDraftEntity(String draftID) {
        Logger.d(DEBUG_TAG, "removeDraftEntity id:" + draftID);

        VSDraftEntity entity = VSDraftManager.getInstance().getDraftById(draftID);
        if (entity != null) {
            removeDraftEntity(entity);
        } else {

            // 通过ContentProvider删除草稿

            try {
                DraftHelper.delete(mAppContext,draftID, "com.fentafen.core");
            } catch (Exception e) {
                Logger.w(" occur error when delete draft record by content provider." + e.getMessage());
            }

        }
    }


    /**
     * Depends on mRemovedVideoList having been created by startClean, because each successfully
     * deleted video path is added to it.
     */
    private boolean cleanDraftEntityFiles(VSDraftEntity draftEntity) {

        Logger.d(DEBUG_TAG, "cleanDraftEntityFiles:" + draftEntity.getDraftId());

        // 1. 删除视频
        List<Video> videos = draftEntity.getMedias();
        if (videos != null && !videos.isEmpty()) {
            for (Video video : videos) {
                Logger.d(DEBUG_TAG, "------>will delete videofile:" + video.getFilePath());

                // A failed delete is logged and its path is not recorded in mRemovedVideoList.
                if (!isNeedKeepVideo(video.getFilePath())) {
                    Logger.d(DEBUG_TAG, "------>do delete videofile:" + video.getFilePath());
                    if (!FileUtil.deleteFile(video.getFilePath())) {
                        Logger.w("Delete File occur error:" + video.getFilePath());
                    } else {
                        mRemovedVideoList.add(video.getFilePath());
                    }
                }
            }
        }


        draftEntity.getMusics();


        // 3. 删除工程文件
        String projectFilePath = VideoEditExtManager.getProjectSavePath(draftEntity.getDraftId());
        // The project file is deleted whatever happened to the videos.
        FileUtil.deleteFile(projectFilePath);
        Logger.d(DEBUG_TAG, "------>delete projectfile:" + projectFilePath);

        // 4. 更新媒体索引
        syncMediaContentProvider();

        return true;
    }


    /**
     * Example: a path beginning /data/data returns false, so the video is deleted; any other path,
     * such as one in shared storage, returns true and the file stays.
     */
    private boolean isNeedKeepVideo(String videoPath) {
        if (videoPath.startsWith("/data/data")) { // app内草稿，随之清理删除
            return false;
        }

        // DCIM、图库内导入，过期后只删除草稿记录
        return true;
    }


    /**
     * Only non-empty paths that start with the exported video directory path are touched; with
     * deleteNow false, removal is deferred through File.deleteOnExit until the virtual machine
     * exits normally.
     */
    public void deleteTempExportFiles(boolean deleteNow, String... files) {

        Logger.d(DEBUG_TAG, "deleteEditTempFile");

        if (files == null || files.length == 0) {
            return;
        }

        String exportPath = FolderUtils.getExportedVideoDir(mAppContext).getPath();
        for (String file : files) {

            if (TextUtils.isEmpty(file) || !file.startsWith(exportPath)) {
                Logger.d(DEBUG_TAG, "not in export path." + file);
                continue;
            }

            Logger.d(DEBUG_TAG, "deleteEditTempFile:-->" + file);
            File editFile = new File(file);
            if (editFile.isFile() && editFile.exists()) {
                try {
                    if (deleteNow) {
                        editFile.delete();
                    } else {
                        editFile.deleteOnExit();
                    }

                } catch (Exception e) {
                    Logger.e("delete tempFile error." + e.getMessage());
                }

            }
        }
    }

    public void syncMediaContentProvider() {

        // The scan broadcast goes out only when the exported video path exists on disk, asking the
        // system media scanner to re-read that file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(FolderUtils.getExportedVideoPath(mAppContext));
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            mAppContext.sendBroadcast(intent);
        }
    }

    public void syncAppAndPluginDraftsStatus() {
    }

}
