/*
 * Shows the video cover screen. launch keeps the cover entity, draft id and timestamp in static
 * fields and also passes them as intent extras, then starts this activity for a result. onCreate
 * sets up a full-screen window, reads the extras back and hands them to a cover fragment placed in
 * the content frame.
 */
package com.fentafen.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentafen.core.base.BaseActivity;
import com.fentafen.core.util.Logger;
import com.fentafen.videoedit.business.media.edit.MediaEditor;

public class VideoCoverActivity extends BaseActivity {
    /**
     * Static copies of the launch arguments, set by launch; onCreate reads the intent extras
     * instead.
     */
    public static Long timeStamp;
    public static String draftId;
    public static VSActionParamEntity coverEntity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so each back press also sends the media editor
        // back to preview.
        MediaEditor.returnToPreview();
    }

    public static void launch(Activity activity, VSActionParamEntity coverEntity, String draftId, long timeStamp, int requestCode) {
        VideoCoverActivity.draftId = draftId;
        VideoCoverActivity.coverEntity = coverEntity;
        VideoCoverActivity.timeStamp = timeStamp;

        Intent intent = new Intent(activity, VideoCoverActivity.class);
        intent.putExtra("com.fentafen.publish.extra.video.path", coverEntity);
        intent.putExtra("draftId", draftId);
        intent.putExtra("timeStamp", timeStamp);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setupStatusBar();
        enterImmersiveMode();
        setContentView(R.layout.activity_video_cover);
        VSActionParamEntity coverEntity = (VSActionParamEntity) getIntent().getSerializableExtra("com.fentafen.publish.extra.video.path");
        String draftId = getIntent().getStringExtra("draftId");
        // Falls back to 0 when the intent has no timestamp extra; the primitive result is boxed
        // into a Long.
        Long timeStamp = getIntent().getLongExtra("timeStamp", 0);
        Logger.debug("cover_data:mEntity:" + coverEntity + " draftId:" + draftId);
        VideoCoverFragment fragment = VideoCoverFragment.newInstance(coverEntity, draftId, timeStamp);
        addFragment(getSupportFragmentManager(), fragment, R.id.content_frame);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
