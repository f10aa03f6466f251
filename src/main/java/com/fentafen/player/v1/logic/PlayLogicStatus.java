/*
 * Holds the flags of one playback session: whether a video is preparing or has started, why it was
 * paused (network, phone, share, user present, background), whether the user or the network
 * stopped it, and its auto-play-next, next-video and error state. Callers flip single flags
 * through the setters and read them back through the getters. onInitToPlay is the reset before
 * each new video, and onEndPlay is a smaller reset when playback ends. Flags that neither reset
 * touches stay as they are across videos until a caller changes them: background, resume, cellular
 * and user-stop.
 */
package com.fentafen.player.v1.logic;

import com.fentafen.commonbusiness.global.Logic;

public class PlayLogicStatus {
    private boolean isInBackground = false;
    private boolean isPreparePlay = false;
    private boolean hasPlay = false;
    private boolean isPauseForNetwork = false;
    private boolean isPauseForBackground = false;
    /**
     * Neither the restart-on-resume nor the reload-on-resume flag is cleared by onInitToPlay or
     * onEndPlay, so whoever acts on a resume must set it back to false itself.
     */
    private boolean needReStartPlayOnResume = false;
    private boolean needReLoadVideoOnResume = false;
    /**
     * This is only the per-instance permission; isUserAllowedPlayOnCellularNetwork also consults a
     * global flag, so clearing this field alone does not deny cellular play.
     */
    private boolean isUseAllowedPlayOnCellularNetwork = false;
    /**
     * Not touched by either reset method, so a user stop survives into the next video until
     * setUserStop(false) is called.
     */
    private boolean isUserStop = false;
    /**
     * Cleared by onInitToPlay but kept by onEndPlay, so a network stop can still be read after the
     * video ends, until the next one is prepared.
     */
    private boolean isStopForNetwork = false;
    private boolean isPauseForPhone = false;
    private boolean isPauseForShare = false;
    private boolean isShowingAutoPlayNext = false;
    private boolean hasStopAutoPlayNextBecauseUserAction = false;
    private boolean isPauseForUserPresent = false;
    /**
     * 是否请求过下一条视频
     */
    private boolean userRequestNextVideoData = false;
    /**
     * 标记错误处理时是否调用了结束播放操作
     */
    private boolean hasHandleOnMediaError = false;
    /*
     * 播放器播放错误代码
     * code == 0 没有错误
     */
    private int playErrorCode = 0;

    /**
     * 是否是假装来自远端
     */
    private boolean isPretendFromRemote = false;

    /**
     * A value of 0 means no error; both onInitToPlay and onEndPlay put it back to 0.
     */
    public int getPlayErrorCode() {
        return playErrorCode;
    }

    public boolean isHasHandleOnMediaError() {
        return hasHandleOnMediaError;
    }



    public boolean isHasPlay() {
        return hasPlay;
    }

