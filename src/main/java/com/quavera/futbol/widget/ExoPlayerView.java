/*
 * Embeds a video player in a layout: each constructor adds a PlayerView child and builds one
 * player that starts as soon as media is ready, scales video to fit and fills the view. prepare
 * picks a media source from the address's inferred stream type, loaded over HTTP with ten-second
 * timeouts, and hands it to the player. The host forwards its lifecycle to onPause, onResume and
 * onDestroy, which toggle play-when-ready and release the player, so onDestroy has to come last.
 */
package com.quavera.futbol.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.quavera.futbol.R;

public class ExoPlayerView extends FrameLayout implements Player.Listener {

    /**
     * Created once per view in whichever constructor runs, and used by prepare and every lifecycle
     * method.
     */
    private SimpleExoPlayer simpleExoPlayer;

    /**
     * The four constructors repeat the same setup, so any change to player defaults has to be made
     * in each of them.
     */
    public ExoPlayerView(@NonNull Context context) {
        super(context);

        PlayerView playerView = new PlayerView(context);
        addView(playerView);

        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        // Registering the view as listener is what routes playback failures to onPlayerError.
        simpleExoPlayer.addListener(this);
        // Playback begins on its own once prepare has buffered enough media, without a separate
        // play call.
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        playerView.setPlayer(simpleExoPlayer);
        // RESIZE_MODE_FILL stretches the picture to the view's bounds whatever the video's aspect
        // ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    public ExoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        PlayerView playerView = new PlayerView(context);
        addView(playerView);

        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);


        playerView.setPlayer(simpleExoPlayer);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    public ExoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        PlayerView playerView = new PlayerView(context);
        addView(playerView);

        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        playerView.setPlayer(simpleExoPlayer);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    public ExoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        PlayerView playerView = new PlayerView(context);
        addView(playerView);

        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);


        playerView.setPlayer(simpleExoPlayer);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    /**
     * After release the player cannot play again, so this is only for when the host is finished
     * with the view.
     */
    public void onDestroy(){
        simpleExoPlayer.release();
    }

    /**
     * Pausing keeps the loaded media and position, so onResume continues where playback stopped.
     */
    public void onPause(){
        simpleExoPlayer.setPlayWhenReady(false);
    }

    /**
     * Failures are only logged; the player stays in its failed state and nothing retries.
     */
    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        Log.e("ExoPlayer", "error ", error);

    }

    public void onResume(){
        simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Each call replaces whatever the player had before, and it must not be called after
     * onDestroy.
     */
    public void prepare(Uri uri){


        // Every source type below shares this factory, so the timeouts and the redirect policy,
        // which lets HTTP and HTTPS redirect to each other, apply to manifests and segments alike.
        DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(getContext(), getContext().getString(R.string.app_name)))
                .setConnectTimeoutMs(10000) // connection timeout
                .setReadTimeoutMs(10000) // read timeout
                .setAllowCrossProtocolRedirects(true); // allow cross-protocol redirects

        BaseMediaSource mediaSource = null;

        // The type comes from the path's extension: a path ending in .m3u8 gives TYPE_HLS, .mpd
        // gives TYPE_DASH, and an unrecognised ending gives TYPE_OTHER, which is played
        // progressively.
        switch (Util.inferContentType(uri)){
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(defaultHttpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(defaultHttpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(defaultHttpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_RTSP:
                // No source is built for RTSP, so the null check below returns without preparing.
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(defaultHttpDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            default:
                Log.d("ExoPlayer", "Fuente desconocida");
                break;
        }

        // Reached for RTSP and unknown types; the player keeps its previous media and the caller
        // gets no error.
        if (mediaSource == null) {
            return;
        }

        simpleExoPlayer.prepare(mediaSource);
    }
}
