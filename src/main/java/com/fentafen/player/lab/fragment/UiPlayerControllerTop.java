/*
 * Runs the player's top control bar, which holds a back button and a title. Views are bound in
 * onFinishInflate, and setPlayerUICooperation provides the PrimaryPlayer used for play data, play
 * style and events. Whether the back button and title show depends on three inputs: the play style
 * (Default or any other), the status from PlayViewStatusManager, and the activity's orientation.
 * updateTopVisibility and updateVisibility each combine these in their own way. A back click
 * reports a statistic and dispatches user_keyBack.
 */
package com.fentafen.player.lab.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.DeliverConfig;
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.primaryplayer.PrimaryPlayer;
import com.fentafen.player.lab.simpleplayer.PlayListProvider;
import com.fentafen.player.v1.base.PlayViewStatusManager;
import com.fentafen.player.v1.player.design.PlayerEvent;
import com.fentafen.utils.system.FullScreenHelper;

import com.fentafen.player.player.FloatPlayerSwitch;

public class UiPlayerControllerTop extends RelativeLayout implements View.OnClickListener {
    private ImageView backView;
    private TextView titleView;
    private PrimaryPlayer primaryPlayer;

    public UiPlayerControllerTop(Context context) {
        this(context, null);
    }

    public UiPlayerControllerTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerControllerTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setPlayerUICooperation(PrimaryPlayer primaryPlayer) {
        this.primaryPlayer = primaryPlayer;
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.player_top_back_img);
        titleView = (TextView) findViewById(R.id.player_title_textview);
        backView.setOnClickListener(this);
    }

    /**
     * The argument is ignored; it always recomputes visibility with orientationType 2, which skips
     * the portrait title rule applied for type 1.
     */
    public void setLandscape(boolean portrait) {
        updateTopVisibility(2);
    }

    public void onPlayListData() {
    }

    public void onPlayerViewStatusChanged() {
        updateTopVisibility(1);
    }

    /**
     * The title is cleared first, so a stale name does not remain when there is no provider or no
     * current video.
     */
    public void updateTitle() {
        titleView.setText("");
        PlayListProvider provider = getCurrentPlayData();
        if (provider != null) {
            if (provider.getCurrentVideo() != null) {
                titleView.setText(provider.getVideoName());
            }
        }
    }

    /**
     * getContext() must be an Activity, otherwise the cast throws. With no player, the play style
     * is null and the non-Default branch runs.
     */
    private void updateTopVisibility(int orientationType) {
        boolean isLandscape = FullScreenHelper.isLandscape((Activity) getContext());
        boolean showTitle = false;
        if (getCurrentPlayStyle() == PlayStyle.Default) {
            backView.setVisibility(VISIBLE);
            showTitle = isLandscape;
        } else {
            // In the non-Default branch the back button is hidden only in portrait with a status
            // other than 2.
            if (PlayViewStatusManager.getInstance().getStatus() != 2 && !isLandscape) {
                backView.setVisibility(GONE);
            } else {
                backView.setVisibility(VISIBLE);
            }
            // Example in landscape with status 3: (true || true) && 3 != 1 && true gives true, so
            // the title shows. In portrait with status 2: (false || false) gives false. Status 1
            // always hides the title, and so does type 1 in portrait.
            showTitle = (isLandscape || PlayViewStatusManager.getInstance().getStatus() != 2)
                    && PlayViewStatusManager.getInstance().getStatus() != 1
                    && !(orientationType == 1 && !isLandscape);
        }
        setTitleVisible(showTitle);
    }

    /**
     * Showing the title also applies FloatPlayerSwitch's top background to this bar; hiding it
     * removes the background entirely.
     */
    private void setTitleVisible(boolean isShow) {
        if (isShow) {
            titleView.setVisibility(VISIBLE);
            FloatPlayerSwitch.setTopBackground(this);
        } else {
            titleView.setVisibility(GONE);
            setBackgroundDrawable(null);
        }
    }

    /**
     * isLand is the activity's real orientation, while isLandscape and portrait are the caller's
     * flags. In a landscape activity, the back button shows if either flag is set, and the title
     * shows only if isLandscape is set. In a portrait activity, the back button shows and the
     * title is hidden.
     */
    public void updateVisibility(boolean isLandscape, boolean portrait) {
        boolean showTitle = false;
        boolean isLand = FullScreenHelper.isLandscape((Activity) getContext());
        if (getCurrentPlayStyle() == PlayStyle.Default) {
            if (isLand) {
                if (isLandscape || portrait) {
                    backView.setVisibility(View.VISIBLE);
                } else {
                    backView.setVisibility(View.GONE);
                }
                if (isLandscape) {
                    showTitle = true;
                }
            } else {
                backView.setVisibility(View.VISIBLE);
                showTitle = false;
            }
        } else {
            // In non-Default styles with a status other than 2, the back button is always hidden.
            // The title then shows only if isLandscape is set and the status is not 1. Status 2
            // follows the same rules as the Default style.
            if (PlayViewStatusManager.getInstance().getStatus() != 2) {
                backView.setVisibility(View.GONE);
                showTitle = isLandscape && (PlayViewStatusManager.getInstance().getStatus() != 1);
            } else {
                if (isLand) {
                    if (isLandscape || portrait) {
                        backView.setVisibility(View.VISIBLE);
                    } else {
                        backView.setVisibility(View.GONE);
                    }
                    if (isLandscape) {
                        showTitle = true;
                    }
                } else {
                    backView.setVisibility(View.VISIBLE);
                    showTitle = false;
                }
            }
        }
        setTitleVisible(showTitle);
    }

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        // Uses the same 300 ms rule as the bottom bar: an ignored click leaves lastClickTime
        // unchanged.
        if (System.currentTimeMillis() - lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 300) {
            //ignore two click in 300ms
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.player_top_back_img) {
            PlayListProvider provider = getCurrentPlayData();
            if (provider != null && provider.getCurrentVideo() != null) {
                // The statistic is reported only when a current video exists, because its id is
                // read from that video.
                new StatisticsBuilder().event("detail_return_click")
                        .putInt("navId", DeliverConfig.getInstance().navId)
                        .putString("video_id", provider.getCurrentVideo().getVideoId())
                        .report();
            }
            if (primaryPlayer != null) {
                primaryPlayer.dispatchEvent(PlayerEvent.user_keyBack, null);
            }
        }
        // Every accepted click, back or not, calls delayHideController(0).
        if (primaryPlayer != null) {
            primaryPlayer.delayHideController(0);
        }
    }

    private PlayListProvider getCurrentPlayData() {
        return primaryPlayer != null ? primaryPlayer.getCurrentPlayDataCenter() : null;
    }

    private PlayStyle getCurrentPlayStyle() {
        return primaryPlayer != null ? primaryPlayer.getCurrentPlayStyle() : null;
    }
}
