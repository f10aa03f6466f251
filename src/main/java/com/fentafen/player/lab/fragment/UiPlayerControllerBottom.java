/*
 * Drives the player's bottom control bar: a seek bar with current-time and duration labels, and a
 * button that toggles fullscreen. Views are bound in onFinishInflate, and setPlayerUICooperation
 * supplies the PrimaryPlayer that every player action goes through. Until that player is set,
 * clicks and drags only update local views. The player pushes state in through setDuration,
 * setProgress and setSecondProgress, while the listeners push user actions back through
 * delayHideController, onPlayResume, onBufferUpdate and dispatchEvent. The toggle click is
 * rate-limited by time and gated by PlayPositionCache's idle flag.
 */
package com.fentafen.player.lab.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.DeliverConfig;
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.PrimaryPlayer;
import com.fentafen.player.lab.simpleplayer.PlayListProvider;
import com.fentafen.player.player.PlayPositionCache;
import com.fentafen.player.v1.player.design.PlayerEvent;
import com.fentafen.player.v1.player.design.PlayerEventData;
import com.fentafen.utils.system.FullScreenHelper;

import com.fentafen.core.util.Logger;

public class UiPlayerControllerBottom extends RelativeLayout {
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView durationView;
    private ImageView toLandscapeView;
    private PrimaryPlayer primaryPlayer;
    private ToLandscapeClickListener clickListener = new ToLandscapeClickListener();

    public UiPlayerControllerBottom(Context context) {
        this(context, null);
    }

    public UiPlayerControllerBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerControllerBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        clickListener = new ToLandscapeClickListener();
        progressBar = (SeekBar) findViewById(R.id.play_progress);
        progressBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.durationTime);
        toLandscapeView = (ImageView) findViewById(R.id.player_to_landscape_img);
        toLandscapeView.setOnClickListener(clickListener);
    }

    public void setPlayerUICooperation(PrimaryPlayer primaryPlayer) {
        this.primaryPlayer = primaryPlayer;
    }

    public void setShowProgress(boolean show) {

    }

    /**
     * Swaps both the toggle icon and the seek-bar thumb drawable, so each orientation has its own
     * pair.
     */
    public void setLandscape(boolean isLandscape) {
        if (isLandscape) {
            toLandscapeView.setImageResource(R.drawable.player_to_vertical_selector);
            progressBar.setThumb(getResources().getDrawable(R.drawable.osp_v1_seekbar_thumb));
        } else {
            toLandscapeView.setImageResource(R.drawable.player_to_landscape_selector);
            progressBar.setThumb(getResources().getDrawable(R.drawable.osp_v1_v_seekbar_thumb));
        }
    }

    /**
     * Leaves visibility untouched when no player or play list is available. When there is no
     * current video, the toggle is shown.
     */
    public void updateToggleVisibility() {
        PlayListProvider provider = getCurrentPlayData();
        if (provider != null) {
            boolean showLandscape = true;
            if (provider.getCurrentVideo() != null) {
                // The fullscreen toggle is hidden for outer online videos and for local videos
                // without a video id, and shown for every other video.
                if (provider.getCurrentVideo().getVideoType() == VideoType.OuterOnlineVideo) {
                    showLandscape = false;
                } else if (provider.getCurrentVideo().getVideoType() == VideoType.LocalVideo) {
                    if (TextUtils.isEmpty(provider.getCurrentVideo().getVideoId())) {
                        showLandscape = false;
                    }
                }
            }
            toLandscapeView.setVisibility(showLandscape ? VISIBLE : GONE);
        }
    }

    /**
     * Holds the time of the last accepted toggle click. It starts at 0, so the first click always
     * passes the 300 ms check.
     */
    private long lastClickTime;

    private class ToLandscapeClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Example: an accepted click at 1000 ms followed by one at 1200 ms gives a gap of 200,
            // which is ignored. lastClickTime is not updated then, so a third click at 1350 ms
            // (gap 350) is accepted. A gap of zero or less also passes.
            if (System.currentTimeMillis() - lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 300) {
                //ignore two click in 300ms
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (primaryPlayer != null) {
                // Any accepted click calls delayHideController(0) before the id check.
                primaryPlayer.delayHideController(0);
            }
            if (v.getId() != R.id.player_to_landscape_img) {
                return;
            }
            // The screen is toggled only when the cache reports idle; this path marks it busy.
            // When it is busy, the click is dropped with a debug log.
            if (PlayPositionCache.isIdle()) {
                //ignore two animation in the same time
                PlayPositionCache.markBusy();
                // An exception while building or sending the statistic is swallowed, so the screen
                // toggle below is still dispatched.
                try {
                    String mediaId = "";
                    if (primaryPlayer != null) {
                        mediaId = primaryPlayer.getCurrentPlayDataCenter().getCurrentVideo().getOseaMediaItem().getMediaId();
                    }
                    // type is 1 when the configuration is landscape and 0 otherwise, which records
                    // the orientation at the moment of the click.
                    int type = FullScreenHelper.isLandscapeByConfig(getContext()) ? 1 : 0;
                    new StatisticsBuilder().event("halfscreen_click")
                            .putString("media_id", mediaId)
                            .putInt("type", type)
                            .putString("source", primaryPlayer.getCurrentPlayDataCenter().getCurrentVideo().getVideoId())
                            .putInt("navId", DeliverConfig.getInstance().navId)
                            .report();
                } catch (Exception e) {

                }
                if (primaryPlayer != null) {
                    PlayerEventData data = new PlayerEventData();
                    data.setArg(1);
                    primaryPlayer.dispatchEvent(PlayerEvent.user_toggleScreen, data);
                }
            } else {
                if (Logger.isDebug()) {
                    Logger.w("playerControlLogic", "animation change screen onClick ignore");
                }
            }
        }
    }

    /**
     * Skips updates while the bar is not VISIBLE unless forceUpdate is true. setProgress always
     * passes false.
     */
    public void updateProgress(int progress, boolean forceUpdate) {
        if (forceUpdate || getVisibility() == View.VISIBLE) {
            progressBar.setProgress(progress);
            currentTimeView.setText(FullScreenHelper.formatTime(progress));
        }
    }

    private class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user rewrite the time label here, because updates from code
            // already set it in updateProgress.
            if (fromUser) {
                currentTimeView.setText(FullScreenHelper.formatTime(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Starting a drag calls delayHideController(0) and onPlayResume on the player.
            if (primaryPlayer != null) {
                primaryPlayer.delayHideController(0);
                primaryPlayer.onPlayResume();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release, the final seek-bar progress is handed to primaryPlayer.onBufferUpdate
            // after delayHideController(0).
            if (primaryPlayer != null) {
                primaryPlayer.delayHideController(0);
                primaryPlayer.onBufferUpdate(seekBar.getProgress());
            }
        }
    }

    /**
     * Sets the seek bar's maximum, so the values passed to setProgress and setSecondProgress must
     * use the same unit as duration.
     */
    public void setDuration(int duration) {
        progressBar.setMax(duration);
        durationView.setText(FullScreenHelper.formatTime(duration));
    }

    private PlayListProvider getCurrentPlayData() {
        return primaryPlayer != null ? primaryPlayer.getCurrentPlayDataCenter() : null;
    }

    public void setProgress(int progress) {
        updateProgress(progress , false);
    }

    public void setSecondProgress(int secondProgress) {
        progressBar.setSecondaryProgress(secondProgress);
    }
}
