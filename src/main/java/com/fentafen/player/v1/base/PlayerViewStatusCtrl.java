/*
 * Tracks, in one shared instance, whether the player view is in its default state, embedded in a
 * list, or full screen. It answers feed and touch-interception questions from that status combined
 * with PlayerActivityV2.inPlayerActivityPlay. A separate flag records whether full screen was
 * entered from the list state, so the caller can return there.
 */
package com.fentafen.player.v1.base;

import androidx.annotation.IntDef;

import com.fentafen.player.lab.simpleplayer.PlayerActivityV2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//视频播放相关的业务逻辑的封装 ，让相关组件有档可循
public class PlayerViewStatusCtrl {

    public static final int PlayViewStatusInListView = 1;
    public static final int PlayViewStatusInFull = 2;
    public static final int PlayViewStatusInDefault = 3;

    @IntDef({PlayViewStatusInDefault, PlayViewStatusInListView, PlayViewStatusInFull})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerViewStatusDef {
    }

    private int playerViewStatus = PlayViewStatusInDefault;
    private boolean fullScreenFromInPlayListStatus;//是从inplayList状态 进入 full状态的

    private PlayerViewStatusCtrl() {

    }

    private static class InnerSingleHolder {
        static PlayerViewStatusCtrl instance = new PlayerViewStatusCtrl();
    }

    public static PlayerViewStatusCtrl getInstance() {
        if (InnerSingleHolder.instance == null) {
            synchronized (PlayerViewStatusCtrl.class) {
                if (InnerSingleHolder.instance == null) {
                    InnerSingleHolder.instance = new PlayerViewStatusCtrl();
                }
            }
        }
        return InnerSingleHolder.instance;
    }

    public void setPlayerViewStatus(@PlayerViewStatusDef int playerViewStatus) {

        this.playerViewStatus = playerViewStatus;
    }

    public int getPlayerViewStatus() {
        return playerViewStatus;
    }

    /**
     * Clears only the view status; the full-screen origin flag keeps its value until
     * resetFullScreenStatusCtrl is called.
     */
    public void reset() {
        playerViewStatus = PlayViewStatusInDefault;
    }

    public boolean isUserOnFeedList() {
        return (this.playerViewStatus == PlayViewStatusInDefault || this.playerViewStatus == PlayViewStatusInListView) && !PlayerActivityV2.inPlayerActivityPlay;
    }

    public boolean shouldInterceptRoot() {
        return this.playerViewStatus == PlayViewStatusInFull;
    }

    public boolean shouldInterceptGesture() {
        // Only list status outside the player activity lets gestures through; default, full, or
        // the player activity flag each cause interception.
        return this.playerViewStatus == PlayViewStatusInDefault || this.playerViewStatus == PlayViewStatusInFull || PlayerActivityV2.inPlayerActivityPlay;
    }

    public void onUserToFullScreen() {
        // Must run before the status is switched to full screen, because it reads the current
        // status. Called in list status (1) it sets the flag, and called in default status (3) it
        // clears it.
        this.fullScreenFromInPlayListStatus = this.playerViewStatus == PlayViewStatusInListView;
    }

    public void resetFullScreenStatusCtrl() {
        this.fullScreenFromInPlayListStatus = false;
    }

    public boolean shouldGoPlayListStatus() {
        return this.fullScreenFromInPlayListStatus;
    }
}
