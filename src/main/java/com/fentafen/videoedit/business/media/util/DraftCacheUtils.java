/*
 * Keeps a JSON snapshot of a draft in the app cache directory and a copy of the draft's project
 * config file beside that file, so a draft can be rolled back. saveCacheDraftEntity writes both.
 * restoreDraftEntity puts the snapshot back into VSDraftManager, moves the config copy over the
 * live config, then reloads the project. deleteCacheDraftEntity removes both files. The snapshot
 * and the config copy share the HEADER_BAK prefix: for draft id 42 and config /p/project.xml they
 * are cacheDir/bak_42 and /p/bak_project.xml.
 */
package com.fentafen.videoedit.business.media.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentafen.core.util.FileUtils;
import com.fentafen.core.util.Logger;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.business.media.edit.VideoEditExtManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Cache for {@link VSDraftEntity} drafts, together with a backup of their project config file.
 * Cached files are kept in {Context.getCacheDir ()}
 */
public class DraftCacheUtils {
    private static final String TAG = "DraftCacheUtils";
    /**
     * Prefix for both the cached snapshot name and the config backup name; files written under a
     * different prefix would no longer be found by get, has, restore or delete.
     */
    private static final String HEADER_BAK = "bak_";

    /**
     * Delete draft cache
     */
    public static void deleteCacheDraftEntity(Context context, VSDraftEntity videoEditDraftEntity) {
        Logger.d(TAG,"DraftCacheUtils deleteCacheDraftEntity");
        if (videoEditDraftEntity == null) {
            return;
        }
        // A null result means an empty draft id or a null context, and then nothing is deleted,
        // not even the config backup.
        File draftFile = getCacheDraftEntityFile(context, videoEditDraftEntity.getDraftId());
        if (draftFile == null) {
            return;
        }
        if (draftFile.exists()) {
            draftFile.delete();
        }
        // Only the stored config path is used here, with no fallback to
        // VideoEditExtManager.getProjectSavePath, and the backup is removed only while the live
        // config file still exists.
        String configFile = videoEditDraftEntity.getConfig();
        if (configFile != null) {
            File file = new File(configFile);
            if (file.exists()) {
                String bakName = HEADER_BAK + file.getName();
                File parentFile = file.getParentFile();
                File bakFile = new File(parentFile, bakName);
                if (bakFile.exists()) {
                    bakFile.delete();
                }
            }
        } else {
            Logger.w(TAG, "In delete: Project file isn't exist.");
        }
    }
    /**
     * Get draft cache
     */
    public static VSDraftEntity getCacheDraftEntity(Context context, String draftId) {
        Logger.d(TAG,"DraftCacheUtils getCacheDraftEntity");
        VSDraftEntity videoEditDraftEntity = null;
        if (TextUtils.isEmpty(draftId)) {
            return null;
        }
        File draftFile = getCacheDraftEntityFile(context, draftId);
        if (draftFile != null && draftFile.exists()) {
            try {
                String json = FileUtils.readFile(draftFile);
                // Gson rebuilds the entity from the JSON written by saveCacheDraftEntity; an
                // IOException while reading is printed and null is returned.
                videoEditDraftEntity = new Gson().fromJson(json, VSDraftEntity.class);
                return videoEditDraftEntity;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.w(TAG, "In get: Draft cache file isn't exist.");
        }
        return videoEditDraftEntity;
    }

    /**
     * Builds cacheDir/bak_<draftId>, or returns null when the id is empty or the context is null;
     * every caller treats null as no cache.
     */
    private static File getCacheDraftEntityFile(Context context, String draftId) {
        Logger.d(TAG,"DraftCacheUtils getCacheDraftEntityFile");
        if (TextUtils.isEmpty(draftId)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        File cacheDir = context.getCacheDir();
        return new File(cacheDir, HEADER_BAK + draftId);
    }

    /**
     * Whether there is a draft cache
     */
    public static boolean hasCacheDraftEntity(Context context, String draftId) {
        Logger.d(TAG,"DraftCacheUtils hasCacheDraftEntity");
        if (TextUtils.isEmpty(draftId)) {
            return false;
        }
        File draftFile = getCacheDraftEntityFile(context, draftId);
        return draftFile != null && draftFile.exists();
    }

    /**
     * Restore the draft cache
     */
    public static void restoreDraftEntity(VSDraftEntity entity) {
        Logger.d(TAG,"DraftCacheUtils restoreDraftEntity");
        if (entity == null) {
            return;
        }
        VSDraftManager vse = VSDraftManager.getInstance();
        // The draft manager is updated first, so the entity is replaced even when no config file
        // can be found afterwards.
        vse.replace(entity.getDraftId(), entity);
        String configFile = entity.getConfig();
        // An empty stored config path falls back to the project's default save path for this draft
        // id, matching what saveCacheDraftEntity backed up.
        if (TextUtils.isEmpty(configFile)) {
            configFile = VideoEditExtManager.getProjectSavePath(entity.getDraftId());
        }
        if (!TextUtils.isEmpty(configFile)) {
            File file = new File(configFile);
            if (file.exists()) {
                String bakName = HEADER_BAK + file.getName();
                File parentFile = file.getParentFile();
                File bakFile = new File(parentFile, bakName);
                // The backup takes the live file's place: the current config is deleted and the
                // backup renamed onto its path, so the backup is used up. If no backup exists, the
                // current config is reloaded as it is.
                if (bakFile.exists()) {
                    file.delete();
                    bakFile.renameTo(file);
                }
                VideoEditExtManager.restoreProject(file.getPath());// Restore the project from its config file
            }
        } else {
            Logger.w(TAG, "In restore: Project file isn't exist.");
        }
    }

    /**
     * Save draft cache
     */
    public static boolean saveCacheDraftEntity(Context context, VSDraftEntity videoEditDraftEntity) {
        Logger.d(TAG,"DraftCacheUtils saveCacheDraftEntity");
        if (videoEditDraftEntity == null) {
            return false;
        }
        File draftFile = getCacheDraftEntityFile(context, videoEditDraftEntity.getDraftId());
        if (draftFile != null) {
            Gson gson = new Gson();
            String json = gson.toJson(videoEditDraftEntity);
            try {
                // The return value reflects only this snapshot write; the config copy below is
                // attempted either way and its outcome is not reported.
                boolean result = FileUtils.writeFile(draftFile, json.getBytes("UTF-8"));
                String configPath = videoEditDraftEntity.getConfig();
                if (TextUtils.isEmpty(configPath)) {
                    configPath = VideoEditExtManager.getProjectSavePath(videoEditDraftEntity.getDraftId());
                }
                if (!TextUtils.isEmpty(configPath)) {
                    File file = new File(configPath);
                    if (file.exists()) {
                        // Back up clip configuration
                        String bakName = HEADER_BAK + file.getName();
                        File parentFile = file.getParentFile();
                        // The copy sits beside the config as bak_<name>, the same name
                        // restoreDraftEntity and deleteCacheDraftEntity look for.
                        FileUtils.copy(file, new File(parentFile, bakName));
                    }
                }
                return result;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Logger.e(TAG, "presen draft", e);
            }
        }
        return false;
    }
}
