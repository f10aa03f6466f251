/*
 * Manages a playback window that restores immersive mode 1.5 seconds after the navigation bar
 * reappears or the window becomes visible again. This only happens while the view is active on an
 * Activity in the Square or Default page mode. Callers set the mode through activeWho or
 * setPlayerMode before setActiveStatus, because activation is refused while the mode is unset or
 * unsupported. The system UI listener and the window visibility callback share one delayed
 * runnable, and that runnable applies immersion only in landscape.
 */
package com.fentafen.player.lab.primaryplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.pelteno.view.ListViewUtils;
import com.fentafen.utils.system.FullScreenHelper;

import com.fentafen.core.util.Logger;

/**
 * 代表了一个播放窗口
 */
public class PolyView extends FrameLayout implements View.OnSystemUiVisibilityChangeListener {

    private PlayPageType playerMode;
    private boolean isActiveStatus = false;
    private int lastUiVisibility;
    /**
     * Delay before immersive mode is re-entered; each new trigger restarts it.
     */
    private final int hideDelayMs = 1500;

    public PolyView(Context context) {
        this(context, null);
    }

    public PolyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActiveStatus(boolean isActive){
        if(getContext() instanceof Activity && isModeSupported(playerMode)){
            isActiveStatus = isActive;
            if(isActiveStatus){
                setOnSystemUiVisibilityChangeListener(this);
            }else{
                setOnSystemUiVisibilityChangeListener(null);
            }
        }else{
            // Any other context or mode forces the view inactive, so window visibility changes are
            // ignored as well.
            isActiveStatus = false;
        }
    }

    private boolean isModeSupported(PlayPageType mode){
        return mode == PlayPageType.Square || mode == PlayPageType.Default;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if(Logger.isDebug()){
            Logger.debug("playerControlLogic", "system ui visibility change " + visibility + "; isActiveStatus = " + isActiveStatus);
        }
        // Bits that differ from the last reported flags. For example, last 2 (HIDE_NAVIGATION) and
        // now 0 gives diff 2 with the bit cleared, so the bar has just reappeared and a hide is
        // scheduled; going from 0 to 2 sets the bit and is ignored.
        int diff = (lastUiVisibility ^ visibility);
        // Stored before the checks so the next comparison uses the latest flags even when this
        // event is ignored.
        lastUiVisibility = visibility;
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION 被移除
        if(!isModeSupported(playerMode) || (diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0){
            if(Logger.isDebug()){
                Logger.debug("playerControlLogic", "system ui visibility change ignore");
            }
            return ;
        }
        if(Logger.isDebug()){
            Logger.debug("playerControlLogic", "system ui visibility execute change");
        }
        // Cancelling first leaves at most one pending runnable, so rapid events push the hide back
        // instead of firing repeatedly.
        removeCallbacks(hideUiRunnable);
        postDelayed(hideUiRunnable, hideDelayMs);
    }
    
    private Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            // The cast relies on setActiveStatus registering the listener only for an Activity
            // context.
            if(FullScreenHelper.isLandscape((Activity) getContext())){
                if(Logger.isDebug()){
                    Logger.debug("playerControlLogic", "visibility change execute");
                }
                ListViewUtils.setImmersive((Activity) getContext(), true);
            }else{
                if(Logger.isDebug()){
                    Logger.debug("playerControlLogic", "visibility change ignore because vertical");
                }
            }

        }
    };
    

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(Logger.isDebug()){
            Logger.debug("playerControlLogic", "window visibility change " + visibility + "; isActiveStatus = " + isActiveStatus);
        }
        
        if(playerMode == PlayPageType.Float && visibility == View.GONE){
            Log.e("playerControlLogic", "no permission show float player !!!!");
        }
        if(!(getContext() instanceof Activity) || !isModeSupported(playerMode)){
            if(Logger.isDebug()){
                Logger.debug("playerControlLogic", "window visibility change ignore for " + playerMode);
            }
            return;
        }
        
        if(visibility != View.VISIBLE || !isActiveStatus){
            if(Logger.isDebug()){
                Logger.debug("playerControlLogic", "window visibility change ignore");
            }
            return ;
        }
        if(Logger.isDebug()){
            Logger.debug("playerControlLogic", "window visibility change execute");
        }
        removeCallbacks(hideUiRunnable);
        postDelayed(hideUiRunnable, hideDelayMs);
    }

    /**
     * The player style that now uses this view, as its page mode (a plain view counts as the
     * default page).
     */
    public void activeWho(PlayStyle playStyle, int playType) {
        // Enum.valueOf throws IllegalArgumentException if PlayPageType has no constant with the
        // same name as the style.
        setPlayerMode(playStyle == PlayStyle.View ? PlayPageType.Default : PlayPageType.valueOf(playStyle.name()), playType);
    }

    public void setPlayerMode(PlayPageType playerMode, int enter_from){
        this.playerMode = playerMode;
    }
}
