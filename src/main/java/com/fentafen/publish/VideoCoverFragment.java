/*
 * Lets the user pick a video frame as the publish cover and hands the chosen position back to the
 * hosting activity. Parameters come from the fragment arguments, or from static fields on
 * VideoCoverActivity when the arguments carry no entity. If neither source has an entity, setup
 * stops before any view is wired. Position changes from the VideoCoverSpecLayout become seeks on
 * the OseaVideoView, and the right top-bar action saves the thumbnail at that position and
 * finishes with RESULT_OK.
 */
package com.fentafen.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentafen.core.base.BaseFragment;
import com.fentafen.core.util.Logger;
import com.fentafen.publish.widget.VideoCoverSpecLayout;
import com.fentafen.videoedit.business.media.edit.data.ProjectInfo;
import com.fentafen.videoedit.business.media.util.BitmapUtil;
import com.fentafen.videoedit.player.OseaVideoView;
import com.fentafen.videoedit.player.OseaVideoViewListener;
import com.fentafen.videoedit.widget.VSTopBar;

public class VideoCoverFragment extends BaseFragment implements VideoCoverSpecLayout.OnPositionChangedListener {

    private VSActionParamEntity entity;
    private String mDraftId;
    /**
     * Starting cover position, in the spec layout's units; it stays 0 when no source supplies one.
     */
    private long timestamp = 0;

    private OseaVideoView videoView;
    private VideoCoverSpecLayout specLayout;
    private VideoListener videoListener = new VideoListener();

    /**
     * When the arguments yield no entity, all three fields are taken from VideoCoverActivity's
     * static fields, which replaces any draftId or timestamp read from the bundle. If the entity
     * is still null, this throws, and init then skips all view setup.
     */
    private void initParams() throws Exception {

        Bundle bundle = getArguments();
        if (bundle != null) {
            entity = (VSActionParamEntity) bundle.getSerializable("com.fentafen.publish.extra.video.path");
            mDraftId = bundle.getString("draftId");
            timestamp = bundle.getLong("timeStamp", 0L);
        }


        if (entity == null) {

            mDraftId = VideoCoverActivity.draftId;
            entity = VideoCoverActivity.coverEntity;
            timestamp = VideoCoverActivity.timeStamp;

        }

        if (entity == null) {
            Logger.i(String.format("cover_data:mEntity:null draftId:%s", mDraftId));
            throw new Exception("entity is null");
        }

    }

    private void initSpecLayout(View view) {

        specLayout = (VideoCoverSpecLayout) view.findViewById(R.id.coverSpecLayout);
        specLayout.setOnPositionChangedListener(this);
        specLayout.setLocalPath(entity.getVideo());
        specLayout.setPosition(timestamp);
    }

    private void initTopBar(View view) {
        final VSTopBar topBar = (VSTopBar) view.findViewById(R.id.coverTopBar);

        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        topBar.setLeftImage(R.drawable.video_editor_back_icon, true);
        topBar.setCentreVisibility(false);
        topBar.setRightTextColor(getActivity().getResources().getColorStateList(android.R.color.white));
        topBar.setRightText(R.string.publish_cover_com, true);

        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rotation is (sRotate * 90) % 360, so an sRotate of 5 gives 450 % 360 = 90. The
                // position is scaled up by 1000, and the ratio uses float division, so 1080 x 1920
                // gives 0.5625.
                int w = entity.getWidth();
                int h = entity.getHeight();
                float r = ProjectInfo.sRotate * 90 % 360;
                long p = specLayout.getPosition() * 1000;
                BitmapUtil.saveThumbnail(entity.getVideo(), entity.getCover(), w, h, p, r, w * 1.0f / h);

                // Reuses the activity's own launch intent as the result, so its original extras
                // come back along with the chosen timeStamp.
                Intent intent = getActivity().getIntent();
                intent.putExtra("timeStamp", specLayout.getPosition());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    private void initVideoView(View view) {

        videoView = (OseaVideoView) view.findViewById(R.id.coverVideoView);
        String[] videoPaths = new String[]{entity.getVideo()};
        videoView.addVideoViewListener(videoListener);
        videoView.setVideo(videoPaths, null);
        videoView.doSetFrameRatio(entity.getRatio());
        videoView.setPlayControllerVisibility(View.GONE);
        videoView.setPlayMediaControllerVisibility(View.GONE);
        videoView.doEnableDragVideoView(false);

    }

    public static VideoCoverFragment newInstance(VSActionParamEntity params, String draftId, long timeStamp) {

        VideoCoverFragment fragment = new VideoCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.fentafen.publish.extra.video.path", params);
        bundle.putString("draftId", draftId);
        bundle.putLong("timeStamp", timeStamp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_cover;
    }

    /**
     * Parameters must load before any view reads entity, and the spec layout is wired last because
     * its position callbacks seek videoView. On failure the method returns and leaves every view
     * unwired.
     */
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        try {
            initParams();
        } catch (Exception e) {
            return;
        }
        initTopBar(view);
        initVideoView(view);
        initSpecLayout(view);
    }

    @Override
    public void onDestroy() {
        videoView = null;
        super.onDestroy();
    }

    @Override
    public void onPositionChanged(long position) {

        Logger.d("onSeek=" + position);

        videoView.seekTo(position * 1.0f / 1000);
    }

    private class VideoListener implements OseaVideoViewListener {

        /**
         * Applies the starting timestamp once the player is ready, scaled the same way as in
         * onPositionChanged.
         */
        @Override
        public void onPrepared() {
            Logger.e("onPrepared");
            videoView.seekTo(timestamp * 1.0f / 1000);

        }

        @Override
        public void onPause() {
            Logger.e("onPause");
        }

        @Override
        public void onPlay() {
            Logger.e("onPrepared");
        }

        @Override
        public void onDestroy() {
            Logger.e("onDestroy");
        }

        @Override
        public void onPlayProgress(float percent) {
            Logger.e("onPlayProgress" + percent);
        }

        @Override
        public void onSeek(float percent) {

        }

        @Override
        public void onShowCoverIcon(boolean show) {

        }

        @Override
        public void onError(Exception e) {
            Logger.e("onError", e);
        }

        /**
         * Seeks back to the start when playback reaches the end.
         */
        @Override
        public void onComplete() {
            videoView.seekTo(0);
        }
    }
}
