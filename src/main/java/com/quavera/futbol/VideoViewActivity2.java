package com.quavera.futbol;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavera.futbol.widget.ExoPlayerView;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * A channel whose live_url is a stream (HLS, DASH, SmoothStreaming or a plain file): it plays full
 * screen in an ExoPlayerView, pausing while the screen is away.
 */
public class VideoViewActivity2 extends AppCompatActivity {

    private ExoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new ExoPlayerView(this);
        setContentView(playerView);
        playerView.prepare(Uri.parse(getIntent().getStringExtra("live_url")));
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
        StartAppAd.showAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onDestroy() {
        playerView.onDestroy();
        super.onDestroy();
    }
}
