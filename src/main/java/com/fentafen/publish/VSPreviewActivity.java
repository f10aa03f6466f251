/*
 * Full-screen looping player for a local video, opened with start() using a path and starting
 * position. onCreate reads the extras and calls play(), which sets the URI and starts playback
 * while a cover frame is shown until the player reports it is playing. onPause saves the position
 * and shows a StartApp ad, and onResume resumes from the saved position after the first resume.
 * Completion restarts from 0, errors retry from 0 up to five times, and info code 1101 closes the
 * screen. The back key and both buttons report the current position as the activity's result code
 * before leaving.
 */
package com.fentafen.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentafen.core.base.BaseActivity;
import com.fentafen.core.util.ImageUtils;
import com.fentafen.core.util.Logger;
import com.fentafen.videoedit.business.api.clientRemote.StaticsUtil;
import com.fentafen.videoedit.widget.player.XVideoView;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * 视频预览界面
 */
public class VSPreviewActivity extends BaseActivity implements XVideoView.OnXVideoViewListener {
    // 全局
    private boolean first = false;
    /**
     * Gates the replay in onResume; play() sets it to true.
     */
    private boolean onResume = true;
    private String videoPath;
    /**
     * Playback position seeded from the launch extra, saved in onPause and reset to 0 on
     * completion or error. onVideoStart seeks to it and refreshCover grabs the cover frame at it.
     */
    private int currentPosition = 0;
    /**
     * Counts error retries and is never reset, so playback is retried at most five times per
     * activity.
     */
    private int videoErrorCount = 0;
    // ui
    private XVideoView mVideoView;
    private ImageView mCoverView;


    /**
     * An empty or missing path closes the activity before any player setup.
     */
    private void play(){
        onResume = true;

        if(TextUtils.isEmpty(videoPath)){
            finish();
            return;
        }
        mVideoView.setLocalVideo(true);
        mVideoView.setVideoURI(Uri.parse(videoPath));
        play(false, true);
    }
    /**
     * isSeekTo selects resumeStart for continuing after a pause or loop, and start for a fresh
     * load.
     */
    private void play(boolean isSeekTo, boolean isRefreshCover){
        if(mVideoView == null)  return;
        if(isRefreshCover){
            refreshCover();
        }
        if(isSeekTo) {
            mVideoView.resumeStart();
        }else{
            mVideoView.start();
        }
    }
    private void refreshCover(){
        try{
            // 注意本地检测，需要时间
            Bitmap bmp = ImageUtils.getFrameAtTime(videoPath, currentPosition);
            if (bmp == null) {
                mCoverView.setVisibility(View.GONE);
            } else {
                mCoverView.setVisibility(View.VISIBLE);
                mCoverView.setImageBitmap(bmp);
                // Polls every 100 ms until the player is playing, then hides the cover. Polling
                // stops once the cover is already hidden, for example by onVideoStart, or once the
                // views are gone.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCoverView != null && mCoverView.getVisibility() == View.VISIBLE && mVideoView != null) {
                            if (mVideoView.isPlaying()) {
                                mCoverView.setVisibility(View.GONE);
                            } else {
                                postDelayed(this, 100);
                            }
                        }
                    }
                }, 100);
            }
        }catch (Throwable e){
            // Any failure while grabbing a frame just hides the cover so playback is not blocked.
            mCoverView.setVisibility(View.GONE);
        }
    }
    /**
     * Passes the position to Activity.setResult(int) as the result code; for example, 12000 ms is
     * delivered to onActivityResult as resultCode 12000.
     */
    private void setResult(){
        // 保存当前进度数据
        setResult(mVideoView.getCurrentPosition());
    }


    /**
     * The caller receives the position through onActivityResult with this requestCode.
     */
    public static void start(Activity activity, String videoPath, int currentPosition, int requestCode){
        Intent intent = new Intent(activity, VSPreviewActivity.class);
        intent.putExtra("com.fentafen.publish.extra.video.path", videoPath);
        intent.putExtra("com.fentafen.publish.extra.video.cposition", currentPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置应用窗口一直保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUI();
        setContentView(R.layout.activity_vs_preview);

        mVideoView = (XVideoView) findViewById(R.id.previewVideoPlayer);
        mCoverView = (ImageView) findViewById(R.id.previewMediaCover);
        mVideoView.setMobileNetworkMonitoring(false, null);
        mVideoView.setKeepScreenOn(true);
        mVideoView.setOnVideoViewListener(this);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("com.fentafen.publish.extra.video.path");
        currentPosition = intent.getIntExtra("com.fentafen.publish.extra.video.cposition", 0);
        // Starts playback before the click listeners are attached; an empty path finishes the
        // activity here.
        play();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
                finish();
            }
        };
        // Both views share one listener, which records the position and then closes.
        findViewById(R.id.previewGoBack).setOnClickListener(clickListener);
        findViewById(R.id.previewVideoPlayerHome).setOnClickListener(clickListener);

        StaticsUtil.shootPageShow(2, "16");
    }

    @Override
    protected void onDestroy() {
        // Destroy errors are only logged. Nulling the view makes the cover poller and the later
        // lifecycle checks stop.
        super.onDestroy();
        try {
            mVideoView.destroy();
        } catch (Exception e) {
            Logger.e("onDestroy", e);
        }
        mVideoView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the result before default handling finishes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StartAppAd.showAd(this);
        if(mVideoView != null) {
            // The position is read before pausing so the next resume can continue from it.
            currentPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mVideoView != null){
            // Skipped on the first resume because onCreate already started playback. For example,
            // pausing at 12000 saves it, and the next resume refreshes the cover at 12000 and
            // calls resumeStart.
            if(first) {
                if(onResume) {
                    play(true, true);
                }
            }
            first = true;
        }
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoStart() {
        // Each start seeks to the saved position; a launch with 5000 jumps to 5000, while 0 plays
        // from the beginning.
        if(currentPosition > 0) {
            mVideoView.seekTo(currentPosition);
        }
        mCoverView.setVisibility(View.GONE);
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoCompletion() {
        // Loops the video: the position is reset so the next start does not seek back to the old
        // point.
        currentPosition = 0;
        mVideoView.seekTo(0);
        play(true, false);
    }

    @Override
    public void onVideoError(int errorIndex){
        // After five errors the player stays stopped on the current screen.
        if (videoErrorCount < 5) {
            videoErrorCount++;
            currentPosition = 0;
            play();
        }
    }

    @Override
    public void onVideoInfo(int infoIndex) {
        // Info code 1101 closes the activity.
        if (infoIndex == 1101) {
            finish();
        }
    }
}
