/*
 * Runs the video editing screen for one draft passed in the fragment arguments. It feeds the
 * draft's media paths into a preview player and keeps one cut range, as start and end
 * milliseconds, in step across the draft, the player's play range and an optional timeline cutter
 * widget. onCreateView reads the draft and builds the presenter. init binds views, then initData
 * derives paths, duration and aspect ratio, and setVideoView hands them to the player. When the
 * player is ready, onPrepared lays out the cutter according to whether this is the first load, a
 * return from background or a plain re-prepare. RangeListener moves the play range while cut
 * handles are dragged and stores a pending range, which CutLayoutListener either drops or writes
 * into the draft and saves.
 */
package com.fentafen.videoedit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentafen.core.base.BaseFragment;
import com.fentafen.core.util.Device;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.SharedPreferencesUtils;
import com.fentafen.core.util.Util;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.api.clientRemote.StaticsUtil;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.edit.VideoEditCacheManager;
import com.fentafen.videoedit.business.media.edit.VideoEditExtManager;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.business.media.edit.data.SequenceDetail;
import com.fentafen.videoedit.business.media.util.AndroidUtils;
import com.fentafen.videoedit.business.media.util.RatioUtils;
import com.fentafen.videoedit.player.OseaVideoView;
import com.fentafen.videoedit.player.OseaVideoViewListener;
import com.fentafen.videoedit.ui.mvp.Contract;
import com.fentafen.videoedit.ui.mvp.VideoEditorPresenter;
import com.fentafen.videoedit.util.AnimUtil;
import com.fentafen.videoedit.widget.VideoCutLayout;
import com.fentafen.videoedit.widget.videocutter.VideoCutterLayout;
import com.oversea.lanlib.LangHelper;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * @description 视频编辑
 */
public class VideoEditorFragment extends BaseFragment implements View.OnClickListener, Contract.View {
    /**
     * Bottom tool bar, shown in init; hideBottomView and showBottomView toggle it together with
     * the top bar while an editing panel is open.
     */
    private LinearLayout llBottomView;
    /**
     * Only the cutting and volume entries get click handlers; init hides the music, effect and
     * filter entries.
     */
    private LinearLayout llEditorCutting, llEditorMusic, llEditorVolume, llEditorEffect, llEditorFilter;
    private ImageView ivEditorCutting, ivEditorMusic, ivEditorVolume, ivEditorEffect, ivEditorFilter;
    private TextView musicState;

    //topbar
    private FrameLayout topBarLayout;
    private ImageView topBarBack;
    private Button topBarNextStep;
    /**
     * Timeline cutter attached by setCurAndCutterLayout; it is null while no cutter is attached,
     * so every player callback checks it before use.
     */
    private VideoCutterLayout mVideoCutterLayout;

    /**
     * Pending cut start in milliseconds from the latest handle release; cancel and confirm set it
     * to -1, and any negative value counts as "nothing pending".
     */
    private long mUICacheStartPostion;

    /**
     * Pending cut end in milliseconds; a value of 0 or below counts as unset, both in onPrepared
     * and in confirm.
     */
    private long mUICacheEndPostion;

    /**
     * Set to the cut start by a CLIP layout, and to 0 by RESUME and FULL_CLIP layouts.
     */
    private long mPreClipStartMs;

    /**
     * Rotation of the first media item, reapplied to clip 0 as extra rotation at the start of
     * every fillVideoCutterLayoutData call.
     */
    private int mRotateIndex = 0;

    /**
     * Indices of the first and last clip covered by the play range; they stay -1 until
     * setVideoView or fillClipData assigns them.
     */
    private int mPlayStartIndex = -1;
    private int mPlayEndIndex = -1;

    /**
     * In-point of the clip named by the last range selection, added to the handle offsets to get
     * sequence times.
     */
    private float mClipSequenceIn;
    /**
     * Play range bounds in seconds, derived from milliseconds by dividing by 1000.
     */
    private float mStartPlayTime;
    private float mEndPlayTime;

    private OseaVideoView oseaVideoView;

    /**
     * Created in onCreateView before init runs, because initData passes the draft to it.
     */
    VideoEditorPresenter presenter;
    /**
     * Draft read from the arguments in onCreateView; recoverSPDraft replaces it.
     */
    private VSDraftEntity draftEntity;

    /**
     * Sum of the media durations, added up by initData, so callers must zero it before calling
     * initData again. Confirm overwrites it with the cut length in milliseconds, and next step
     * reports it.
     */
    private long totalDuration;
    /**
     * Media file paths in draft order; index 0 is the only path used by onError and
     * recoverSPDraft.
     */
    private String[] videoPaths;
    /**
     * Aspect ratio of the first media item; if the draft stores 0, initData computes it from the
     * file's pixel dimensions.
     */
    private float ratio;
    /**
     * Becomes true after the first handle release. While it is false, the cutter's global layout
     * listener keeps resetting a captured video's cut to the full length.
     */
    private Boolean isCropping = false;
    String tag = "mvideocut";
    /**
     * Incremented once per handle release in onRangeTimeSelected and sent with the next step
     * event.
     */
    private int cutTimes = 0;//裁剪次数
    private VideoCutLayout videoCutLayout;
    private VideoListener  videoListener;

    /**
     * Read from the arguments. DRAFT is switched to UNKNOWN after the first onPrepared restores
     * the project, so later prepares save the project instead of restoring it again.
     */
    @DataSource
    private int mDataSource;
    public static final int DATA_SOURCE_UNKNOWN = -1;
    public static final int DATA_SOURCE_CAPTURE = 0;
    public static final int DATA_SOURCE_DRAFT   = 1;
    public static final int DATA_SOURCE_ALBUM   = 3;

    private static final String TAG             = "VideoEditorFragment";
    private static final String EXTRA_DATA_SOURCE = "data_source";

