/*
 * Opens the rotate screen for a recording passed as a parcelled RecordWorksInfo. On the io thread
 * it measures the first video's dimensions, stores a computed rotation on that video, and then
 * shows VideoRotateFragment on the main thread. A new intent reloads the screen unless it carries
 * the same non-empty draft id already loaded. Every start after the first re-shows the fragment.
 * Back resets and releases MediaEditor before the default handling.
 */
package com.fentafen.videoedit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.fentafen.core.base.BaseActivity;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.ThreadPool;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.api.clientRemote.ClientRemoteApi;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;
import com.fentafen.videoedit.business.media.edit.MediaEditor;
import com.fentafen.videoedit.business.media.edit.data.EditSession;
import com.fentafen.videoedit.business.media.util.AndroidUtils;
import com.fentafen.videoedit.business.media.util.RotationUtil;

import java.io.File;
import java.util.List;

public class VideoRotateActivity extends BaseActivity {

    private VideoRotateFragment rotateFragment;
    private RecordWorksInfo worksInfo;
    private boolean started;
    /**
     * Stays -1 until the io task computes a rotation from the first video's dimensions.
     */
    private float rotation =-1;
    /**
     * Id of the last loaded recording, used to skip reloading when onNewIntent delivers the same
     * one.
     */
    private String draftId = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each new rotate screen starts with the session orientation reset to 0.
        EditSession.orientation = 0;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideNavigationBar();
        setContentView(R.layout.activity_video_cut);

        loadRecordWorks();

        ClientRemoteApi.report(2, 11);
    }

    private void loadRecordWorks(){
        worksInfo = getIntent().getParcelableExtra("recording_wroks");
        // Without the extra, nothing is loaded and the activity stays open with no fragment.
        if (worksInfo == null) {
            return;
        }

        String temp = worksInfo.getDraftId();
        // Only a non-empty id equal to the loaded one is skipped, so an empty id reloads every
        // time.
        if (!TextUtils.isEmpty(temp) && TextUtils.equals(temp,draftId)) {
            Logger.warn("VideoRotateActivity has inited, but draftId isn't changed");
            return;
        }

        loadFirstVideoRotation();

        // The id is recorded as soon as the load is scheduled, before the io task finishes.
        draftId =temp;

    }

    private void loadFirstVideoRotation() {
        if (worksInfo != null && worksInfo.getVideoList() != null) {
            List<Video> lastTimeList = worksInfo.getVideoList();
            if (lastTimeList != null && lastTimeList.size() > 0) {
                final Video video = lastTimeList.get(0);
                final String path = video.getFilePath();
                if (path != null) {
                    ThreadPool.getInstance().io().execute(new Runnable() {
                        @Override
                        public void run() {
                            // If the file is missing, the task returns without showing any
                            // fragment.
                            if (!new File(path).exists()) {
                                return;
                            }

                            int[] widthHeight = AndroidUtils.getVideoDimension(path);
                            // Stored on the first video so VideoRotateFragment receives it through
                            // worksInfo.
                            rotation = RotationUtil.calculateRotation(widthHeight[0], widthHeight[1]);
                            // The cast drops any fractional part of the computed rotation.
                            worksInfo.getVideoList().get(0).setRotation((int) rotation);
                            ThreadPool.getInstance().main().execute(new Runnable() {
                                @Override
                                public void run() {
                                    rotateFragment = (VideoRotateFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.content_frame);
                                    if (rotateFragment == null) {
                                        rotateFragment = VideoRotateFragment.newInstance(worksInfo);
                                    }

                                    showFragment(getSupportFragmentManager(), rotateFragment, R.id.content_frame);
                                    hideNavigationBar();
                                }
                            });
                        }
                    });
                }
            }

        } else {
            // The activity finishes only when worksInfo or its list is null. An empty list or a
            // null path leaves it open with nothing shown.
            finish();
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadRecordWorks();
    }

    @Override protected void onStart() {
        super.onStart();
        // The first start is skipped because the load path shows the fragment itself. Later starts
        // reuse the fragment the manager holds, or build one from worksInfo.
        if (!started) {
            started = true;
        } else {
            rotateFragment = (VideoRotateFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (rotateFragment == null) {
                rotateFragment = VideoRotateFragment.newInstance(worksInfo);
            }

            showFragment(getSupportFragmentManager(), rotateFragment, R.id.content_frame);
            hideNavigationBar();
        }
    }

    @Override public void onBackPressed() {
        // Editor state is reset and released before the default back handling finishes the
        // activity.
        MediaEditor.reset();
        MediaEditor.release();
        super.onBackPressed();
    }
}
