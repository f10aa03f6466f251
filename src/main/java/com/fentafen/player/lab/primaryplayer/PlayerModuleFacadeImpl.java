/*
 * Gives the square feed, the friends pages and the inline players an API of aliases over the
 * inherited facade. Each call forwards straight to one inherited method, so pairs such as init and
 * onCreate, release and onDestroy, or getOption and queryInt behave the same. The page type given
 * at construction picks the play style. No state is added here.
 */
package com.fentafen.player.lab.primaryplayer;

import android.app.Activity;
import android.os.Bundle;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.player.lab.simpleplayer.PlayListProvider;

/**
 * The facade as the square feed, the friends pages and the inline players call it: page type,
 * lifecycle, load and play, options and commands, each mapped onto PlayerModuleFacade.
 */
public class PlayerModuleFacadeImpl extends PlayerModuleFacade {

    public PlayerModuleFacadeImpl(Activity activity, PlayPageType pageType, int pageDef) {
        // Converts the page type by name; every PlayPageType constant has a PlayStyle of the same
        // name, so only a null pageType fails, with NullPointerException.
        super(activity, PlayStyle.valueOf(pageType.name()), pageDef);
    }

    public void setEventListener(PlayerEventListener listener) {
        // Both setters store into the same slot, so the last call wins.
        setPlayEventListener(listener);
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        setPlayEventListener(listener);
    }

    public void init() {
        // init and onCreate both run onLifeCycleCreate, so calling both runs it twice; release and
        // onDestroy pair up the same way.
        onLifeCycleCreate();
    }

    public void onCreate() {
        onLifeCycleCreate();
    }

    public void onStart() {
        onLifeCycleStart();
    }

    public void onResume() {
        onLifeCycleResume();
    }

    public void onPause() {
        onLifeCyclePause();
    }

    public void onStop() {
        onLifeCycleStop();
    }

    public void release() {
        onLifeCycleDestroy();
    }

    public void onDestroy() {
        onLifeCycleDestroy();
    }

    public void onConfigChanged() {
        onConfigurationChanged();
    }

    public void setPlayerView(PolyView polyView) {
        initView(polyView);
    }

    public void setPlayerSize(int width, int height) {
        updatePlayerAreaSize(width, height);
    }

    public void setVideoModel(VideoModel videoModel, int playIndex, Bundle extra) {
        // The extra bundle is not used and no playlist is passed; loadVideo does exactly the same.
        setPlayData(videoModel, playIndex, null);
    }

    public void loadVideo(VideoModel videoModel, int playIndex, Bundle extra) {
        setPlayData(videoModel, playIndex, null);
    }

    /**
     * Plays the given model, or the one already set when it is null.
     */
    public void startPlay(VideoModel videoModel, int playFrom, Bundle extraData) {
        executePlay(videoModel, playFrom, extraData);
    }

    public void play(VideoModel videoModel, int playFrom, Bundle extraData) {
        executePlay(videoModel, playFrom, extraData);
    }

    public void play() {
        // Passes a null model, play source 0 and no extras; onRepeatClick makes the same call.
        executePlay(null, 0, null);
    }

    public void onRepeatClick() {
        executePlay(null, 0, null);
    }

    public void pausePlayback() {
        pausePlay();
    }

    public void resumePlayback() {
        startPlay();
    }

    public void resumePlay() {
        startPlay();
    }

    public void stopPlayback(int reason) {
        // The reason goes straight to coolDown as its type; stopPlay and changePlayState make the
        // same call.
        coolDown(reason);
    }

    public void stopPlay(int reason) {
        coolDown(reason);
    }

    public void changePlayState(int state) {
        coolDown(state);
    }

    public int getOption(int option) {
        // Sent with no arguments; setOption and sendCommand forward their arguments.
        return simpleCommand(option);
    }

    public int queryInt(int option) {
        return simpleCommand(option);
    }

    public int setOption(int option, Object... args) {
        return simpleCommand(option, args);
    }

    public int sendCommand(int command, Object... args) {
        return simpleCommand(command, args);
    }

    public PlayListProvider getPlayListProvider() {
        // The current play data serves as the playlist provider; getPlayContext returns the same
        // object.
        return getCurrentPlayData();
    }

    public PlayListProvider getPlayContext() {
        return getCurrentPlayData();
    }

    public String getExtra() {
        // getExtra and getPlayInfo both return the debug text.
        return getDebugInfo();
    }

    public String getPlayInfo() {
        return getDebugInfo();
    }
}