    /**
     * True until the first onPrepared, which uses the CLIP layout and starts playback once.
     */
    boolean isFirst = true;//是否是首次
    /**
     * Set by onStop; the next onPrepared consumes it to restore the pending cut and then clears
     * it.
     */
    boolean isGoToBackground = false;//是否到过background

    /**
     * 多任务通信
     */
    private WorkHandler mWorkHandler;
    /**
     * 缓存的裁剪信息
     */
    private float[] mClipRange = null;

    /**
     * Packs the draft and its source under the same keys that onCreateView reads back.
     */
    public static VideoEditorFragment newInstance(VSDraftEntity draftEntity, @DataSource int dataSource) {
        VideoEditorFragment editorFragment = new VideoEditorFragment();
        Bundle              bundle         = new Bundle();
        bundle.putParcelable("video_json", draftEntity);
        bundle.putInt(EXTRA_DATA_SOURCE, dataSource);
        editorFragment.setArguments(bundle);
        return editorFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_editor;
    }

    /**
     * True once playback reaches its end, and false again on prepare or play. RangeListener checks
     * it before resuming playback after a touch.
     */
    private boolean isComplete = false;

    /**
     * Binds views and sets localized labels through LangHelper, then runs initData, setVideoView
     * and a seek to 0 in that order, because setVideoView needs videoPaths and ratio to be filled
     * first.
     */
    @Override
    protected void init(View rootView, Bundle savedInstanceState) {

        llBottomView = rootView.findViewById(R.id.editor_bottom_view);
        llBottomView.setVisibility(View.VISIBLE);
        llEditorCutting = rootView.findViewById(R.id.ll_editor_cutting);
        llEditorMusic = rootView.findViewById(R.id.ll_editor_music);
        llEditorVolume = rootView.findViewById(R.id.ll_editor_volume);
        llEditorEffect = rootView.findViewById(R.id.ll_editor_effect);
        llEditorFilter = rootView.findViewById(R.id.ll_editor_filter);

        ivEditorCutting = rootView.findViewById(R.id.iv_editor_cutting);
        ivEditorMusic = rootView.findViewById(R.id.iv_editor_music);
        musicState = rootView.findViewById(R.id.music_state);

        TextView editorCuttingTextView = rootView.findViewById(R.id.tv_cat);
        // Label text is looked up through LangHelper at runtime instead of being taken from the
        // layout.
        editorCuttingTextView.setText(LangHelper.getInstance().getResId(requireContext(), R.string.video_editor_cut));

        TextView volumeTextView = rootView.findViewById(R.id.tv_volume);
        volumeTextView.setText(LangHelper.getInstance().getResId(requireContext(), R.string.video_editor_volume));

        ivEditorVolume = rootView.findViewById(R.id.iv_editor_volume);
        ivEditorEffect = rootView.findViewById(R.id.iv_editor_effect);
        ivEditorFilter = rootView.findViewById(R.id.iv_editor_filter);
        oseaVideoView = rootView.findViewById(R.id.oseavideoview);

        topBarLayout = rootView.findViewById(R.id.video_editor_topbar_layout);
        topBarBack = rootView.findViewById(R.id.video_editor_top_back);
        topBarNextStep = rootView.findViewById(R.id.video_editor_btn_next_step);
        topBarNextStep.setText(LangHelper.getInstance().getResId(requireContext(), R.string.video_editor_next_step));

        // Registered so that taps on the bar reach onClick, where that branch does nothing.
        llBottomView.setOnClickListener(this);
        llEditorCutting.setOnClickListener(this);
        // Only the cutting and volume entries stay visible.
        llEditorMusic.setVisibility(View.GONE);
        llEditorFilter.setVisibility(View.GONE);
        llEditorEffect.setVisibility(View.GONE);
        llEditorVolume.setOnClickListener(this);

        topBarBack.setOnClickListener(this);
        topBarNextStep.setOnClickListener(this);
        initData();
        setVideoView();
        checkVideoIsReverse();
    }



    /**
     * Only seeks the player to time 0, which shows the first frame.
     */
    private void checkVideoIsReverse() {
        oseaVideoView.seekTo(0);
    }

    /**
     * Hands back navigation to the host activity.
     */
    private void back() {
        getActivity().onBackPressed();
    }


    /**
     * Handler on the main thread that reaches the fragment through a weak reference, so queued
     * messages do not keep the fragment reachable. A message with what 1 carries a VSDraftEntity
     * to recoverSPDraft, and setCurAndCutterLayout also uses it to post a delayed play.
     */
    private static class WorkHandler extends Handler {
        WeakReference<VideoEditorFragment> ref;
        VideoEditorFragment                      fragment;

        WorkHandler(VideoEditorFragment fragment) {
            // The main looper makes messages run on the UI thread, where the player and views may
            // be touched.
            super(Looper.getMainLooper());
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored.
            if (msg.what == 1) {
                VSDraftEntity draftEntity = (VSDraftEntity) msg.obj;
                VideoEditorFragment fragment = ref.get();
                // The fragment may already have been collected, in which case the draft is
                // dropped.
                if (fragment != null) {
                    fragment.handler(draftEntity);
                }
            }
        }
    }

    /**
     * Reloads the editor from the given draft, then stores that draft's id in shared preferences
     * under "draftIdKey".
     */
    private void handler(VSDraftEntity draftEntity) {
        recoverSPDraft(draftEntity);
        SharedPreferencesUtils.setParam("draftIdKey", draftEntity.getDraftId());
    }

