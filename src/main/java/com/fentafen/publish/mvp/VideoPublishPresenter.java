/*
 * Prepares the video publish screen from a launch Intent and an optional saved draft, and carries
 * out the screen's cover, permission and draft-cache actions. readFromIntent looks up the draft,
 * then either saves it to the draft cache or restores it from there. It then reloads the edit
 * project, picks the video paths, records capture statistics and fills the view. Cover images are
 * made on a background AsyncTask whose result goes back to the view. mPermissionItemList is built
 * when the UI is filled and later edited in place by setCheckItemIndex, and the cache and
 * permission methods read mView, so setView must have run before them.
 */
package com.fentafen.publish.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.core.base.domain.UseCaseHandler;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.core.util.Utils;
import com.fentafen.publish.R;
import com.fentafen.publish.data.PermissionItem;
import com.fentafen.publish.util.SaveVideo;
import com.fentafen.videoedit.business.api.clientRemote.CaptureClient;
import com.fentafen.videoedit.business.media.data.TopicEntity;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.business.media.edit.VideoEditExtManager;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.edit.usecase.SaveThumbnailTask;
import com.fentafen.videoedit.business.media.util.AndroidUtils;
import com.fentafen.videoedit.business.media.util.BitmapUtil;
import com.fentafen.videoedit.business.media.util.DraftCacheUtils;
import com.fentafen.videoedit.business.media.util.FolderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPublishPresenter extends VideoPublishContract.Presenter {

    /**
     * Permission rows last handed to the view. It is null until getDefaultPermissionItems runs;
     * after that, setCheckItemIndex edits these same objects so the view sees the change.
     */
    private List<PermissionItem> mPermissionItemList = null;

    /**
     * Builds a cover image at outputFilePath off the main thread and hands its path to the view.
     * isCreated2FromCover travels as params[3] and decides move versus copy for image input, while
     * dbVideoRotate is read from the closure rather than from params.
     */
    private void createCover(final String filePath, final String outputFilePath, final long videoDuration, final boolean isCreated2FromCover, final int dbVideoRotate) {
        // params: source path, output path, video duration, move instead of copy
        new AsyncTask<Object, Integer, String>() {
            @Override
            protected String doInBackground(Object... params) {
                // execute below passes four values, so this guard only yields an empty path, which
                // onPostExecute ignores.
                if (Util.isEmpty(params) || params.length < 4) {
                    return "";
                }
                String filePath = (String) params[0];
                String outputFilePath = (String) params[1];
                // Image input is moved or copied as it is, and only this branch checks that the
                // output exists; any other file is treated as video and a frame is saved from it.
                if (isImage(filePath)) {
                    copy(filePath, outputFilePath, (Boolean) params[3]);
                    if (!FileUtil.fileExists(outputFilePath)) {
                        return "";
                    }
                } else {
                    save(filePath, outputFilePath, (Long) params[2]);
                }
                return outputFilePath;
            }

            // Rotations 1 and 3 are quarter turns, so width and height are swapped before the
            // ratio is taken. Example: a 1920x1080 clip with dbVideoRotate 1 becomes 1080x1920,
            // giving ratio 0.5625 and rotation 90. Value 3 gives 270, and 2 gives 180 with no
            // swap.
            private void save(final String filePath, final String outputFilePath, final long videoDuration) {
                int[] videoDimension = AndroidUtils.getVideoDimension(filePath);
                if (dbVideoRotate == 1 || dbVideoRotate == 3) {
                    int t = videoDimension[0];
                    videoDimension[0] = videoDimension[1];
                    videoDimension[1] = t;
                }
                float videoRatio = videoDimension[0] * 1.0f / videoDimension[1];
                float videoRotation = dbVideoRotate * 90 % 360;
                BitmapUtil.saveThumbnail(filePath, outputFilePath, videoDimension[0], videoDimension[1], videoDuration, videoRotation, videoRatio);
            }

            // isCoverImage true means the source is an existing cover being relocated, so it is
            // moved rather than copied.
            private void copy(String filePath, String outputFilePath, boolean isCoverImage) {
                try {
                    if (isCoverImage) {
                        FileUtil.moveFile(filePath, outputFilePath);
                    } else {
                        FileUtil.copyFileByFileChannel(filePath, outputFilePath);
                    }
                } catch (Exception e) {
                    // If the move or channel copy fails, a plain copy is tried; a second failure
                    // is logged and any partial output is removed, so no path is returned.
                    Logger.d("", e);
                    try {
                        FileUtil.copyFile(filePath, outputFilePath, null);
                    } catch (Exception e2) {
                        Logger.d("", e2);
                        new File(outputFilePath).delete();
                    }
                }
            }
            // Lowercases the extension and counts the file as an image when that text occurs
            // within the joined list string. A file with no extension is not an image.
            private boolean isImage(String fileName) {
                String extension = FileUtil.extractFileExtension(fileName);
                if (!TextUtils.isEmpty(extension)) {
                    String fileEx = extension.toLowerCase();
                    if ("jpg||jpeg||gif||png||bmp||wbmp||webp".contains(fileEx)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(String coverPath) {
                super.onPostExecute(coverPath);
                if (!TextUtils.isEmpty(coverPath) && mView != null) {
                    mView.refreshCover(coverPath);
                }
            }
        }.execute(filePath, outputFilePath, videoDuration, isCreated2FromCover);
    }

    /**
     * Replaces the Intent's paths with the file paths of the draft's media, skipping null entries.
     * The Intent paths are kept when there is no draft, no media, or only null media. Example: a
     * draft holding [null, clipA] yields [clipA's path] whatever the Intent carried.
     */
    private String[] fillVideoPaths(String[] paths, VSDraftEntity draftEntity) {
        if (draftEntity == null) {
            return paths;
        }

        List<Video> medias = draftEntity.getMedias();
        if (Util.isEmpty(medias)) {
            return paths;
        }

        List<String> listPath = new ArrayList<>();
        String[] newPaths;
        for (Video media : medias) {
            if (media == null) {
                continue;
            }
            listPath.add(media.getFilePath());
        }
        newPaths = listPath.toArray(new String[]{});

        if (!Util.isEmpty(listPath) && !Util.isEmpty(newPaths)) {
            return newPaths;
        }

        return paths;
    }

    /**
     * 重新创建播放器
     *
     * @param projectPath
     */
    private void fillEmptyPlayer(String projectPath) {
        // The engine is restarted first, then the project at projectPath is restored into it. A
        // failed restore only shows a message and does not stop readFromIntent.
        VideoEditManager.restartEngine();
        boolean result = VideoEditExtManager.restoreProject(projectPath);
        if (!result) {
            if (mView != null) {
                mView.showMessage(R.string.publish_tip_invalid_draft);
            }
        }
    }

    /**
     * 填充统计信息
     *
     * @param source
     * @param draftEntity
     */
    private void fillStatistics(String shootId, String source, VSDraftEntity draftEntity) {
        // The record id is set from shootId first and then overwritten with the draft's own shoot
        // id when a draft exists, so the draft value wins. An empty source leaves the client's
        // earlier source in place.
        CaptureClient.getInstance().setRecordID(shootId);
        if (!TextUtils.isEmpty(source)) {
            CaptureClient.getInstance().setSource(source);
        }
        if (draftEntity != null) {
            CaptureClient.getInstance().setFollowVideoId(draftEntity.getFollowVideo());
            CaptureClient.getInstance().setType(draftEntity.getSource().id);
            CaptureClient.getInstance().setRecordID(draftEntity.getShootId());
        } else {
            CaptureClient.getInstance().setRecordID(shootId);
        }
    }

    private void requestTopic(final String topic) {
        TextUtils.isEmpty(topic);
    }

    @Override
    public boolean isPublishPermissionSupported() {
        if (Utils.getApp() == null) {
            mView.getContext();
        }
        return true;
    }

    @Override
    public boolean isTopicSupported() {
        return true;
    }

    /**
     * Builds one row per title string and reads desc by the same index, so desc needs at least as
     * many entries as title. Row 0 is public and every later row is private. The draft's publish
     * type picks the checked row: 2 maps to row 0, 3 to row 1 and 4 to row 2, while any other
     * value, or no draft, checks row 0. setCheckItemIndex applies the reverse mapping.
     */
    private List<PermissionItem> getDefaultPermissionItems(@Nullable VSDraftEntity draftEntity) {
        mPermissionItemList = new ArrayList<>(3);
        PermissionItem permissionItem;
        String[] title = mView.getContext().getResources().getStringArray(R.array.publish_permission_title);
        String[] desc = mView.getContext().getResources().getStringArray(R.array.publish_permission_desc);

        int defaultPos = 0;
        if (draftEntity != null) {
            switch (draftEntity.getPubPermissionType()) {
                case 2:
                    defaultPos = 0;
                    break;
                case 4:
                    defaultPos = 2;
                    break;
                case 3:
                    defaultPos = 1;
                    break;
                default:
                    defaultPos = 0;
            }
        }

        for (int i = 0; i < title.length; i++) {
            permissionItem = new PermissionItem();
            permissionItem.isPrivate = (i > 0);
            permissionItem.title = title[i];
            permissionItem.desc = desc[i];
            permissionItem.isCheck = (i == defaultPos);
            mPermissionItemList.add(permissionItem);
        }
        return mPermissionItemList;
    }

    /**
     * Intent数据 + 数据黑匣子（草稿箱(+未来数据黑匣子)） -> 数据融合
     *
     * @param intent
     * @return
     */
    @Override
    public boolean readFromIntent(Intent intent) {
        // Returns false without touching the view when there is no Intent, when a cached draft
        // cannot be read, or when no video paths remain after merging with the draft.
        if (intent == null) {
            return false;
        }

        // This extra holds a draft id. It is trimmed and looked up in the draft manager, and is
        // also passed on as the shoot id for statistics.
        String draftId = intent.getStringExtra("com.fentafen.publish.extra.params.json");
        VSDraftEntity draftEntity = null;
        if (!TextUtils.isEmpty(draftId)) {
            draftId = draftId.trim();
            if (!TextUtils.isEmpty(draftId)) {
                draftEntity = VSDraftManager.getInstance().getDraftById(draftId);
            }
        }

        // When no cached copy exists yet, the draft's current state is saved to the cache; when
        // one exists, that copy replaces the looked-up entity and is restored. This cached
        // snapshot is what modifiedDraftEntity compares against. The draft's edit project is then
        // reloaded when it has a save path.
        if (openByDraft(intent)) {
            if (hasCacheDraftEntity(draftId)) {
                draftEntity = getCacheDraftEntity(draftId);
                if (draftEntity == null) {
                    return false;
                }
                restoreDraftEntity(draftEntity);
            } else {
                saveCacheDraftEntity(draftEntity);
            }
            if (draftEntity != null) {
                String draftCrossProjPath = VideoEditExtManager.getProjectSavePath(draftEntity.getDraftId());
                if (!TextUtils.isEmpty(draftCrossProjPath)) {
                    fillEmptyPlayer(draftCrossProjPath);
                }
            }
        }

        String[] paths = intent.getStringArrayExtra("videoList");
        // Draft 的 视频路径是动态生成的，但是Intent中的路径是原始路径
        paths = fillVideoPaths(paths, draftEntity);
        if (Util.isEmpty(paths)) {
            return false;
        }

        String source = intent.getStringExtra("source");
        // draftId serves as the shoot id here; fillStatistics replaces it with the draft's own
        // shoot id when a draft was found.
        fillStatistics(draftId, source, draftEntity);

        if (mView != null) {
            mView.loadUI(draftId, draftEntity, paths);

            // Permission rows are built only when a view is attached. Otherwise
            // mPermissionItemList stays null and setCheckItemIndex skips the UI update.
            List<PermissionItem> items = getDefaultPermissionItems(draftEntity);
            mView.initPermissionUI(items);
        }

        if (draftEntity != null) {
            requestTopic(draftEntity.getTopic());
        }
        return true;
    }

    @Override
    public boolean openByDraft(Intent intent) {
        return intent != null && TextUtils.equals("yes", intent.getStringExtra("from_draft"));
    }

    @Override
    public boolean draftEdit(Intent intent) {
        if (intent == null) {
            return false;
        }
        // Either draft launch extra counts as a draft edit: from_draft equal to yes, or the
        // draft-box flag.
        return openByDraft(intent) || intent.getBooleanExtra("extra_from_draft_box", false);
    }

    @Override
    public void deleteCacheDraftEntity(VSDraftEntity entity) {
        // This and the next three cache helpers take the context from mView, so they need setView
        // to have run.
        DraftCacheUtils.deleteCacheDraftEntity(mView.getContext(), entity);
    }

    @Override
    public VSDraftEntity getCacheDraftEntity(String draftId) {
        return DraftCacheUtils.getCacheDraftEntity(mView.getContext(), draftId);
    }

    @Override
    public boolean hasCacheDraftEntity(String sourceDraftId) {
        return DraftCacheUtils.hasCacheDraftEntity(mView.getContext(), sourceDraftId);
    }

    @Override
    public boolean saveCacheDraftEntity(VSDraftEntity draftEntity) {
        return DraftCacheUtils.saveCacheDraftEntity(mView.getContext(), draftEntity);
    }

    @Override
    public void restoreDraftEntity(VSDraftEntity draftEntity) {
        DraftCacheUtils.restoreDraftEntity(draftEntity);
    }

    @Override
    public void refreshCover(String filePath, String coverPath, long videoDuration, boolean isCreated2FromCover, int dbVideoRotate) {
        // By default a cover is made from filePath into coverPath. When the cover was not
        // generated from the video and a cover file already exists, that image is moved to a fresh
        // thumbnail path instead, and the view is refreshed with the new location.
        String output = coverPath;
        String input = filePath;
        boolean imageFile = false;
        if (!isCreated2FromCover && FileUtil.fileExists(coverPath)) {
            imageFile = true;
            input = coverPath;
            output = FolderUtils.getThumbnailPath(mView == null ? null : mView.getContext());
        }
        createCover(input, output, videoDuration, imageFile, dbVideoRotate);
    }

    @Override
    public void saveTopicUseHistory(Context context, TopicEntity topicEntity) {
    }

    @Override
    public void setView(@NonNull VideoPublishContract.View view) {
        super.setView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void save2Local(Context context, CheckBox chkSaveOriginal, String saveVideoPath) {
        // The video is handed to SaveVideo only when the save-original box exists and is checked.
        if (chkSaveOriginal != null && chkSaveOriginal.isChecked()) {
            new SaveVideo(context).execute(saveVideoPath);
        }
    }

    @Override
    public boolean exportOnly(String toWhere) {
        return false;
    }

    @Override
    public void saveThumbnail(String videoPath, String thumbnailPath) {
        // Runs SaveThumbnailTask through the shared UseCaseHandler. Both callbacks are empty, so
        // nothing is reported back to the view.
        SaveThumbnailTask saveThumbnailTask = new SaveThumbnailTask();
        SaveThumbnailTask.RequestValues init = new SaveThumbnailTask.RequestValues(videoPath, thumbnailPath, 0);
        UseCaseHandler.getInstance().execute(saveThumbnailTask, init, new UseCase.UseCaseCallback<SaveThumbnailTask.ResponseValue>() {
            @Override
            public void onSuccess(SaveThumbnailTask.ResponseValue response) {
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void setCheckItemIndex(VSDraftEntity draftEntity, int pos) {
        // Maps the chosen row back to the draft's publish type: 0 to 2, 1 to 3 and 2 to 4. Any
        // other pos leaves the type unchanged but still clears every row's check, because no index
        // equals it. A non-null draft is needed for pos 0 to 2.
        switch (pos) {
            case 0:
                draftEntity.setPubPermissionType(2);
                break;
            case 1:
                draftEntity.setPubPermissionType(3);
                break;
            case 2:
                draftEntity.setPubPermissionType(4);
                break;
        }
        // Rows are updated in place, so the list the view got from initPermissionUI already
        // reflects the change before updatePermissionUI redraws it.
        if (mPermissionItemList != null) {
            for (int i = 0; i < mPermissionItemList.size(); i++) {
                mPermissionItemList.get(i).isCheck = (i == pos);
            }
            mView.updatePermissionUI();
        }
    }

    @Override
    public boolean modifiedDraftEntity(@Nullable VSDraftEntity draftEntity) {
        // A draft counts as modified only when a cached snapshot exists and its modified value
        // differs from the current one. With no draft or no snapshot the answer is false.
        if (draftEntity == null) {
            return false;
        }
        if (!hasCacheDraftEntity(draftEntity.getDraftId())) {
            return false;
        }

        VSDraftEntity cacheDraftEntity = getCacheDraftEntity(draftEntity.getDraftId());
        return cacheDraftEntity != null && draftEntity.getModified() != cacheDraftEntity.getModified();
    }
}
