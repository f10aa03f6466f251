/*
 * Presenter behind the video rotate screen. It keeps a quarter-turn rotation state, applies it to
 * every clip through VideoEditManager, and tracks the trim range and total time the view reports.
 * On the next step it builds a draft from the first clip and takes one of three paths: open the
 * editor directly, export a trimmed copy and then open the editor, or save the draft and go to
 * publishing. The view is held weakly and checked before use, while isCutting guards the single
 * export that can run at a time. setModel must run before rotate, nextStep or isVideoFilesExist,
 * since those dereference worksInfo.
 */
package com.fentafen.videoedit.ui.mvp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fentafen.core.util.Device;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.MediaUtils;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;
import com.fentafen.videoedit.business.media.drafts.DraftCleaner;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.business.media.edit.ExportCallback;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.business.media.edit.VideoExportHelper;
import com.fentafen.videoedit.business.media.edit.data.ProjectInfo;
import com.fentafen.videoedit.business.media.util.FolderUtils;
import com.fentafen.videoedit.business.media.util.RatioUtils;
import com.fentafen.videoedit.player.OseaVideoView;
import com.fentafen.videoedit.ui.VideoRotateFragment;
import com.fentafen.videoedit.widget.dialog.NewProcessingDialogFragment;
import com.fentafen.videoedit.widget.videocutter.VideoCutterHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoRotatePresenter extends VideoCutContract.Presenter {

    /**
     * The index is the number of quarter turns. It is what VideoEditManager.setVideoExtraRotation
     * and Video.setRotation receive, so ROTATION_270 passes 3.
     */
    public enum ROTATION {
        ROTATION_0(0),
        ROTATION_90(1),
        ROTATION_180(2),
        ROTATION_270(3),
        ;

        int index;

        ROTATION(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private static final String TAG = "VideoRotatePresenter";
    private RecordWorksInfo worksInfo;
    /**
     * Weak so the presenter does not keep the view alive; every use reads get() again and checks
     * it for null.
     */
    private WeakReference<VideoCutContract.View> mView;
    private long mStartPositionMs;
    private long mPlayingPositionMs;
    private long mEndPositionMs;
    private long totalTime;
    /**
     * The rotation last applied. getNextRotation both advances it and returns it, and nextStep
     * stores its index on the draft's video.
     */
    private ROTATION currentRotation = ROTATION.ROTATION_0;
    private ROTATION nextRotation = ROTATION.ROTATION_90;
    /**
     * True from the start of cutVideo until onFinished or onCancel. It blocks a second export and
     * is the only condition under which cancleExport cancels.
     */
    private boolean isCutting = false;

    @Override
    public void back() {
        // Navigation happens only while the view is alive, but the engine is torn down in either
        // case.
        if (isViewDone()) {
            VideoRotateFragment record = (VideoRotateFragment) mView.get();
            Activity activity = record.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
        destroy();
    }

    @Override
    public void saveDraft() {

    }

    @Override
    public void cancleExport() {
        if (isCutting) {
            VideoExportHelper.getInstance().cancel();
        }
    }

    @Override
    public void destroy() {
        VideoEditManager.renderDestroy();
        VideoEditManager.destroyEngine();
    }

    @Override
    public boolean isVideoFilesExist() {
        // Returns true as soon as one listed path is an existing regular file; a null or empty
        // list gives false.
        List<Video> videoList = worksInfo.getVideoList();
        if (videoList != null && videoList.size() > 0) {
            for (Video video : videoList) {
                File file = new File(video.getFilePath());
                if (file.exists() && file.isFile()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void nextStep(long duration) {
        if (isViewDone()) {
            VSDraftEntity vsDraftEntity = new VSDraftEntity();
            vsDraftEntity.setSource(VSDraftEntity.Source.IMPORT);
            Video video = new Video();
            // The draft id is the shoot id, so saving again for the same shoot reuses that id.
            vsDraftEntity.setDraftId(worksInfo.getShootId());
            vsDraftEntity.setShootId(worksInfo.getShootId());
            video.setFilePath(worksInfo.getVideoList().get(0).getFilePath());
            video.setSource(worksInfo.getVideoList().get(0).getFilePath()); // src video path
            video.setDuration(duration);
            video.setRotation(currentRotation.getIndex());
            video.setRatio(worksInfo.getVideoList().get(0).getRatio());
            List<Video> videos = new ArrayList<>();
            videos.add(video);
            vsDraftEntity.setTotalTime(totalTime);
            vsDraftEntity.setCutPositionStart(mStartPositionMs);
            vsDraftEntity.setCutPositionEnd(mEndPositionMs);
            vsDraftEntity.setMedias(videos);
            vsDraftEntity.setReference("GALLERY");
            VideoRotateFragment vw = (VideoRotateFragment) mView.get();
            // For example, a start of 2000 ms and an end of 12000 ms gives 10000 ms. That is
            // compared in seconds (10.0) against the engine's real duration of clip 0.
            long realDuration = mEndPositionMs - mStartPositionMs;
            if (realDuration > 0 && realDuration <= VideoCutterHelper.getInstance().getSupMaxSelectedDuMs()) {
                float userCutDuration = realDuration / 1000.0f;
                float realMediaDuration = VideoEditManager.getClipRealDuration(0);
                String videoType = null;
                try {
                    videoType = MediaUtils.getVideoFormatType(video.getFilePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // whole clip selected and not HEVC: open the editor without exporting a cut copy
                if (Math.abs(userCutDuration - realMediaDuration)  < 0.01 && !TextUtils.equals(videoType, "video/hevc") ) {
                    gotoEdit(vw.getContext(), vsDraftEntity);
                    vsDraftEntity.setStatus(VSDraftEntity.Status.ROTATE);
                    VSDraftManager.getInstance().add(vsDraftEntity);
                    destroy();
                } else {
                    cutVideo(vw.getContext(), vsDraftEntity);
                }
            } else {
                // Reached when the range is empty, negative or longer than the cutter's maximum.
                // The draft is stored with status NONE, and nothing further happens if the manager
                // returns no id.
                vsDraftEntity.setStatus(VSDraftEntity.Status.NONE);
                String draftId = VSDraftManager.getInstance().add(vsDraftEntity);
                if (TextUtils.isEmpty(draftId)) {
                    return;
                }

                float startTime = vsDraftEntity.getCutPositionStart() / 1000f;
                float endTime = vsDraftEntity.getCutPositionEnd() / 1000f;
                // Trim points are pushed to the engine only when the end is at least one second.
                // An end of 800 ms gives 0.8 and skips trimming, though publishing still proceeds.
                if (startTime >= 0 && endTime >= 1) {
                    VideoEditManager.setTrimIn(0, startTime);
                    VideoEditManager.setTrimOut(0, endTime);
                }
                VideoEditManager.renderDestroy();
                gotoPublish(vw.getContext(), vsDraftEntity);
            }
        } else {
            destroy();
        }
    }

    /**
     * Exports the draft's selected range of its first video to a new file. The callback then
     * rewrites the draft to point at that file and opens the editor.
     */
    private void cutVideo(Context context, VSDraftEntity vsDraftEntity) {
        if (isCutting) {
            Logger.e("has a cut task. ");
            return;
        }
        List<Video> videos = vsDraftEntity.getMedias();
        if (videos == null || videos.isEmpty()) {
            return;
        }
        String srcPath = videos.get(0).getFilePath();
        isCutting = true;

        if (mView.get() != null) {
            mView.get().showProgressView();
        }
        String path = FolderUtils.getExportedVideoPath(context.getApplicationContext());
        // The source file size in bytes, used to turn percent progress into a byte count. A
        // 50,000,000-byte file at 40% reports 20,000,000 of 50,000,000; the product is computed in
        // long before the cast.
        final long length = new File(srcPath).length();
        VideoExportHelper.getInstance().setExportCallback(new ExportCallback() {
            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "export progress: " + progress);
                VideoCutContract.View view = mView.get();
                if (view == null) {
                    return;
                }
                // Progress reaches the view only if it implements the dialog's progress listener;
                // otherwise it is just logged.
                boolean success = view instanceof NewProcessingDialogFragment.OnProgressListener;
                if (success) {
                    ((NewProcessingDialogFragment.OnProgressListener) view).onProgress((int) (length * progress / 100), (int) length);
                }
            }

            @Override
            public void onFinished(final String outPutPath) {
                // The exported file becomes the draft's media. Its range is then rebased to start
                // at zero, so a 3000–8000 ms cut becomes 0–5000 ms with a total time of 5000.
                vsDraftEntity.getMedias().get(0).setFilePath(outPutPath);
                VSDraftManager.getInstance().updateMedia(vsDraftEntity.getActionId(), vsDraftEntity.getDraftId(), vsDraftEntity.getMedias().get(0));
                long duration = vsDraftEntity.getCutPositionEnd() - vsDraftEntity.getCutPositionStart();
                vsDraftEntity.setCutPositionStart(0);
                vsDraftEntity.setCutPositionEnd(duration);
                vsDraftEntity.setTotalTime(duration);
                Video video = vsDraftEntity.getMedias().get(0);
                // Rotation on the exported video and the shared ProjectInfo.sRotate are both reset
                // to zero once the export completes.
                video.setRotation(0);
                video.setDuration(duration);
                VSDraftManager.getInstance().add(vsDraftEntity);
                VSDraftManager.getInstance().updateMedia(vsDraftEntity.getActionId(), vsDraftEntity.getDraftId(), vsDraftEntity.getMedias().get(0));
                VideoEditManager.renderDestroy();

                gotoEdit(context, vsDraftEntity);
                Log.d(TAG, "export finished!");
                if (mView.get() != null) {
                    mView.get().hideProgressView();
                }
                destroy();

                isCutting = false;
                ProjectInfo.sRotate = 0;
            }

            @Override
            public void onCancel() {
                // The flag is cleared first so a new export can start even if the view is gone.
                isCutting = false;
                if (mView.get() != null) {
                    mView.get().onExportCancled();
                }
                // remove the partially exported temp video
                DraftCleaner.getInstance(context).deleteTempExportFiles(true, path);
                // re-enable the view's buttons after cancelling
                if (mView.get() != null) {
                    mView.get().setEnableButtons();
                }
            }
        });
        // The range in seconds as [start, end]. A start of 1500 ms becomes 1.5.
        float[] cutPath = new float[2];
        cutPath[0] = vsDraftEntity.getCutPositionStart() / 1000.0f;
        cutPath[1] = vsDraftEntity.getCutPositionEnd() / 1000.0f;
        VideoExportHelper.getInstance().export(context, srcPath, path, 1, cutPath);
    }

    /**
     * Starts the publish activity by class name inside this app's package and passes the draft id
     * under the params key. The paths sent are all of the model's source videos, not the trimmed
     * or exported file.
     */
    private void gotoPublish(Context context, VSDraftEntity vsDraftEntity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(Device.App.getPackageName(context), "com.fentafen.publish.VSPublishActivity"));
        intent.setAction("com.fentafen.publish.action.PUBLISH");
        intent.putExtra("com.fentafen.publish.extra.params.json", vsDraftEntity.getDraftId());
        VideoRotateFragment fragment = ((VideoRotateFragment) mView.get());
        Activity activity = fragment == null ? null : fragment.getActivity();
        // Topic extras are copied from the hosting activity's intent when there is one; otherwise
        // they are omitted.
        if (activity != null && activity.getIntent() != null) {
            intent.putExtra("outerInput_topicId", activity.getIntent().getStringExtra("outerInput_topicId"));
            intent.putExtra("outerInput_topicName", activity.getIntent().getStringExtra("outerInput_topicName"));
        }
        List<Video> videoList = worksInfo.getVideoList();
        String[] input = new String[videoList.size()];
        for (int i = 0; i < videoList.size(); i++) {
            input[i] = videoList.get(i).getFilePath();
        }
        intent.putExtra("videoList", input);
        context.startActivity(intent);

    }

    /**
     * Unlike gotoPublish, this hands the editor the whole draft entity as an extra rather than
     * only its id.
     */
    private void gotoEdit(Context context, VSDraftEntity vsDraftEntity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, "com.fentafen.videoedit.ui.VideoEditorActivity"));
        intent.putExtra("extra_from_album", "extra_from_album");
        intent.putExtra("extra_draft", vsDraftEntity);
        VideoRotateFragment fragment = ((VideoRotateFragment) mView.get());
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity != null && activity.getIntent() != null) {
            intent.putExtra("outerInput_topicId", activity.getIntent().getStringExtra("outerInput_topicId"));
            intent.putExtra("outerInput_topicName", activity.getIntent().getStringExtra("outerInput_topicName"));
        }
        context.startActivity(intent);
    }

    /**
     * True only after setView was given a view that has not yet been collected.
     */
    private Boolean isViewDone() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void rotate() {
        // A missing model or an empty list leaves the rotation state unchanged.
        if (worksInfo == null || worksInfo.getVideoList() == null || worksInfo.getVideoList().size() == 0) {
            return;
        }
        List<Video> videos = worksInfo.getVideoList();
        int size = videos.size();
        // Advanced once per call, before the loop, so every clip gets the same new rotation.
        nextRotation = getNextRotation();
        for (int position = 0; position < size; position++) {
            Video video = videos.get(position);
            // Each clip's aspect ratio is rotated by RatioUtils on every quarter turn, in step
            // with the rotation index.
            video.setRatio(getRatio(video.getRatio()));
            rotate(position);
        }
    }

    @Override
    public void rotate(int position) {
        rotate(position, nextRotation);
        // Seeks the player to its own current position after each rotation, so with several clips
        // this runs once per clip.
        seekToCurrentPostion();
    }

    private void rotate(int position, ROTATION next) {
        int index = next.getIndex();
        // Static and shared with other code. The index stays there until onFinished resets it to
        // zero.
        ProjectInfo.sRotate = index;
        Log.d(TAG + "index", "" + index);
        VideoEditManager.setVideoExtraRotation(position, index);
    }

    private float getRatio(float ratio) {
        return RatioUtils.rotateRatio(ratio);
    }

    @Override
    public void setModel(RecordWorksInfo worksInfo) {
        this.worksInfo = worksInfo;
    }

    @Override
    public void setView(VideoCutContract.View view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void setStartSecond(long startPositionMs) {
        this.mStartPositionMs = startPositionMs;
    }

    @Override
    public void setPlayingPositionMs(long mPlayingPositionMs) {
        this.mPlayingPositionMs = mPlayingPositionMs;
    }

    @Override
    public void setEndSecond(long endPositionMs) {
        this.mEndPositionMs = endPositionMs;
    }

    @Override
    public long getEndPositionMs() {
        return mEndPositionMs;
    }

    @Override
    public long getStartPositionMs() {
        return mStartPositionMs;
    }

    @Override
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public void setRatio(int index, int ratio) {
        if (worksInfo != null) {
            List<Video> videoList = worksInfo.getVideoList();
            // An index at or beyond the list size is ignored; the index is assumed to be
            // non-negative.
            if (videoList != null && videoList.size() > index) {
                Video video = videoList.get(index);
                video.setRatio(ratio);
            }
        }
    }

    /**
     * Cycles 0→1→2→3→0 and assigns the result to both fields, so each call changes state. From
     * ROTATION_270 (3) the next value is ROTATION_0.
     */
    private ROTATION getNextRotation() {
        int index = currentRotation.getIndex();
        switch (index) {
            case 0:
                nextRotation = ROTATION.ROTATION_90;
                break;
            case 1:
                nextRotation = ROTATION.ROTATION_180;
                break;
            case 2:
                nextRotation = ROTATION.ROTATION_270;
                break;
            case 3:
                nextRotation = ROTATION.ROTATION_0;
                break;
            default:
                break;
        }
        return currentRotation = nextRotation;
    }

    @Override
    public ROTATION getCurrentRotation() {
        return currentRotation;
    }

    @Override
    public void seekToCurrentPostion() {
        // Does nothing when the view is gone or its video view is not yet available.
        if (isViewDone()) {
            VideoRotateFragment vw = (VideoRotateFragment) mView.get();
            OseaVideoView videoView = vw.getmOseaVideoView();
            if (videoView != null) {
                videoView.seekTo(videoView.getCurrentPostion());
            }
        }
    }
}
