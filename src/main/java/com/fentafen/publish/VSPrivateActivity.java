/*
 * Full-screen screen for picking a point in a local video with a SeekBar. It is launched through
 * start() with a path and position, and once the video is prepared it sizes the bar to the
 * duration and seeks to the saved position. Dragging the bar seeks the video and updates the time
 * label. Confirm returns the total duration and current position as RESULT_OK extras, while back
 * finishes without data. Both buttons also send a StaticsUtil click event.
 */
package com.fentafen.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentafen.core.base.BaseActivity;
import com.fentafen.core.util.Logger;
import com.fentafen.publish.util.Utils;
import com.fentafen.videoedit.business.api.clientRemote.StaticsUtil;
import com.fentafen.videoedit.widget.player.XVideoView;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * 视频预览界面
 */
public class VSPrivateActivity extends BaseActivity implements View.OnClickListener, XVideoView.OnXVideoViewListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Result extra holding the video duration read at confirm time.
     */
    public static final String EXTRA_TOTAL = "total_duration";
    /**
     * Result extra holding the selected playback position read at confirm time.
     */
    public static final String EXTRA_TIME = "current_position";

    // 全局
    private boolean first = false;
    private boolean onResume = true;
    private String videoPath;
    /**
     * Position seeded from the launch extra, saved in onPause and reset to 0 on completion or
     * error.
     */
    private int currentPosition = 0;
    /**
     * Error retry counter; never reset, so at most five retries.
     */
    private int videoErrorCount = 0;

    // ui
    private XVideoView mVideoView;
    private ImageView mCoverView;
    private SeekBar mSeekBar;
    private TextView mCurrentTime;


    /**
     * An empty or missing path finishes the activity; otherwise the video URI is loaded.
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
    private void play(boolean isSeekTo, boolean isRefreshCover){}

    public static void start(Activity activity, String videoPath, int currentPosition, int requestCode){
        Intent intent = new Intent(activity, VSPrivateActivity.class);
        intent.putExtra("com.fentafen.publish.extra.video.path", videoPath);
        intent.putExtra("com.fentafen.publish.extra.video.cposition", currentPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Back sets no result, so the caller gets the default RESULT_CANCELED with no extras.
        if (v.getId() == R.id.previewGoBack) {
            StaticsUtil.editPrivateVideoClickEvent("101",53);
            finish();
        } else if (v.getId() == R.id.previewConfirm) {
            StaticsUtil.editPrivateVideoClickEvent("102",53);
            Intent intent = new Intent();
            // Duration and position are read from the player at the moment of confirming.
            intent.putExtra(EXTRA_TOTAL, mVideoView.getDuration());
            intent.putExtra(EXTRA_TIME, mVideoView.getCurrentPosition());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置应用窗口一直保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUI();

        StaticsUtil.editPrivateVideoShowEvent();

        setContentView(R.layout.activity_vs_private);

        // The SeekBar and time label are bound before the video loads, because onVideoPrepared
        // uses both.
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mCurrentTime = (TextView) findViewById(R.id.current_time);

        mVideoView = (XVideoView) findViewById(R.id.previewVideoPlayer);
        mCoverView = (ImageView) findViewById(R.id.previewMediaCover);
        mVideoView.setMobileNetworkMonitoring(false, null);
        mVideoView.setKeepScreenOn(true);
        mVideoView.setOnVideoViewListener(this);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("com.fentafen.publish.extra.video.path");
        currentPosition = intent.getIntExtra("com.fentafen.publish.extra.video.cposition", 0);
        play();

        findViewById(R.id.previewGoBack).setOnClickListener(this);
        findViewById(R.id.previewConfirm).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mVideoView.destroy();
        } catch (Exception e) {
            Logger.e("onDestroy", e);
        }
        mVideoView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shows a StartApp ad on every pause, then saves the position and pauses the player.
        StartAppAd.showAd(this);
        if(mVideoView != null) {
            currentPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mVideoView != null){
            // The first resume after onCreate is skipped; later resumes call play(true, true).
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
        // A start position of 0 or less is raised to 1, so a launch at 0 puts the bar at 1 and
        // labels it stringForTime(1).
        if(currentPosition<=0)currentPosition=1;
        // The bar's max equals the duration, so progress values are video positions in the same
        // units.
        mSeekBar.setMax(mVideoView.getDuration());
        // Changing the progress fires onProgressChanged, which seeks and updates the label as
        // well.
        mSeekBar.setProgress(currentPosition);
        mVideoView.seekTo(currentPosition);
        mCurrentTime.setText(Utils.stringForTime(currentPosition));

    }

    @Override
    public void onVideoStart() {
        // Each start seeks to the saved position when it is positive.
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
        // Completion resets the position to 0 and seeks the video back to the start.
        currentPosition = 0;
        mVideoView.seekTo(0);
        play(true, false);
    }

    @Override
    public void onVideoError(int errorIndex){
        // Retries from position 0 until five errors have occurred.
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeks on every progress change, whether it comes from the user or from code, since
        // fromUser is not checked.
        mVideoView.seekTo(seekBar.getProgress());
        mCurrentTime.setText(Utils.stringForTime(seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
