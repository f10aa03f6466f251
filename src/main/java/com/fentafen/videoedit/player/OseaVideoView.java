/*
 * A RelativeLayout that inflates a GL video wrapper and a media controller and passes play, pause,
 * seek, range, fit mode and frame ratio calls to the inner VideoView, mostly skipping them when
 * that view is null. setVideo stores the paths, project path and range and loads them into the
 * VideoView. onResume loads the stored values again and makes OseaPlayController the VideoView's
 * play controller. OseaPlayController then keeps the completed and prepared flags and the play
 * button state, and relays each event to the registered OseaVideoViewListener objects. The
 * presenter is created when the view is built and cleared by onDestroy, after which onResume does
 * nothing.
 */
package com.fentafen.videoedit.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentafen.core.util.Logger;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.business.media.edit.data.ProjectInfo;
import com.fentafen.videoedit.business.media.edit.data.SpliceFrame;
import com.fentafen.videoedit.business.media.play.PlayController;
import com.fentafen.videoedit.business.media.play.Player;
import com.fentafen.videoedit.business.media.util.BitmapUtil;
import com.fentafen.videoedit.player.mvp.presenter.PlayContract;
import com.fentafen.videoedit.player.mvp.presenter.PlayPresenter;
import com.fentafen.videoedit.player.widget.GlVideoViewWrapper;
import com.fentafen.videoedit.player.widget.MediaController;
import com.fentafen.videoedit.player.widget.surface.VideoView;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class OseaVideoView extends RelativeLayout implements PlayContract.View {


    private VideoView mVideoView;
    private MediaController mediaController;
    private ViewGroup mController;

    private GlVideoViewWrapper mGlVideoViewWrapper;
    /**
     * Playback range from the last setVideo or setPlayerRanger call, kept so onResume can apply it
     * again; the shorter setVideo overloads store -1 for both.
     */
    private float mStartPosition, mEndPosition;

    /**
     * Paths from the last setVideo call, null before it; getHeaderVideoSize and getSuitableRotio
     * read element 0.
     */
    private String[] mFilePaths;
    private String mProjectPath;
    /** 设置画幅比，有剪裁逻辑 */
    private float mFrameRatio = 1.0f;
    /**
     * Passed to the video view only in initView; field initializers run before the constructor
     * body, so it is already 0 there.
     */
    private int mFitMode = 0;
    private PlayContract.Presenter presenter;

    public OseaVideoView(Context context) {
        this(context, null);
    }

    public OseaVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OseaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化界面
     */
    private void initView(Context context){
        if (presenter == null){
            // On a fresh instance the field is still null, so a presenter is always created here.
            presenter = PlayPresenter.create(this);
        }
        // This instance is the one onResume installs on the video view; the media controller below
        // gets a separate OseaPlayController instance, not this one.
        oseaPlayController = new OseaPlayController();
        View view = inflate(context, R.layout.video_play_layout, this);
        mGlVideoViewWrapper = view.findViewById(R.id.play_layout);
        mVideoView = mGlVideoViewWrapper.getVideoView();
        mVideoView.setFitMode(mFitMode);
        mediaController = view.findViewById(R.id.video_controller);
        mController = mediaController.findViewById(R.id.controller);
        mediaController.setOnPlayPreparedListener(new PlayPreparedListener());
        mediaController.setOnPlayCompletedListener(new PlayCompletedListener());
        mediaController.setOnSeekBarChangedListener(new SeekBarChangedListener());
        mediaController.setOseaPlayController(new OseaPlayController());
        // Until onResume runs, the video view reports to the media controller, not to
        // oseaPlayController, so registered listeners get no events before then.
        mVideoView.setPlayController(mediaController);
    }

    /**
     * 得到原始视频大小
     */
    public int[] getHeaderVideoSize() {
        // Throws if setVideo has not been called with a non-empty array, since mFilePaths is read
        // without a check.
        return BitmapUtil.getVideoExportSize(mFilePaths[0], 1);
    }

    /**
     * 得到视频大小，宽高
     */
    public int[] getVideoSize(String path) {
        return BitmapUtil.getVideoExportSize(path, 1);
    }

    public void setPlayControllerVisibility(int visibility) {
        if (mController != null) {
            mController.setVisibility(visibility);
        }
    }

    public void setPlayMediaControllerVisibility(int visibility) {
        if (mediaController != null) {
            mediaController.setVisibility(visibility);
        }
    }


    public void setOldVideoTime(long mOldClipEditTime) {
        // Divides by 1000 before seeking, so 2500 becomes 2.5; seekTo passes its value through
        // unchanged.
        mVideoView.seek((float) mOldClipEditTime / 1000f, 1);
    }


    public boolean isPrepared() {
        // Cleared by every setVideo call and set in OseaPlayController.onPrepared, so it reflects
        // only the latest load; volatile makes the write visible to readers on other threads.
        return mIsPrepared;
    }

    public void setPauseStatus() {
        mVideoView.setPauseStatue();
    }


    @Override
    public void setPresenter(PlayPresenter presenter) {

    }


    public void setPlayBtnVisible(boolean visible){
        if(mediaController != null){
            mediaController.setPlayBtnVisible(visible);
        }
    }

    private boolean videoViewIsNull(){
        return mVideoView == null;
    }

    /**
     * 播放状态回调，转发给已注册的监听
     */
    public class OseaPlayController implements PlayController {


        /**
         * Position, player and clip change callbacks are accepted but do nothing here.
         */
        @Override
        public void onSetPlayPosition(float startPosition, float endPosition) {

        }

        @Override
        public void setPlayer(Player player) {

        }

        @Override
        public void onClipChanged() {

        }

        @Override
        public void setOnPlayPreparedListener(OnPlayPreparedListener listener) {
            // The setters forward to the media controller and do not touch the listener set of
            // this view.
            mediaController.setOnPlayPreparedListener(listener);
        }

        @Override
        public void setOnSeekBarChangedListener(OnSeekBarChangedListener listener) {
            mediaController.setOnSeekBarChangedListener(listener);
        }

        @Override
        public void setOnPlayCompletedListener(OnPlayCompletedListener playCompletedListener) {
            mediaController.setOnPlayCompletedListener(playCompletedListener);
        }

        @Override
        public void onPrepared() {
            // Set before listeners run, so a listener calling isPrepared already sees true.
            mIsPrepared = true;
            if (oseaVideoViewListenerSets != null) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                // The set is backed by weak keys, so collected listeners simply drop out of the
                // loop; a null added through addVideoViewListener is returned here and skipped. A
                // callback that adds a listener during this loop changes the set mid-iteration and
                // ends it with ConcurrentModificationException.
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onPrepared();
                    } else {
                        Logger.w("Listener is release");
                    }
                }
            }
        }

        @Override
        public void onPlayProgress(float time) {
            // Progress is held back from onComplete until the next onPlay, so listeners get no
            // updates past the end.
            if (oseaVideoViewListenerSets != null && !isCompleted) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onPlayProgress(time);
                    }

                }
            }
        }

        @Override
        public void onSeek(float time) {
            if (oseaVideoViewListenerSets != null) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onSeek(time);
                    }

                }
            }

            // After a seek the play button is shown whether or not playback was running.
            showPlayBtn();
        }

        @Override
        public void onShowCoverIcon(boolean isShow) {
            if (oseaVideoViewListenerSets != null) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onShowCoverIcon(isShow);
                    }

                }
            }

        }

        @Override
        public void onComplete() {
            // Set before notifying, which stops further progress events from reaching listeners.
            isCompleted = true;
            if (oseaVideoViewListenerSets != null) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onComplete();
                    }

                }
            }

            showPlayBtn();
        }

        @Override
        public void onPlay() {
            // Hides the play button and clears the completed flag so progress events flow again.
            mediaController.setPlayBtnVisible(false);
            isCompleted = false;
            if (oseaVideoViewListenerSets != null) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onPlay();
                    }

                }
            }
        }

        @Override
        public void onPause() {
            // Pause events leave the play button unchanged; doPause is the path that shows it.
            if (oseaVideoViewListenerSets != null) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onPause();
                    }

                }
            }
        }

        @Override
        public void onDestroy() {
            // Only relays the event; the outer onDestroy is what clears the presenter and destroys
            // rendering.
            if (oseaVideoViewListenerSets != null) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onDestroy();
                    }

                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (oseaVideoViewListenerSets != null) {
                Iterator<OseaVideoViewListener> iterator = oseaVideoViewListenerSets.iterator();
                while (iterator.hasNext()) {
                    OseaVideoViewListener videoViewListener = iterator.next();
                    if (videoViewListener != null) {
                        videoViewListener.onError(e);
                    }

                }
            }
        }

    }

    /**
     * Registered on the media controller in initView; the empty bodies mean these events cause no
     * action in this class.
     */
    private class PlayPreparedListener implements PlayController.OnPlayPreparedListener {
        @Override
        public void onPrepared() {
        }
    }

    private class SeekBarChangedListener implements PlayController.OnSeekBarChangedListener {

        @Override
        public void onProgressChangedByUserTouch(float progress) {

        }

        @Override
        public void onStopTrackingTouch(float progress) {
        }

        @Override
        public void onPlayProgress(float time) {
        }

        @Override
        public void onPlayPause() {
        }
    }

    private class PlayCompletedListener implements PlayController.OnPlayCompletedListener {
        @Override
        public void onPlayCompleted(float time, Player player) {
        }
    }

    /**
     * Built in initView and set as the video view's controller in onResume.
     */
    private OseaPlayController oseaPlayController;
    /** 播放器监听，以弱引用持有 */
    private Set<OseaVideoViewListener> oseaVideoViewListenerSets = null;

    private void showPlayBtn() {
        mediaController.setPlayBtnVisible(true);
    }

    /**
     * 添加videoviewListenner
     */
    public void addVideoViewListener(OseaVideoViewListener oseaVideoViewListener){
        // Created lazily with a WeakHashMap, so this view never keeps a listener alive: the caller
        // must hold its own reference or the listener may be collected and silently stop getting
        // events. Adding an equal listener twice keeps one entry.
        if (oseaVideoViewListenerSets == null) {
            oseaVideoViewListenerSets = Collections.newSetFromMap(new WeakHashMap<OseaVideoViewListener, Boolean>(3));
        }
        oseaVideoViewListenerSets.add(oseaVideoViewListener);
    }

    public void onDestroy(){
        VideoEditManager.renderDestroy(null);
        if (presenter != null){
            // Once cleared, onResume returns early and no longer reloads the video.
            presenter = null;
        }
    }

    public void seekTo(float progess){
        if(videoViewIsNull()){
            return;
        }
        // Seek type 1, the same one setOldVideoTime uses.
        mVideoView.seek(progess, 1);
    }

    @Override
    public void doPlay(){
        if(videoViewIsNull()){
            return;
        }
        mVideoView.play();
    }

    @Override
    public void doPause(){
        if(videoViewIsNull()){
            return;
        }
        mVideoView.pause();
        // Showing the play button here keeps it in step with the paused state.
        mediaController.setPlayBtnVisible(true);
    }

    @Override
    public void doSeek(float time, int type){
        if(videoViewIsNull()){
            return;
        }
        mVideoView.seek(time, type);
    }

    public float getCurrentPostion(){
        // Returns 0 instead of failing when the video view is missing.
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public void doSetFitMode(int mode){
        // Stored even without a video view, though only initView reads the field.
        mFitMode = mode;
        if(mVideoView != null){
            mVideoView.setFitMode(mode);
        }
    }

    /** 剪裁逻辑 */
    @Override
    public void doSetFrameRatio(float currentAspect, float targetAspect){
        // Unlike the one-argument overload, the target ratio goes to the video view and the
        // current ratio to the wrapper, and mFrameRatio is left unchanged.
        if(mVideoView != null){
            mVideoView.setFrameRatio(targetAspect);
        }
        if(mGlVideoViewWrapper != null){
            mGlVideoViewWrapper.setRatio(currentAspect);
        }
    }

    /** 剪裁逻辑 */
    @Override
    public void doSetFrameRatio(float ratio){
        // Stores the ratio and applies the same value to both the video view and the wrapper.
        mFrameRatio = ratio;
        if(mVideoView != null){
            mVideoView.setFrameRatio(ratio);
        }
        if(mGlVideoViewWrapper != null){
            mGlVideoViewWrapper.setRatio(ratio);
        }
    }

    public void doRelease(){
        if(videoViewIsNull()){
            return;
        }
        mVideoView.release();
        // Release shows the play button again, as pause does.
        mediaController.setPlayBtnVisible(true);
    }

    @Override
    public void doEnableDragVideoView(boolean enable){
        if(videoViewIsNull()){
            return;
        }
        mVideoView.enableTouch(enable);
    }

    @Override
    public void doShowCoverIcon(boolean isShow){
        // Both the wrapper and the controller must exist, so the cover state never applies to only
        // one of them.
        if (mGlVideoViewWrapper == null || mediaController == null) {
            return;
        }
        mGlVideoViewWrapper.showCoverIcon(isShow);
        mediaController.onShowCoverIcon(isShow);
    }

    @Override
    public void doUpdateControllerUI(){
        if ( mediaController == null) {
            return;
        }
        mediaController.onClipChanged();
    }

    public Boolean isCompleted(){
        // Asks the video view rather than reading the isCompleted field, which only gates progress
        // events.
        return mVideoView != null ? mVideoView.isPlayCompleted() : false;
    }


    public int getStatus(){
        // Always returns 0, whatever the playback state.
        return 0;
    }

    public Boolean isPlaying(){
        return mVideoView != null ? mVideoView.isPlaying() : false;
    }
    public float getDuration(){
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    public float getSeletedDuration(){
        return mVideoView != null ? mVideoView.getSelectedDuration() : 0;
    }

    public float getStartPosition() {
        // Clamps the stored start to the range 0 to duration: -1 from the short setVideo overloads
        // gives 0, and 12 with a duration of 10 gives 10.
        if(mStartPosition < 0){
            return 0;
        }
        if(mStartPosition > getDuration()){
            return getDuration();
        }
        return mStartPosition;
    }

    public void setCurrentPosition(float time){
        mVideoView.setCurrentPosition(time);
    }

    public void initHolder() {
        // Removing the first child and adding it back at index 0 keeps the child order but
        // detaches and reattaches that view.
        View view = getChildAt(0);
        removeView(view);
        addView(view, 0);
    }

    public void onPause() {
        mVideoView.pause();
    }

    public void onResume() {
        // Does nothing after onDestroy has cleared the presenter.
        if(presenter == null){
            return;
        }
        if(mVideoView == null){
            return;
        }

        // From here on, video view events go through oseaPlayController to the registered
        // listeners.
        mVideoView.setPlayController(oseaPlayController);
        mVideoView.setVideo(mFilePaths, mProjectPath, null);
        mVideoView.setPlayerRange(mStartPosition, mEndPosition);
        // The frame ratio is read from ProjectInfo and applied through the presenter, not taken
        // from mFrameRatio.
        presenter.setFrameRatio(ProjectInfo.getFrameRatio());
    }

    public void setVideo(String[] filePaths, String projectPath) {
        setVideo(filePaths, projectPath, null);
    }

    public void setVideo(String[] filePaths, String projectPath, SpliceFrame spliceFrame) {
        // Passes -1 for both ends of the range, which getStartPosition reports as 0.
        setVideo(filePaths, -1, -1, projectPath, spliceFrame);
    }

    private boolean isCompleted = false;
    private volatile boolean mIsPrepared = false;

    /**
     * 设置视频路径以及播放起始时间
     */
    public void setVideo(String[] filePaths, float startPosition, float endPosition, String projectPath, SpliceFrame spliceFrame) {
        // Cleared first so isPrepared reads false until the new source reports onPrepared.
        mIsPrepared = false;
        // Logs the first path, or an empty string when the array is null or empty.
        Logger.d("player", "setVideo： startPosition：" + startPosition + " endPosition：" + endPosition
                +",filePaths:"+(filePaths != null && filePaths.length != 0 ? filePaths[0] : "")
                +",prjpath:"+projectPath);
        this.mFilePaths = filePaths;
        this.mStartPosition = startPosition;
        this.mEndPosition = endPosition;
        this.mProjectPath = projectPath;
        // The source is loaded before the range is applied, and onResume keeps this same order.
        mVideoView.setVideo(filePaths, projectPath, spliceFrame);
        mVideoView.setPlayerRange(startPosition, endPosition);
    }

    public void setKeepLastFrameEnable(boolean enable){
        if(mVideoView != null){
            mVideoView.setKeepLastFrameEnable(enable);
        }
    }

    public void setPlayerRanger(float startPosition, float endPosition){
        Logger.d("player", "setPlayerRanger： startPosition：" + startPosition + " endPosition：" + endPosition);
        this.mStartPosition = startPosition;
        this.mEndPosition = endPosition;
        // Stores the range so a later onResume applies it again; there is no null check on the
        // video view here.
        mVideoView.setPlayerRange(startPosition, endPosition);
    }

    public float getSuitableRotio(int rotation) {
        // With no paths it logs an error and falls back to the 9:16 portrait ratio.
        if (mFilePaths == null || mFilePaths.length == 0) {
            Logger.e("player", "player status Error.");
            return 9.0f / 16.0f;
        }
        int sizeHeader[] = BitmapUtil.getVideoExportSize(mFilePaths[0], 1);
        // Landscape is chosen only when the first video's export width is greater than its height
        // and the rotation is even: 1920x1080 with rotation 0 gives 16/9, while the same size with
        // rotation 1, or 720x1280, gives 9/16.
        if(sizeHeader != null && sizeHeader[0] > sizeHeader[1] && (rotation%2 == 0)){
            return 16.0f / 9.0f;
        }
        return 9.0f / 16.0f;
    }

}