    /**
     * Makes sure the draft has a config path, registers the draft with the presenter, builds
     * videoPaths, adds each media duration to totalDuration and copies the draft's cut bounds into
     * VideoConstant. It then takes rotation and ratio from the first media item. For example, two
     * media items of 3000 and 5000 add 8000 to whatever totalDuration already held.
     */
    private void initData() {
        // An empty config gets a project save path derived from the draft id; unlike onCreateView,
        // the path is not persisted here.
        if (Util.isEmpty(draftEntity.getConfig())) {
            String configPath = VideoEditExtManager.getProjectSavePath(draftEntity.getDraftId());
            draftEntity.setConfig(configPath);;
        }
        presenter.setModel(draftEntity);
        if (draftEntity != null && draftEntity.getMedias() != null) {
            int size = draftEntity.getMedias().size();
            videoPaths = new String[size];
            for (int i = 0; i < size; i++) {
                videoPaths[i] = draftEntity.getMedias().get(i).getFilePath();
                totalDuration += draftEntity.getMedias().get(i).getDuration();
            }
        }
        VideoConstant.cutVideoStart = draftEntity.getCutPositionStart();
        VideoConstant.cutVideoEnd = draftEntity.getCutPositionEnd();
        List<Video> videoList = draftEntity.getMedias();
        if (videoList != null && !videoList.isEmpty()) {
            this.mRotateIndex = videoList.get(0).getRotation();
            ratio = videoList.get(0).getRatio();
            // A stored ratio of 0 means the ratio is unknown, so it is computed from the file's
            // width and height.
            if (ratio == 0) {
                String videoPath = videoList.get(0).getFilePath();
                // If the file is missing, initData returns with ratio still 0; the paths, duration
                // and cut bounds above are already set.
                if (!new File(videoPath).exists()) {
                    return;
                }
                int[] widthHeight = AndroidUtils.getVideoDimension(videoPath);
                ratio = RatioUtils.getRatio(widthHeight[0], widthHeight[1]);
                // Writing the ratio back lets later loads of this draft skip probing the file.
                videoList.get(0).setRatio(ratio);
            }
        }
    }

    /**
     * Returns true if at least one media file exists on disk, and false for a null draft or an
     * empty media list.
     */
    private boolean isVideoExistInDraft(VSDraftEntity draftEntity) {
        boolean videoExist = false;
        if (draftEntity != null && !draftEntity.getMedias().isEmpty()) {
            for (Video video : draftEntity.getMedias()) {
                if (new File(video.getFilePath()).exists()) {
                    videoExist = true;
                }
            }
        }
        return videoExist;
    }

    private void noticeUserVideoNotFound() {
        String toastText = LangHelper.getInstance().getResId(requireContext(), R.string.video_file_removed);
        Toast.makeText(getContext(), toastText, Toast.LENGTH_SHORT).show();
    }


    /**
     * Receives player events: it drives the cutter layout on prepare, keeps the cutter's play
     * indicator in sync with progress and warns when media files are gone.
     */
    private class VideoListener implements OseaVideoViewListener {

        /**
         * Chooses the cutter layout. The first prepare uses CLIP. The first prepare after onStop
         * uses RESUME, but only if a valid pending range exists. Any other prepare uses NONE.
         * After that, the project is saved under the draft id unless it was just restored from the
         * draft's config.
         */
        @Override
        public void onPrepared() {
            isComplete = false;
            Log.e("VideoEditorFragment", "onPrepared");
            //从草稿箱过来的恢复工程，否则保存工程
            boolean isSaveOneToEditor = true;
            // The project is restored only once per fragment, because the source is switched to
            // UNKNOWN here.
            if (mDataSource == DATA_SOURCE_DRAFT) {
                VideoEditExtManager.restoreProject(draftEntity.getConfig());
                mDataSource = DATA_SOURCE_UNKNOWN;
                isSaveOneToEditor = false;
            }
            if (isFirst) {
                fillVideoCutterLayoutData(ClipType.CLIP, true);
            }else if(isGoToBackground){
                // The pending range comes from a handle release; cancel and confirm set it to -1,
                // so in that case the layout is left as it is.
                if (mUICacheStartPostion >= 0 && mUICacheEndPostion > 0) {
                    fillVideoCutterLayoutData(ClipType.RESUME, true);
                }
                // Cleared even when RESUME was skipped, so only the first prepare after a stop is
                // treated as a resume.
                isGoToBackground = false;
            }
            else {
                fillVideoCutterLayoutData(ClipType.NONE, true);
            }
            // Autoplay happens only on the very first prepare.
            if (isFirst) {
                oseaVideoView.doPlay();
                isFirst = false;
            }
            if (draftEntity != null) {
                if (isSaveOneToEditor) {
                    VideoEditExtManager.saveProject(draftEntity.getDraftId());
                }
            }
        }

        @Override
        public void onPlay() {
            // Checked on every play; a missing file only shows a toast and playback is not
            // stopped.
            if (!isVideoExistInDraft(draftEntity)) {
                noticeUserVideoNotFound();
            }
            isComplete = false;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onSeek(float position) {
        }

        /**
         * Pauses and moves the cutter indicator to the end of the selection: the start position
         * plus the selected duration. For example, a start of 2 s and a selection of 5 s place it
         * at 7 s.
         */
        @Override
        public void onComplete() {
            isComplete = true;
            //播放完成将进度条置于末尾
            if (mVideoCutterLayout != null) {
                oseaVideoView.doPause();
                float progress = getProgressInVideos(oseaVideoView.getSeletedDuration());
                mVideoCutterLayout.setPlayPosition(progress, true);
            }
        }

        @Override
        public void onDestroy() {

        }

        /**
         * Player progress is relative to the play range, so it is shifted by the start position.
         * For example, a start of 1.5 s and progress of 2 s give 3.5 s on the cutter.
         */
        @Override
        public void onPlayProgress(float playProgress) {
            if (mVideoCutterLayout != null) {
                float position = getProgressInVideos(playProgress);
                mVideoCutterLayout.setPlayPosition(position, true);
            }
        }

        /**
         * Only the first path is checked, and a toast appears only if that file is missing.
         */
        @Override
        public void onError(Exception e) {
            if (videoPaths != null && videoPaths.length > 0) {
                String currentPath = videoPaths[0];
                if (!new File(currentPath).exists()) {
                    noticeUserVideoNotFound();
                }
            }
        }

        @Override
        public void onShowCoverIcon(boolean show) {

        }
    }