    public boolean isHasStopAutoPlayNextBecauseUserAction() {
        return hasStopAutoPlayNextBecauseUserAction;
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    public boolean isNeedReLoadVideoOnResume() {
        return needReLoadVideoOnResume;
    }

    public boolean isNeedReStartPlayOnResume() {
        return needReStartPlayOnResume;
    }

    public boolean isPauseForBackground() {
        return isPauseForBackground;
    }

    public boolean isPauseForNetwork() {
        return isPauseForNetwork;
    }

    public boolean isPauseForPhone() {
        return isPauseForPhone;
    }

    public boolean isPauseForShare() {
        return isPauseForShare;
    }

    public boolean isPauseForUserPresent() {
        return isPauseForUserPresent;
    }

    public boolean isPreparePlay() {
        return isPreparePlay;
    }



    public boolean isPretendFromRemote() {
        return isPretendFromRemote;
    }

    public boolean isShowingAutoPlayNext() {
        return isShowingAutoPlayNext;
    }

    public boolean isStopForNetwork() {
        return isStopForNetwork;
    }

    /**
     * True when either this instance's flag or the global Logic flag is set; e.g. local false and
     * global true gives true.
     */
    public boolean isUserAllowedPlayOnCellularNetwork() {
        return isUseAllowedPlayOnCellularNetwork || Logic.isUseAllowedPlayOnCellularNetwork;
    }

    public boolean isUserRequestNextVideoData() {
        return userRequestNextVideoData;
    }

    public boolean isUserStop() {
        return isUserStop;
    }

    /**
     * Clears the started and preparing flags, every pause reason except background, the
     * pretend-remote flag and the error code. It leaves the network-stop, auto-play-next,
     * next-video-request and media-error-handled flags as they were, so end-of-play handling can
     * still read them.
     */
    public void onEndPlay() {
        isPauseForNetwork = false;
        hasPlay = false;
        isPreparePlay = false;
        isPauseForPhone = false;
        isPauseForShare = false;
        isPauseForUserPresent = false;
        isPretendFromRemote = false;
        playErrorCode = 0;
    }

    /**
     * Call before each new video: the session becomes preparing but not yet playing.
     * Auto-play-next, next-video-request and media-error-handled state are reset as well, so
     * nothing from the previous video leaks into this one.
     */
    public void onInitToPlay() {
        isPauseForNetwork = false;
        hasPlay = false;
        isPreparePlay = true;
        isStopForNetwork = false;
        isPauseForPhone = false;
        isPauseForShare = false;
        isPauseForUserPresent = false;
        isShowingAutoPlayNext = false;
        hasStopAutoPlayNextBecauseUserAction = false;
        userRequestNextVideoData = false;
        hasHandleOnMediaError = false;
        isPretendFromRemote = false;
        playErrorCode = 0;
    }

    public void setHasHandleOnMediaError(boolean hasHandleOnMediaError) {
        this.hasHandleOnMediaError = hasHandleOnMediaError;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public void setHasStopAutoPlayNextBecauseUserAction(boolean hasStopAutoPlayNextBecauseUserAction) {
        this.hasStopAutoPlayNextBecauseUserAction = hasStopAutoPlayNextBecauseUserAction;
    }

    public void setInBackground(boolean inBackground) {
        isInBackground = inBackground;
    }

    public void setNeedReLoadVideoOnResume(boolean needReLoadVideoOnResume) {
        this.needReLoadVideoOnResume = needReLoadVideoOnResume;
    }

    public void setNeedReStartPlayOnResume(boolean needReStartPlayOnResume) {
        this.needReStartPlayOnResume = needReStartPlayOnResume;
    }

    public void setPauseForBackground(boolean pauseForBackground) {
        isPauseForBackground = pauseForBackground;
    }

    public void setPauseForNetwork(boolean pauseForNetwork) {
        isPauseForNetwork = pauseForNetwork;
    }

    public void setPauseForPhone(boolean pauseForPhone) {
        isPauseForPhone = pauseForPhone;
    }

    public void setPauseForShare(boolean pauseForShare) {
        isPauseForShare = pauseForShare;
    }

    public void setPauseForUserPresent(boolean pauseForUserPresent) {
        isPauseForUserPresent = pauseForUserPresent;
    }

    public void setPlayErrorCode(int playErrorCode) {
        this.playErrorCode = playErrorCode;
    }

    public void setPreparePlay(boolean preparePlay) {
        isPreparePlay = preparePlay;
    }

    public void setPretendFromRemote(boolean pretendFromRemote) {
        isPretendFromRemote = pretendFromRemote;
    }

    public void setShowingAutoPlayNext(boolean showingAutoPlayNext) {
        isShowingAutoPlayNext = showingAutoPlayNext;
    }

    public void setStopForNetwork(boolean stopForNetwork) {
        isStopForNetwork = stopForNetwork;
    }

    /**
     * Changes only the local flag; the getter still returns true while the global Logic flag is
     * set.
     */
    public void setUserAllowedPlayOnCellularNetwork(boolean userAllowedPlayOnCellularNetwork) {
        isUseAllowedPlayOnCellularNetwork = userAllowedPlayOnCellularNetwork;
    }

    public void setUserRequestNextVideoData(boolean userRequestNextVideoData) {
        this.userRequestNextVideoData = userRequestNextVideoData;
    }

    public void setUserStop(boolean userStop) {
        isUserStop = userStop;
    }
}
