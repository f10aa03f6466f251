/*
 * Hosts the video editor screen. On creation it reads the launching intent on the io thread and
 * resolves either a stored draft by id or a parcelled album draft, then posts the editor fragment
 * to the main thread. The draft, editMode and albumDraftId fields are written by that io task and
 * read later by main-thread callbacks. The cutter and volume panels open in their own frames over
 * the editor and restore the editor's bottom view when hidden. Exit paths finish the activity, and
 * most of them also reset MediaEditor's static state and clear or update the "draftIdKey"
 * preference.
 */
package com.fentafen.videoedit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fentafen.core.base.BaseActivity;
import com.fentafen.core.base.domain.UseCase;
import com.fentafen.core.base.domain.UseCaseHandler;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.core.util.SharedPrefs;
import com.fentafen.core.util.ThreadPool;
import com.fentafen.core.widget.ConfirmDialog;
import com.fentafen.core.widget.OnDialogCancelListener;
import com.fentafen.core.widget.OnDialogConfirmListener;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.api.clientRemote.ClientRemoteApi;
import com.fentafen.videoedit.business.capture.data.CleanCaptureDraftUseCase;
import com.fentafen.videoedit.business.media.data.DraftFileHelper;
import com.fentafen.videoedit.business.media.data.Filter;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.drafts.DraftManager;
import com.fentafen.videoedit.business.media.drafts.DraftVideoCache;
import com.fentafen.videoedit.business.media.edit.MediaEditor;
import com.fentafen.videoedit.business.media.edit.data.EditSession;
import com.fentafen.videoedit.business.media.util.FolderUtils;
import com.fentafen.videoedit.core.usecase.ReportEventUseCase;
import com.fentafen.videoedit.edit.usecase.SaveThumbnailTask;
import com.fentafen.videoedit.util.AnimUtil;

import java.util.List;

public class VideoEditorActivity extends BaseActivity {

    private static final String TAG = "VideoEditorActivity";

    /**
     * Written into draftListType and EditStats.source when the draft's reference is "GALLERY".
     */
    public static final int SOURCE_GALLERY = 2;
    /**
     * Static, so it is shared across instances. It is read from the "draft_list" extra (default 0)
     * and replaced by SOURCE_GALLERY only when it is still 0 and the draft's reference is
     * "GALLERY".
     */
    public static int draftListType = 0;

    private VideoEditorFragment editorFragment;
    /**
     * Created lazily on the first showCutterMenu call and reused after that, so it stays null
     * until the cutter is first opened.
     */
    @Nullable
    private VideoCutterFragment cutterFragment;
    private VolumeControllerFragment volumeFragment;

    private VSDraftEntity draft;
    /**
     * Set to 1 for a stored draft and 3 for an album draft on the io thread, before
     * showEditorFragment is posted; VideoEditorFragment.newInstance receives it.
     */
    private int editMode;
    /**
     * Nothing here changes it, so VolumeControllerFragment.newInstance always receives -1.
     */
    private int volumeIndex = -1;
    private FrameLayout volumeFrame;
    /**
     * Id of the draft stored from the album extra; kept in the saved state so recreation reloads it.
     */
    private volatile String albumDraftId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideNavigationBar();