    /**
     * Returns false when there is no view or the player is not prepared; onClick ignores cutting
     * and volume taps until it returns true.
     */
    private boolean isVideoLoaed() {
        if (oseaVideoView != null) {
            return oseaVideoView.isPrepared();
        }
        return false;
    }

    /**
     * Reuses a single listener instance, gives the player the ratio and paths, hides its
     * controller and runs fillClipData. It then sets the play range fields to the whole sequence,
     * from the first clip's in-point to the last clip's out-point.
     */
    private void setVideoView() {
        if (videoListener == null) {
            videoListener = new VideoListener();
        }
        oseaVideoView.addVideoViewListener(videoListener);
        oseaVideoView.doSetFrameRatio(ratio);
        oseaVideoView.setVideo(videoPaths, null);
        oseaVideoView.setPlayControllerVisibility(View.GONE);
        fillClipData();
        mStartPlayTime = VideoEditManager.getClipSequenceIn(0);
        mEndPlayTime = VideoEditManager.getClipSequenceOut(videoPaths.length - 1);
        mPlayStartIndex = 0;
        mPlayEndIndex = videoPaths.length - 1;
        // Stores the total media duration in VideoConstant.oldAllTime.
        VideoConstant.oldAllTime = totalDuration;
    }

    /**
     * With a saved cut (end above 0), it converts the cut to seconds and picks clip indices. The
     * start index is the first clip whose sequence-out is greater than the start; the end index is
     * the first clip whose sequence-out is at least the end. For example, outs of 4000 and 9000
     * with a start of 5000 and an end of 9000 give indices 1 and 1. If no clip matches, the index
     * keeps its previous value. Without a saved cut, the whole sequence is used.
     */
    private void fillClipData() {
        int i;
        if(this.draftEntity.getCutPositionEnd()>0){
            long startTime = draftEntity.getCutPositionStart();
            long endTime = draftEntity.getCutPositionEnd();
            mStartPlayTime = startTime / 1000f;
            mEndPlayTime = endTime / 1000f;
            for( i = 0; i <  VideoEditManager.getClipNumbers(); i++) {
                if (startTime < VideoEditManager.getClipSequenceOut(i)) {
                    mPlayStartIndex = i;
                    break;
                }
            }
            for (i = 0; i < VideoEditManager.getClipNumbers(); i++) {
                if(endTime <= VideoEditManager.getClipSequenceOut(i))  {
                    mPlayEndIndex = i;
                    break;
                }
            }

        }else{
            mStartPlayTime = VideoEditManager.getClipSequenceIn(0);
            mEndPlayTime = VideoEditManager.getClipSequenceOut(videoPaths.length - 1);
            mPlayStartIndex = 0;
            mPlayEndIndex = videoPaths.length - 1;
        }

        Logger.d("player", "fillClipData mPlayStartIndex:" + mPlayStartIndex + " mPlayEndIndex:" + mPlayEndIndex + " mStartPlayTime:" + mStartPlayTime + " mEndPlayTime:" + mEndPlayTime);
    }

    /**
     * Returns the player's start position plus the given progress in seconds, whether or not a CUR
     * sequence detail is cached; the cache check only changes which log line is written.
     */
    private float getProgressInVideos(float playProgress) {
        if (VideoEditCacheManager.getInstance().getCacheSequenceDetail(VideoEditCacheManager.TypeSequenceDetail.CUR)!=null){
            float progress = oseaVideoView.getStartPosition() + playProgress;
            Logger.d("cutter_progress", "222progress:" + oseaVideoView.getStartPosition() + " " + playProgress + " ");
            return progress;
        }
        float progress = oseaVideoView.getStartPosition() + playProgress;
        Logger.d("cutter_progress", "111progress:" + oseaVideoView.getStartPosition() + " " + playProgress);
        return progress;
    }

    /**
     * Re-enables next step, which onClick disables on tap, and seeks to the current position
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //防多次点击
        topBarNextStep.setEnabled(true);
        oseaVideoView.seekTo(oseaVideoView.getCurrentPostion());
    }

    @Override
    public void hideBottomView() {
        llBottomView.setVisibility(View.GONE);
        topBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBottomView() {
        llBottomView.setVisibility(View.VISIBLE);
        topBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Animates the panel view out and restores the bars only when the animation ends.
     */
    @Override
    public void hideHideView(View view) {
        AnimUtil.hideViewCallback(view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showBottomView();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends a stats event and, once the video is loaded, records the open panel code (1 for
     * cutting, 5 for volume) that onBackPressed reads later. Next step hands the draft to the
     * publish screen.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_editor_cutting) {
            StaticsUtil.editorClickEvent(VideoConstant.videoFrom, 4, 1);
            if (isVideoLoaed()) {
                VideoConstant.currentLayout = 1;
                showVideoCutView();
            }
        } else if (viewId == R.id.ll_editor_volume) {
            StaticsUtil.editorClickEvent(VideoConstant.videoFrom, 4, 3);
            if (isVideoLoaed()) {
                VideoConstant.currentLayout = 5;
                showVolumeView();
            }
        } else if (viewId == R.id.video_editor_btn_next_step) {
            // Disabled to block repeated taps until onResume enables it again.
            v.setEnabled(false);
            oseaVideoView.doPause();
            // Playback is paused and rendering torn down before the publish screen starts.
            VideoEditManager.renderDestroy();
            // An explicit component in this app's package, found by its class name string,
            // receives the draft id, the paths, an allowBack flag and the source.
            Intent it = new Intent();
            //按钮跳转到发布界面
            it.setComponent(new ComponentName(Device.App.getPackageName(getActivity()),
                    "com.fentafen.publish.VSPublishActivity"));
            it.setAction("com.fentafen.publish.action.PUBLISH");
            it.putExtra("com.fentafen.publish.extra.params.json", draftEntity.getDraftId());
            it.putExtra("videoList", videoPaths);
            it.putExtra("allowBack", true);
            it.putExtra("videoFrom", VideoConstant.videoFrom);
            Activity activity = getActivity();
            // Topic extras are copied from the host activity's own intent when that intent exists;
            // either value may be null.
            if (activity !=null && activity.getIntent() !=null){
                it.putExtra("outerInput_topicId", activity.getIntent().getStringExtra("outerInput_topicId"));
                it.putExtra("outerInput_topicName",activity.getIntent().getStringExtra("outerInput_topicName"));
            }
            getActivity().startActivity(it);
            // Reports the current total duration and the number of handle releases.
            presenter.nextStepClickEvent(totalDuration, cutTimes);

        } else if (viewId == R.id.editor_bottom_view) {
        } else if (viewId == R.id.video_editor_top_back) {
            back();
        }
    }


