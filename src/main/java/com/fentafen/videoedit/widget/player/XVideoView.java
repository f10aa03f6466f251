/*
 * The constructor takes VideoView's MediaPlayer listener slots once and forwards each event to the
 * single OnXVideoViewListener. start and pause are overridden to report start and stop themselves.
 * Each forward checks listener for null, so events before setOnVideoViewListener or after destroy
 * are dropped. start first checks the network: with monitoring on, a video not marked local and a
 * callback set, an active mobile connection runs the callback. Playback then starts in every case.
 */
package com.fentafen.videoedit.widget.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The platform VideoView with one listener for its whole life (prepared, start, stop, completion,
 * error, info). For an online video it can tell when playback starts on a mobile network.
 */
public class XVideoView extends VideoView {

    public interface OnXVideoViewListener {

        void onVideoPrepared();

        void onVideoStart();

        void onVideoStop();

        void onVideoCompletion();

        void onVideoError(int errorIndex);

        void onVideoInfo(int infoIndex);
    }

    private OnXVideoViewListener listener;
    private boolean localVideo;
    /**
     * Off until setMobileNetworkMonitoring turns it on together with the callback.
     */
    private boolean monitorMobileNetwork;
    private Runnable onMobileNetwork;

    public XVideoView(Context context) {
        this(context, null);
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These setters fill VideoView's own listener slots, so setting one of them again on this
        // view replaces the forwarding.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) listener.onVideoPrepared();
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) listener.onVideoCompletion();
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) listener.onVideoError(what);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own. Only what is passed on; extra is dropped.
                return true;
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener != null) listener.onVideoInfo(what);
                // false leaves the info unhandled here; only what is passed on.
                return false;
            }
        });
    }

    public void setOnVideoViewListener(OnXVideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * A local file needs no network.
     */
    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    /**
     * When on, starting an online video on a mobile network runs onMobileNetwork.
     */
    public void setMobileNetworkMonitoring(boolean monitor, Runnable onMobileNetwork) {
        this.monitorMobileNetwork = monitor;
        this.onMobileNetwork = onMobileNetwork;
    }

    @Override
    public void start() {
        if (monitorMobileNetwork && !localVideo && onMobileNetwork != null && isMobileNetwork()) {
            // Runs on the calling thread before super.start and does not hold back playback.
            onMobileNetwork.run();
        }
        super.start();
        // Fires on every start call, also before the video is prepared, when VideoView only
        // records the request.
        if (listener != null) listener.onVideoStart();
    }

    @Override
    public void pause() {
        super.pause();
        // Reported after every pause call, even when nothing was playing.
        if (listener != null) listener.onVideoStop();
    }

    /**
     * Opens the video again (after the page was in the background) and plays it.
     */
    public void resumeStart() {
        // resume reopens the video source; start then plays it through the network check in start.
        resume();
        start();
    }

    public void destroy() {
        stopPlayback();
        // Callbacks after this, such as a later pause, find no listener.
        listener = null;
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network counts, so Wi-Fi or no connection gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