        setContentView(R.layout.activity_video_editor);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        volumeFrame = findViewById(R.id.menu_volume_frame);
        // Restored before loadDraftFromIntent runs, so after recreation the album path reloads the
        // draft it already saved instead of saving a second copy.
        if (savedInstanceState != null) {
            albumDraftId = savedInstanceState.getString("album_draft_id");
        }
        // Loading is asynchronous, so editorFragment stays null until the posted main-thread
        // runnable runs.
        loadDraftFromIntent();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (albumDraftId != null) {
            outState.putString("album_draft_id", albumDraftId);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override public void onBackPressed() {
        // The editor fragment handles back first; only when it returns false are the editor
        // statics reset and the activity finished.
        if (editorFragment != null && editorFragment.onBackPressed()) {
            return;
        }

        MediaEditor.reset();
        MediaEditor.clear();

        finish();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // The system can reveal the navigation bar on interaction, so it is hidden again at the
        // start of each gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hideNavigationBar();
        }
        // An exception thrown during dispatch is printed and the event is reported as unhandled
        // instead of propagating.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    /**
     * "Save" (confirm) removes the draftIdKey entry and finishes, leaving MediaEditor state
     * untouched. "Abandon" (cancel) also resets MediaEditor and PublishFragment before finishing.
     */
    private void showBackPressedDialog() {
        ConfirmDialog.show(getString(R.string.video_editor_publish_back_pressed_hint), getString(R.string.save),
                getString(R.string.abandon), true, null, getSupportFragmentManager(), new OnDialogConfirmListener() {
            @Override
            public void onClick(@Nullable Bundle bundle) {
                SharedPrefs.remove("draftIdKey");
                finish();
            }
        }, new OnDialogCancelListener() {
            @Override
            public void onClick(@Nullable Bundle bundle) {
                SharedPrefs.remove("draftIdKey");
                MediaEditor.reset();
                MediaEditor.clear();
                PublishFragment.reset();
                finish();
            }
        });
    }

    /**
     * Both outcomes lead to discardDraft, so the activity finishes whether the clean-up succeeds
     * or fails.
     */
    public void cleanCaptureDraft(String draftId){
        CleanCaptureDraftUseCase usecase = new CleanCaptureDraftUseCase();
        CleanCaptureDraftUseCase.RequestValues params = new CleanCaptureDraftUseCase.RequestValues(draftId);
        UseCaseHandler.getInstance().execute(usecase, params,
                new UseCase.UseCaseCallback<CleanCaptureDraftUseCase.ResponseValue>() {
            @Override public void onSuccess(CleanCaptureDraftUseCase.ResponseValue result) {
                discardDraft();
            }

            @Override public void onError() {
                discardDraft();
            }
        });
    }

    public void discardDraft() {

        // This task reads draftIdKey when it runs, not when it is scheduled; with nothing stored
        // it works on the "" default.
        ThreadPool.getInstance().io().execute(new Runnable() {
            @Override
            public void run() {
                String draftId = (String) SharedPrefs.get("draftIdKey","");
                DraftManager.getInstance().deleteDraft(draftId);
                try {
                    // A failure while deleting files is only logged, and draftIdKey is still
                    // emptied afterwards.
                    DraftFileHelper.deleteDraftFiles(AppContext.getContext(),draftId,"com.fentafen.core");
                } catch (Exception e) {
                    Log.e(TAG,"delete draft failed, draft id: " + draftId);
                }
                SharedPrefs.put("draftIdKey","");
            }
        });

        // These run at once on the calling thread, so the activity finishes without waiting for
        // the io deletion.
        MediaEditor.reset();
        MediaEditor.clear();
        PublishFragment.reset();
        finish();
    }

    /**
     * Runs on the io thread. With "draft_id", a stored draft is loaded (editMode 1). With
     * "extra_from_album", the parcelled draft is saved as a new one, or the one already saved is
     * reloaded after recreation (editMode 3). With neither, a
     * toast is shown and the activity finishes. The draft and editMode fields are set here before
     * showEditorFragment is posted to the main thread.
     */
    private void loadDraftFromIntent() {

        ThreadPool.getInstance().io().execute(new Runnable() {
            @Override
            public void run() {
                boolean fromDraft = getIntent().hasExtra("draft_id");
                boolean fromAlbum = getIntent().hasExtra("extra_from_album");

                if (fromDraft) {
                    String draftId = getIntent().getStringExtra("draft_id");
                    // The id is read before the intent is passed on, so later lookups use this
                    // local copy.
                    LaunchTracker.consume(getIntent());

                    // Static, so the publish screen sees the same draft id as this editor.
                    PublishFragment.draftId = draftId;

                    draft = DraftManager.getInstance().getDraft(draftId);
                    // When the id resolves to no draft, the record and its files are removed, the
                    // editor is reset, and the activity finishes.
                    if (draft == null) {
                        showToast(getString(R.string.video_editor_wrong));
                        try {
                            DraftManager.getInstance().deleteDraft(draftId);
                            DraftFileHelper.deleteDraftFiles(AppContext.getContext(),draftId,"com.fentafen.core");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MediaEditor.reset();
                        MediaEditor.clear();
                        finishWithoutDraft();
                        return;
                    }

                    editMode = 1;
                    draftListType = getIntent().getIntExtra("draft_list",0);
                    if(null != draft && draftListType == 0) {
                        String source = draft.getReference();
                        if(!TextUtils.isEmpty(source)) {
                            if(source.equals("GALLERY")){
                                draftListType = SOURCE_GALLERY;
                                EditStats.source = SOURCE_GALLERY;
                            }
                        }
                    }

                    // Unless the intent sets "without_history" to true, the id is stored under
                    // draftIdKey so later discard or back paths can find it.
                    if (getIntent() == null || !getIntent().getBooleanExtra("without_history", false)) {
                        SharedPrefs.put("draftIdKey", draftId);
                    }

                    // A draft with no media cannot be edited, so the activity closes here.
                    if (draft == null || draft.getMedias() == null || draft.getMedias().isEmpty()) {
                        finishWithoutDraft();
                        return;
                    }

                    // The first clip's rotation becomes the session orientation.
                    EditSession.orientation = draft.getMedias().get(0).getRotation();
                } else if (fromAlbum) {
                    EditStats.source = SOURCE_GALLERY;
                    draft = getIntent().getParcelableExtra("extra_draft");
                    if (draft != null) {
                        // Example: on first launch albumDraftId is null, so saveDraft creates a
                        // new id, which is kept at 268. After recreation that id comes back from
                        // the bundle, getDraft finds it, and the stored draft replaces the
                        // parcelled one.
                        VSDraftEntity stored = albumDraftId != null
                                ? DraftManager.getInstance().getDraft(albumDraftId) : null;
                        if (stored != null) {
                            draft = stored;
                        }
                        // For a new album draft, the status and reference are set before
                        // saveDraft, so they are saved with it.
                        draft.setStatus(VSDraftEntity.Status.EDIT);
                        draft.setReference("GALLERY");
                        String draftId = stored != null ? albumDraftId : DraftManager.getInstance().saveDraft(draft);
                        albumDraftId = draftId;
                        PublishFragment.draftId = draftId;
                        editMode = 3;
                        SharedPrefs.put("draftIdKey",draftId);
                    }
                } else {
                    showToast(getString(R.string.video_editor_wrong));
                    finishWithoutDraft();
                    return;
                }

                // Reached when the album extra carried no parcelled draft.
                if (draft == null) {
                    finishWithoutDraft();
                    return;
                }

                List<Video> videos = draft.getMedias();

                if (videos != null && videos.size() != 0) {
                    String videoPath = videos.get(0).getFilePath();
                    String thumbPath = FolderUtils.getThumbnailPath(VideoEditorActivity.this);
                    // The cover path is set before saveThumbnail finishes writing the file
                    // asynchronously (frame position 0).
                    draft.setCover(thumbPath);

                    saveThumbnail(videoPath, thumbPath);

                    // The edit event is reported only for launches with "without_history" set to
                    // true.
                    if (getIntent().getBooleanExtra("without_history", false)) {
                        reportEditEvent(draft.getDraftId(), draft.getReference());
                    }

                    // Fragment transactions must run on the main thread, so the editor is shown
                    // through a posted runnable.
                    ThreadPool.getInstance().main().execute(new Runnable() {
                        @Override
                        public void run() {
                            showEditorFragment(draft);
                            ClientRemoteApi.report(EditStats.source, 4);
                        }
                    });

                } else {
                    finishWithoutDraft();
                }
            }
        });

    }

    /**
     * Callers run on the io thread, so finish is posted to the main thread.
     */
    private void finishWithoutDraft() {
        ThreadPool.getInstance().main().execute(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Collects each media's file path, in list order, and passes the array to DraftVideoCache with
     * the flag true.
     */
    private void updateDraftVideoPaths() {
        if (draft != null && draft.getMedias() != null) {
            String paths[] = new String[draft.getMedias().size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = draft.getMedias().get(i).getFilePath();
            }
            DraftVideoCache.getInstance(getApplicationContext()).setVideoPaths(true, paths);
        }
    }

    private void reportEditEvent(String draftId, String source) {
       ReportEventUseCase useCase = new ReportEventUseCase();
       ReportEventUseCase.RequestValues params = new ReportEventUseCase.RequestValues(draftId,"com.fentafen.core","com.fentafen.videoedit.ui.VideoEditorActivity",source,"");
       UseCaseHandler.getInstance().execute(useCase, params, null);
    }

    private void saveThumbnail(String videoPath, String thumbPath) {
        SaveThumbnailTask useCase = new SaveThumbnailTask();
        SaveThumbnailTask.RequestValues params = new SaveThumbnailTask.RequestValues(videoPath, thumbPath, 0);
        UseCaseHandler.getInstance().execute(useCase, params,
                new UseCase.UseCaseCallback<SaveThumbnailTask.ResponseValue>() {
            @Override public void onSuccess(SaveThumbnailTask.ResponseValue result) {
                Log.d(TAG, "save thumbnail success!");
            }

            @Override public void onError() {
                Log.e(TAG, "save thumbnail failed!");
            }
        });
    }

    private void clearPendingText(final String exceptId) {
    }

    /**
     * Requires a loaded draft with at least one media. The first clip's scale is set and the list
     * is written back to the draft.
     */
    public void setFirstVideoScale(float scale) {
        List<Video> list = draft.getMedias();
        list.get(0).setScale(scale);
        draft.setMedias(list);
    }

    private void showEditorFragment(VSDraftEntity draft) {
        // After recreation the fragment manager may already hold the editor fragment, which is
        // then reused instead of a new instance.
        editorFragment = (VideoEditorFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (editorFragment == null) {
            editorFragment = VideoEditorFragment.newInstance(draft, editMode);
        }
        showFragment(getSupportFragmentManager(), editorFragment, R.id.content_frame);
        hideNavigationBar();
    }

    public void showCutterMenu(Filter filter, VSDraftEntity draft) {
        // The cutter is built once, using inner listeners of the current editorFragment, so the
        // editor must already be shown.
        if (cutterFragment == null) {
            cutterFragment = VideoCutterFragment.newInstance(editorFragment, editorFragment.new RangeListener(),
                    editorFragment.new CutLayoutListener());
        }

        // The callback is set again on every show because hideCutterMenu clears it.
        cutterFragment.setCutterCallback(new VideoCutterFragment.CutterCallback() {
            @Override public void hideCutterLayout() {
                hideCutterMenu();
            }
        });

        showFragment(getSupportFragmentManager(), cutterFragment, R.id.menu_cutter_frame);
    }

    public void hideCutterMenu() {
        // Resets PublishFragment's static mode before the panel closes.
        PublishFragment.mode = 0;

        // The fragment is hidden and the bottom view shown only when the hide animation ends,
        // while the callback below is cleared immediately.
        AnimUtil.hideViewCallback(cutterFragment.getView(), new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideFragment(getSupportFragmentManager(), cutterFragment);
                editorFragment.showBottomView();
            }
        });
        cutterFragment.setCutterCallback(null);
    }

    public void showVolumeMenu() {
        // Block touches reaching the editor while the volume menu is open
        volumeFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A new volume fragment is built on each open and drives the editor's video view.
        volumeFragment = VolumeControllerFragment.newInstance(volumeIndex, draft);
        volumeFragment.setVideoView(editorFragment.getVideoView());
        showFragment(getSupportFragmentManager(), volumeFragment, R.id.menu_volume_frame);
    }

    /**
     * Back on the cutter panel: it closes.
     */
    public void hideVideoCutterLayout() {
        hideCutterMenu();
    }

    /**
     * Back on the volume panel: the changes are dropped and it closes.
     */
    public void volumeFragmentBackPress() {
        if (volumeFragment != null) {
            volumeFragment.cancelEdit();
        }
    }

    /**
     * The volume panel changed the clip's volume (0..1): the draft keeps it.
     */
    public void videoVolumeChanged(float volume) {
        if (draft != null && draft.getMedias() != null && !draft.getMedias().isEmpty()) {
            // Only the first clip's volume is kept. The call is ignored when the draft has no
            // media.
            draft.getMedias().get(0).setVolume(volume);
        }
    }

    public void hideVolumeMenu() {
        // Nothing happens unless the volume panel has been opened at least once.
        if (volumeFragment != null) {
            restoreEditor();
        }
    }

    public void restoreEditor() {
        if (editorFragment != null) {
            editorFragment.resetCurrentlayout();
        }

        // A listener that returns false lets touches through again, undoing the blocker set in
        // showVolumeMenu.
        volumeFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        hideFragment(getSupportFragmentManager(), volumeFragment);

        editorFragment.showBottomView();
    }

    /**
     * Posted to the main thread so that io-thread code in loadDraftFromIntent can show toasts.
     */
    private void showToast(final String message) {
        ThreadPool.getInstance().main().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VideoEditorActivity.this, message,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