    /**
     * Attaches the cutter only when both views are non-null; otherwise it detaches both, so player
     * callbacks stop touching them. On attach it enables the play indicator, registers this
     * fragment as the contract view, adds a layout listener, lays out FULL_CLIP, shows the
     * selected length and starts playback 200 ms later.
     */
    public void setCurAndCutterLayout(final VideoCutLayout videoCutLayout, final VideoCutterLayout mVideoCutterLayout) {
        if (videoCutLayout != null && mVideoCutterLayout != null) {
            this.mVideoCutterLayout = mVideoCutterLayout;
            this.videoCutLayout = videoCutLayout;
            this.mVideoCutterLayout.setPlayProgressIndicatorEnable(true);
            this.videoCutLayout.setContractView(this);
            // Runs on every layout pass. For a captured video that has not been cropped yet, it
            // resets the cut to 0..total time and saves the draft each time. Exceptions are
            // logged.
            mVideoCutterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (mDataSource == DATA_SOURCE_CAPTURE && isCropping == false) {
                            draftEntity.setCutPositionStart(0);
                            draftEntity.setCutPositionEnd(presenter.getTotalTime(draftEntity));
                            presenter.saveVideoDraft(draftEntity);
                        }
                        Log.e(tag, "start  " + draftEntity.getCutPositionStart());
                        Log.e(tag, "end  " + draftEntity.getCutPositionEnd());

                    } catch (Exception e) {
                        Logger.d(TAG, e.getMessage());
                    }
                }
            });
            //如果是草稿 根据startTime和endTime显示裁剪框位置，如果不是根据视频路径获取普通视频的开始时间和endTime显示框位置

            //恢复裁剪场景
            fillVideoCutterLayoutData(ClipType.FULL_CLIP, true);

            // The ".0" pattern gives one decimal place and no forced integer digit: 12.34 becomes
            // "12.3" and 0.5 becomes ".5".
            String videoTimeText = new DecimalFormat(".0").format(oseaVideoView.getSeletedDuration());
            String videoLengthText = LangHelper.getInstance().getResId(requireContext(), R.string.video_choose_length);
            // Fills the localized template with the formatted seconds.
            String videoLength = String.format(videoLengthText, videoTimeText);
            this.videoCutLayout.getTvTip().setText(videoLength);
            VideoEditManager.setClipFitMode(0, 1);
            // Posted through mWorkHandler, which onCreateView creates, so this must not run before
            // onCreateView.
            mWorkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    oseaVideoView.doPlay();
                }
            }, 200);
        } else {
            this.mVideoCutterLayout = null;
            this.videoCutLayout = null;
        }
    }

    /**
     * Selects how fillVideoCutterLayoutData sets the player. NONE plays the full duration. RESUME
     * restores the pending range. CLIP analyses and caches the trim as CUR. FULL_CLIP rebuilds the
     * scene from the cached CUR detail and caches the full SOURCE detail once.
     */
    enum ClipType {
        NONE,  //原始场景
        RESUME, //从后台返回的恢复场景
        CLIP,  //普通裁剪场景
        FULL_CLIP; //查看源视频场景

        /**
         * Returns the constant name just as Enum does; it is used in a log line.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * First computes a base range in milliseconds. Without a saved cut, it uses the player's start
     * position and selected duration; for example, 1.2 s and 4.5 s give 1200..5700. Otherwise it
     * uses the draft's cut. The switch then sets the player for the given type. The presenter's
     * range times are cached, and if a cutter is attached and doSet is true, the cutter gets its
     * video, selection and length label. Any exception shows the length tip and hides the cutter.
     */
    void fillVideoCutterLayoutData(final ClipType type, boolean doSet) {
        Logger.d("player", "fillVideoCutterLayoutData" + type + " " + doSet);
        // Applied on every call; FULL_CLIP applies it again after rebuilding the scene.
        VideoEditManager.setVideoExtraRotation(0, mRotateIndex);
        try {

            long videoPlayStartTime;
            long videoPlayEndTime;

            SequenceDetail sequenceDetail = null;

            VSDraftEntity localDraftEntity = draftEntity;
            float videoSeletedDuration;
            // A null draft, or a saved cut end of 0 or below, means there is no saved cut.
            if (localDraftEntity == null || localDraftEntity.getCutPositionEnd() <= 0) {
                videoSeletedDuration = oseaVideoView.getSeletedDuration();
                // The cast to long truncates any fraction of a millisecond.
                videoPlayStartTime = (long) (oseaVideoView.getStartPosition() * 1000);
                videoPlayEndTime = (long) (videoSeletedDuration * 1000) + videoPlayStartTime;
            } else {
                videoPlayStartTime = localDraftEntity.getCutPositionStart();
                videoPlayEndTime = localDraftEntity.getCutPositionEnd();
                videoSeletedDuration = (videoPlayEndTime - videoPlayStartTime) / 1000f;
            }

            switch (type) {
                case NONE:
                    oseaVideoView.setPlayerRanger(0f, oseaVideoView.getDuration());
                    oseaVideoView.seekTo(oseaVideoView.getCurrentPostion());
                    break;
                // onPrepared uses this case only when the pending range is valid; onBackPressed
                // and cancel never use it.
                case RESUME:
                    videoPlayStartTime = mUICacheStartPostion;
                    videoPlayEndTime = mUICacheEndPostion;
                    videoSeletedDuration = (videoPlayEndTime - videoPlayStartTime) / 1000f;
                    oseaVideoView.seekTo(oseaVideoView.getCurrentPostion());
                    oseaVideoView.setPlayerRanger(videoPlayStartTime / 1000f, videoPlayEndTime / 1000f);
                    mPreClipStartMs = 0;
                    break;
                case CLIP:

                    // The trim is analysed against the full player duration in milliseconds and
                    // cached as CUR. getProgressInVideos checks that cache, and FULL_CLIP rebuilds
                    // from it.
                    sequenceDetail = VideoEditExtManager.anaysisTrimData(videoPlayStartTime, videoPlayEndTime, (long) (oseaVideoView.getDuration() * 1000));

                    VideoEditCacheManager.getInstance().addCacheSequenceDetail(VideoEditCacheManager.TypeSequenceDetail.CUR, sequenceDetail);

                    // The player range is reset to the full duration and the player seeks to 0.
                    oseaVideoView.setPlayerRanger(0f, oseaVideoView.getDuration());
                    oseaVideoView.seekTo(0);
                    mPreClipStartMs = videoPlayStartTime;
                    break;
                case FULL_CLIP:
                    SequenceDetail cachedSequenceDetail = VideoEditCacheManager.getInstance().getCacheSequenceDetail(VideoEditCacheManager.TypeSequenceDetail.CUR);
                    // The scene is rebuilt only when a CUR detail exists, starting from that
                    // detail's start within the full duration.
                    if (cachedSequenceDetail != null) {
                        VideoEditManager.rebuildTrimScene(videoPaths, cachedSequenceDetail != null ? cachedSequenceDetail.getStartTimeInFullDuration() : 0);
                        VideoEditManager.setVideoExtraRotation(0, mRotateIndex);
                    }
                    long fullDuration = (long) (VideoEditExtManager.getRealDuration() * 1000);
                    sequenceDetail = VideoEditExtManager.anaysisTrimData(0, fullDuration, fullDuration);
                    // SOURCE keeps the first full-length analysis; later calls do not replace it.
                    if (!VideoEditCacheManager.getInstance().containsCacheSequenceDetail(VideoEditCacheManager.TypeSequenceDetail.SOURCE)) {
                        VideoEditCacheManager.getInstance().addCacheSequenceDetail(VideoEditCacheManager.TypeSequenceDetail.SOURCE, sequenceDetail);
                    }

                    // Limits playback to the cut and moves the current position forward by the cut
                    // start in seconds.
                    oseaVideoView.setPlayerRanger(videoPlayStartTime / 1000f, videoPlayEndTime / 1000f);
                    oseaVideoView.seekTo(oseaVideoView.getCurrentPostion() + videoPlayStartTime / 1000f);
                    mPreClipStartMs = 0;
                    break;
            }
            // The presenter turns per-media durations into range times, which are stored in
            // mClipRange and also given to the cutter.
            float[] durations = presenter.getDuration(draftEntity);
            float[] rangeTimes = presenter.durationsToRange(durations);

            cacheClipRange(rangeTimes);

            if (mVideoCutterLayout != null && doSet) {
                // CLIP and FULL_CLIP take the length from their sequence detail; NONE and RESUME
                // use the real duration. The result is in milliseconds.
                long duration = (long) ((sequenceDetail == null ? VideoEditExtManager.getRealDuration() : sequenceDetail.getRealDurationSecond()) * 1000);
                mVideoCutterLayout.setVideo(videoPaths, rangeTimes, duration);
                // With a valid pending range, the cutter shows that range and places its indicator
                // at the current position in milliseconds; otherwise the indicator sits at the cut
                // start.
                if (type == ClipType.RESUME && mUICacheStartPostion >= 0 && mUICacheEndPostion > 0) {
                    mVideoCutterLayout.setSelectRange(mUICacheStartPostion, mUICacheEndPostion, (int) (oseaVideoView.getCurrentPostion() * 1000));
                } else {
                    mVideoCutterLayout.setSelectRange(videoPlayStartTime, videoPlayEndTime, videoPlayStartTime);
                }
                String videSeletcedText = new DecimalFormat(".0").format(videoSeletedDuration);
                String videoLengthText = LangHelper.getInstance().getResId(requireContext(), R.string.video_choose_length);
                String videoLength = String.format(videoLengthText, videSeletcedText);
                videoCutLayout.getTvTip().setText(videoLength);

            }
        } catch (Exception e) {
            // On failure, the length tip replaces the selected-length text and the cutter is
            // hidden.
            Logger.d(TAG, e.getMessage());
            if (videoCutLayout != null && videoCutLayout.getTvTip() != null) {
                videoCutLayout.getTvTip().setVisibility(View.VISIBLE);
                String videoLength = LangHelper.getInstance().getResId(requireContext(), R.string.video_length_tip);
                videoCutLayout.getTvTip().setText(videoLength);
            }
            if (mVideoCutterLayout != null) {
                mVideoCutterLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 裁剪视频view回调
     */
    public class CutLayoutListener implements VideoCutLayout.CancelConfirmlListener {

        /**
         * Drops the pending range, lays out CLIP again from the draft's saved cut and resumes
         * playback.
         */
        @Override
        public void cancel() {
            mUICacheStartPostion = -1;
            mUICacheEndPostion = -1;
            fillVideoCutterLayoutData(ClipType.CLIP, true);
            oseaVideoView.doPlay();
        }

        /**
         * Commits the pending range, or the draft's own cut if nothing was dragged, to the draft
         * and VideoConstant. totalDuration becomes the cut length: for example, 2000..9500 gives
         * 7500. The layout is rebuilt as CLIP before the draft is saved.
         */
        @Override
        public void confirm() {
            StaticsUtil.editorClickEvent(VideoConstant.videoFrom, 4, 9);
            try {
                if (mUICacheStartPostion < 0 || mUICacheEndPostion <= 0) {
                    mUICacheStartPostion = draftEntity.getCutPositionStart();
                    mUICacheEndPostion = draftEntity.getCutPositionEnd();
                }
                draftEntity.setCutPositionStart(mUICacheStartPostion);
                draftEntity.setCutPositionEnd(mUICacheEndPostion);
                VideoConstant.cutVideoStart = mUICacheStartPostion;
                VideoConstant.cutVideoEnd = mUICacheEndPostion;
                totalDuration = mUICacheEndPostion - mUICacheStartPostion;
                fillVideoCutterLayoutData(ClipType.CLIP, true);
                presenter.saveVideoDraft(draftEntity);
            } catch (Exception e) {
                Logger.d(e.getMessage());
            }
            // Cleared after the try block, so even a failed confirm leaves no stale pending range.
            mUICacheStartPostion = -1;
            mUICacheEndPostion = -1;
        }
    }

    public VideoCutterLayout getVideoCutterLayout() {
        return mVideoCutterLayout;
    }

    /**
     * Handles callbacks from the cutter widget, mapping handle and indicator positions onto the
     * player's range and position.
     */
    public class RangeListener implements VideoCutterLayout.OnRangeTimeChangedListener {
        /**
         * prePlayPosition and preSeekExecTime throttle seeks that are not caused by touch.
         */
        private float prePlayPosition = 0;

        private long preSeekExecTime = 0;

        /**
         * Skips a non-touch update when it moves less than 0.2 s past the last seek (backward
         * moves included) within 200 ms of it. For example, after 3.0 s at time 1000, a value of
         * 3.1 at 1150 is skipped, while the same value at 1250 seeks. A touch resumes playback
         * unless playback is complete, and a player that was playing keeps playing.
         */
        @Override
        public void onCurTimeChanged(float progress, boolean touch) {
            long currentTime = System.currentTimeMillis();
            if (!touch && progress - prePlayPosition < 0.2f && currentTime - preSeekExecTime < 200) {
                Logger.d("cutter_callback", "onCurTimeChanged, donothings");
                return;
            }
            boolean playStatus = oseaVideoView.isPlaying();
            Logger.d("cutter_callback", "onCurTimeChanged, " + progress + " " + touch + " " + playStatus + " " + !isComplete);
            oseaVideoView.doSeek(progress, 0);
            if (!isComplete && touch) {
                oseaVideoView.doPlay();
            }
            if (playStatus) {
                oseaVideoView.doPlay();
            }
            prePlayPosition = progress;
            preSeekExecTime = currentTime;

        }

        /**
         * Seeks to the start handle's time when the start handle moved and to the end handle's
         * time otherwise, converting milliseconds to seconds.
         */
        private void seekTo(boolean isDragStart, long startMs, long endMs, int type) {
            if (isDragStart) {
                oseaVideoView.doSeek(startMs / 1000f, type);
            } else {
                oseaVideoView.doSeek(endMs / 1000f, type);
            }
        }

        /**
         * VideoCutter拖动播放器裁剪位置区域回调
         * 在播放器中根据 startMs，endMs 播放裁剪区间视频
         */
        @Override
        public void onRangeTimeSelected(boolean isDragStart, long startMs, long endMs, int index, int index2) {
            // Counts handle releases. Sequence times are the handle offsets plus the in-point of
            // clip index; for example, in-point 0 with 1500..6000 gives 1.5..6.0 s.
            cutTimes++;
            Log.e("VideoEditorFragment", "onRangeTimeChanged");
            mClipSequenceIn = VideoEditManager.getClipSequenceIn(index);
            mStartPlayTime = startMs / 1000f + mClipSequenceIn;
            mEndPlayTime = endMs / 1000f + mClipSequenceIn;

            // Stored as the pending range for confirm and for the RESUME layout.
            mUICacheStartPostion = startMs;
            mUICacheEndPostion = endMs;
            mPlayStartIndex = 0;
            mPlayEndIndex = videoPaths.length - 1;
            try {
                oseaVideoView.setPlayControllerVisibility(View.GONE);
                // The range is set, the moved handle is updated, the player seeks with type 1 and
                // the range is set again; only a start-handle release resumes playback.
                oseaVideoView.setPlayerRanger(mStartPlayTime, mEndPlayTime);
                if (mVideoCutterLayout != null) {
                    if (isDragStart) {
                        mVideoCutterLayout.setStartTime(startMs);
                    } else {
                        mVideoCutterLayout.setEndTime(endMs);
                    }
                }
                seekTo(isDragStart, startMs, endMs, 1);
                oseaVideoView.setPlayerRanger(mStartPlayTime, mEndPlayTime);
                if (isDragStart) {
                    oseaVideoView.doPlay();
                }
            } catch (Exception ee) {

            }
            // From now on the layout listener no longer resets a captured video's cut.
            isCropping = true;
        }

        /**
         * While a handle is dragged, it updates the play range in seconds and seeks with type 0.
         * The label shows the length tip if the range is too short, and the selected seconds
         * otherwise.
         */
        @Override
        public void onRangeTimeChanged(boolean isDragStart, boolean isTooShort, long startMs, long endMs, int index, int index2) {
            oseaVideoView.setPlayerRanger(startMs / 1000f, endMs / 1000f);
            seekTo(isDragStart, startMs, endMs, 0);
            String videoTimeText = new DecimalFormat(".0").format((endMs - startMs) / 1000f);
            if (isTooShort) {
                String text = LangHelper.getInstance().getResId(requireContext(), R.string.video_length_tip);
                videoCutLayout.getTvTip().setText(text);
            } else {
                String videoLengthText = LangHelper.getInstance().getResId(requireContext(), R.string.video_choose_length);
                String videoLength = String.format(videoLengthText, videoTimeText);
                videoCutLayout.getTvTip().setText(videoLength);
            }
            Log.e("VideoEditorFragment", "onRangeTimeChanged");
        }

        /**
         * At the start of a move, it records once per gesture whether the player was playing or
         * completed, then pauses. At the end, it resumes only if the position is more than 0.1 s
         * from the selection end, playback is not complete and the player was playing. For
         * example, start 2, selection 5 and position 7 give 0, so playback does not resume.
         */
        @Override
        public void onRecycleTouch(int actionType) {
            switch (actionType) {
                case TYPE_START_MOVE:
                    if (playStatusBeforeStartMove == null) {
                        playStatusBeforeStartMove = oseaVideoView.isPlaying() || oseaVideoView.isCompleted();
                    }
                    Logger.d("cutter_callback", "onRecycleTouch pause");
                    oseaVideoView.doPause();
                    break;
                case TYPE_STOP_MOVE:
                    Logger.d("cutter_callback", "onRecycleTouch:" + oseaVideoView.getCurrentPostion() + " " + oseaVideoView.getDuration() + " " + oseaVideoView.getSeletedDuration() + " " + oseaVideoView.getStartPosition());
                    if (Math.abs(oseaVideoView.getCurrentPostion() - oseaVideoView.getStartPosition() - oseaVideoView.getSeletedDuration()) > 0.1) {
                        //触摸如果不是播放最后一帧（结束，全部播放才可能出现），则按照操作前的状态恢复播放状态
                        if (!isComplete){
                            if (playStatusBeforeStartMove != null && playStatusBeforeStartMove) {
                                oseaVideoView.doPlay();
                            }
                        }
                    }
                    playStatusBeforeStartMove = null;
                    break;
            }
        }

        /**
         * Null between gestures, so only the first start-move event of a gesture records the play
         * state.
         */
        private Boolean playStatusBeforeStartMove = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        if (oseaVideoView != null) {
            oseaVideoView.doPause();
        }
    }

    /**
     * Returns true when the back press was handled. For the volume panel (code 5), the host closes
     * it. For the cutter (code 1), the host hides it, the layout is rebuilt as CLIP from the saved
     * cut and the code is reset to 0. The host must be VideoEditorActivity.
     */
    public boolean onBackPressed() {
        if (VideoConstant.currentLayout == 5) {
            ((VideoEditorActivity) getActivity()).volumeFragmentBackPress();
            return true;
        } else if (VideoConstant.currentLayout == 1) {
            ((VideoEditorActivity) getActivity()).hideVideoCutterLayout();
            fillVideoCutterLayoutData(ClipType.CLIP, true);
            VideoConstant.currentLayout = 0;
            return true;
        }
        return false;
    }

    /**
     * Hides both bars and asks the host activity to show the cutter menu for this draft.
     */
    @Override
    public void showVideoCutView() {
        hideBottomView();
        ((VideoEditorActivity) getActivity()).showCutterMenu(null, draftEntity);
    }

    @Override
    public void showVolumeView() {
        hideBottomView();
        ((VideoEditorActivity) getActivity()).showVolumeMenu();
    }


    public String[] getVideoPaths() {
        return videoPaths;
    }

    public OseaVideoView getVideoView() {
        return oseaVideoView;
    }

    /**
     * Source-retention marker with no members, used only to tag the data source parameter and
     * field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataSource {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the next onPrepared know the fragment has been stopped.
        isGoToBackground = true;
    }

    /**
     * Reads the draft and source from the arguments. If no media file exists, it shows a toast and
     * finishes the activity, then carries on. It builds the presenter, fills a missing config path
     * and creates the handler; init later uses this presenter and draft.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            draftEntity = bundle.getParcelable("video_json");
            mDataSource = bundle.getInt(EXTRA_DATA_SOURCE);
        }
        if (!isVideoExistInDraft(draftEntity)) {
            noticeUserVideoNotFound();
            getActivity().finish();
        }
        presenter = new VideoEditorPresenter();
        presenter.initVideoCutManager(getActivity());
        presenter.setView(this);
        presenter.setModel(draftEntity);
        // Unlike initData, this also persists the new config path through the presenter.
        if (Util.isEmpty(draftEntity.getConfig())) {
            String configPath = VideoEditExtManager.getProjectSavePath(draftEntity.getDraftId());
            draftEntity.setConfig(configPath);
            presenter.updateDraftConfig(draftEntity);
        }
        mWorkHandler = new WorkHandler(VideoEditorFragment.this);
        Log.e(tag, " onCreateView end" + draftEntity.getCutPositionEnd());
        Log.e(tag, " onCreateView start" + draftEntity.getCutPositionStart());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 同时更新编辑页，和裁剪页
     * @param draftEntity
     */
    public void recoverSPDraft(VSDraftEntity draftEntity) {
        // Replaces the draft and zeroes totalDuration, because initData adds to it. It then swaps
        // clip 0 for the first path and seeks to the cut start converted to seconds: for example,
        // 2500 becomes 2.5.
        this.draftEntity = draftEntity;;
        totalDuration = 0;
        initData();
        VideoEditManager.deleteClip(0, null);
        int index = 0;
        VideoEditManager.importClip(videoPaths[index], index, null);
        oseaVideoView.seekTo(VideoConstant.cutVideoStart / 1000f);
    }

    /**
     * 缓存裁剪range信息
     */
    public void cacheClipRange(float[] range) {
         // Keeps the caller's array itself, not a copy.
         mClipRange = range;
    }

    /**
     * Code 0 means no panel is open, so onBackPressed returns false.
     */
    public void resetCurrentlayout() {
        VideoConstant.currentLayout = 0;
    };


}
