/*
 * Binds a player to a play/pause button, a millisecond seek bar and two time labels. It also
 * forwards playback callbacks to an optional OseaVideoView.OseaPlayController. The player reports
 * times in seconds on its own timeline. mStartOffset is subtracted when drawing progress and added
 * back when the seek bar drives a seek, so the bar covers only the current clip. setPlayer should
 * run before any callback that reads mPlayer. onClipChanged, onPrepared and onSeek dereference it
 * without a null check.
 */
package com.fentafen.videoedit.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.media.play.PlayController;
import com.fentafen.videoedit.business.media.play.Player;
import com.fentafen.videoedit.player.OseaVideoView;
import com.fentafen.videoedit.player.utils.TimeUtils;

public class MediaController extends LinearLayout implements View.OnClickListener, PlayController {

    private final static String TAG = "MediaController";
    private ImageView mPlayPause;
    private TextView mTextTotalDuration;
    private TextView mTextCurrentPosition;
    private VideoNodeSeekBar mSeekBar;
    private Player mPlayer;
    /**
     * Clip start in player seconds. It is set by onSetPlayPosition and stays 0 until that call.
     */
    private float mStartOffset;
    private PlayController.OnSeekBarChangedListener mOnSeekBarChangedListener;
    private OseaVideoView.OseaPlayController oseaPlayController;


    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewGroup viewGroup = (ViewGroup) inflate(getContext(), R.layout.common_player_panel, this);
        viewGroup.setOnClickListener(this);

        mPlayPause = findViewById(R.id.iv_play_pause);
        mTextTotalDuration = findViewById(R.id.tv_duration);
        mTextCurrentPosition = findViewById(R.id.tv_current_position);
        mSeekBar = findViewById(R.id.seek_bar);

        mPlayPause.setImageResource(R.drawable.edit_play_selector);

        mPlayPause.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(new VideoNodeSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VideoNodeSeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. Programmatic setProgress calls from the playback
                // callbacks therefore do not loop back into the player.
                if (mPlayer != null && fromUser) {
                    // Despite its name, percent is seconds: progress 2500 ms becomes 2.5 s. It is
                    // clamped to the duration before the clip offset is added.
                    float percent = progress / 1000f;
                    if (percent > mPlayer.getDuration()) {
                        percent = mPlayer.getDuration();
                    }
                    float seekPosition = percent + mStartOffset;
                    if (mOnSeekBarChangedListener != null) {
                        mOnSeekBarChangedListener.onProgressChangedByUserTouch(seekPosition);
                    }
                    // A drag seeks with mode 0 and the release seeks with mode 1. Both use the
                    // same offset-adjusted position.
                    mPlayer.seek(seekPosition, 0);
                    mTextCurrentPosition.setText(TimeUtils.getDuration(progress));
                }
            }

            @Override
            public void onStopTrackingTouch(VideoNodeSeekBar seekBar, int progress) {
                float percent = progress / 1000f;
                if (mPlayer != null) {
                    if (percent > mPlayer.getDuration()) {
                        percent = mPlayer.getDuration();
                    }
                    float seekPosition = percent + mStartOffset;
                    if (mOnSeekBarChangedListener != null) {
                        mOnSeekBarChangedListener.onStopTrackingTouch(seekPosition);
                    }
                    mPlayer.seek(seekPosition, 1);
                    // The label reads the bar's first node rather than the raw progress value.
                    mTextCurrentPosition.setText(TimeUtils.getDuration(seekBar.getCurProgressNode(0)));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Toggles playback. The button is hidden while playing and shown while paused. Clicks on
        // the whole inflated panel route here too.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                setPlayBtnVisible(true);
            } else {
                mPlayer.play();
                setPlayBtnVisible(false);
            }
        }
    }

    @Override
    public void onClipChanged() {
        float duration = mPlayer.getDuration();
        // Example: a 12.5 s duration gives a max of 12500. A position of 3.2 s with offset 1.0
        // gives thumb 2200.
        int max = (int) (duration * 1000);
        mSeekBar.setMax(max);

        float curPercent = mPlayer.getCurrentPosition() - mStartOffset;
        int thumb = Math.round(curPercent * 1000);
        // A thumb outside the clip, such as a position left over from a previous clip, resets the
        // bar to the start.
        if (thumb >= max || thumb < 0) {
            thumb = 0;
        }
        mSeekBar.setProgress(thumb);

        mTextTotalDuration.setText(TimeUtils.getDuration(max));
    }

    @Override
    public void onComplete() {
        if (mPlayPause != null) {
            setPlayBtnVisible(true);
        }
        if (oseaPlayController!=null){
            oseaPlayController.onComplete();
        }
        // The button is shown here regardless of the preceding null check on mPlayPause.
        setPlayBtnVisible(true);
    }

    @Override
    public void onDestroy() {
        if (oseaPlayController!=null){
            oseaPlayController.onDestroy();
        }
    }

    @Override
    public void onError(Exception e) {
        if (oseaPlayController!=null){
            oseaPlayController.onError(e);
        }
    }

    @Override
    public void onPause() {
        mPlayPause.setImageResource(R.drawable.edit_play_selector);
        if (oseaPlayController!=null){
            oseaPlayController.onPause();
        }
    }

    @Override
    public void onPlay() {
        setPlayBtnVisible(false);
        if (oseaPlayController!=null){
            oseaPlayController.onPlay();
        }
    }

    @Override
    public void onPlayProgress(float time) {
        if (oseaPlayController!=null){
            oseaPlayController.onPlayProgress(time-mStartOffset);
        }
        // Example: time 5.25 with offset 2.0 gives progress 3250 and a label built from 3250 ms.
        // The controller also receives the clip-relative 3.25.
        int progress = Math.round((time - mStartOffset) * 1000);
        mSeekBar.setProgress(progress);
        mTextCurrentPosition.setText(TimeUtils.getDuration(progress));
    }

    @Override
    public void onPrepared() {
        if (oseaPlayController!=null){
            oseaPlayController.onPrepared();
        }
        int duration = (int)( mPlayer.getDuration()*1000);
        mTextTotalDuration.setText(TimeUtils.getDuration(duration));
        // Rounded here, while onSeek truncates. A fractional millisecond can therefore land one
        // unit apart between the two paths.
        int progress = Math.round((mPlayer.getCurrentPosition()-mStartOffset) * 1000);
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(progress);
    }

    @Override
    public void onSeek(float time) {
        mPlayPause.setImageResource(R.drawable.edit_play_selector);

        int totalProgress = (int) (mPlayer.getDuration() * 1000);
        // Truncation toward zero: a time below the offset gives a negative progress rather than a
        // clamped one.
        int currentProgress = (int)((time-mStartOffset)*1000);

        mSeekBar.setMax(totalProgress);
        mSeekBar.setProgress(currentProgress);

        mTextCurrentPosition.setText(TimeUtils.getDuration(currentProgress));
        mTextTotalDuration.setText(TimeUtils.getDuration(totalProgress));
        if (oseaPlayController!=null){
            oseaPlayController.onSeek(time);
        }
    }

    @Override
    public void onSetPlayPosition(float startOffset, float endOffset) {
        // Passing -1 for both offsets means no clip range, so progress is measured from 0.
        // Otherwise only startOffset is kept, and endOffset is ignored.
        if (startOffset == -1 && endOffset == -1) {
            mStartOffset = 0;
        } else {
            mStartOffset = startOffset;
        }
    }

    @Override
    public void onShowCoverIcon(boolean isShow) {

    }

    @Override
    public void setOnPlayCompletedListener(OnPlayCompletedListener listener) {
    }

    @Override
    public void setOnPlayPreparedListener(OnPlayPreparedListener listener) {
    }

    @Override
    public void setOnSeekBarChangedListener(OnSeekBarChangedListener listener) {
    }

    public void setOseaPlayController(OseaVideoView.OseaPlayController oseaPlayController) {
        this.oseaPlayController = oseaPlayController;
    }

    public void setPlayBtnVisible(boolean isShow ){
        // Logs every visibility change at error level.
        Log.e("test-com","-------visible:"+isShow);
        if(isShow ){
            mPlayPause.setVisibility(VISIBLE);
        }else{
            mPlayPause.setVisibility(GONE);
        }

    }

    @Override
    public void setPlayer(Player player) {
        mPlayer = player;
        // A null player only clears the reference. The bar and labels keep their last values.
        if (player != null) {
            mTextTotalDuration.setText(TimeUtils.getDuration((int) (player.getDuration() * 1000)));
            onClipChanged();
        }
    }
}
