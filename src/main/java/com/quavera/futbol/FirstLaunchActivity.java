/*
 * Plays an intro clip on first launch, then hands over to MainActivity. onCreate sets the layout
 * and calls getData, which subscribes to one Firestore document whose "clip" field gives the video
 * address. getData also gives the VideoView playback controls and immersive full screen, starts
 * playback and opens MainActivity when playback completes; a listener error opens MainActivity at
 * once instead. The registration is kept in a field so onDestroy can remove it, and every pause
 * shows a StartApp ad.
 */
package com.quavera.futbol;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.startapp.sdk.adsbase.StartAppAd;

public class FirstLaunchActivity extends AppCompatActivity {

    FirebaseFirestore db = FirebaseFirestore.getInstance();
    private ListenerRegistration introRegistration;

    @Override
    protected void onPause() {
        super.onPause();
        StartAppAd.showAd(this);
    }

    private void getData(){

        VideoView videoView = findViewById(R.id.videoView);
        // One-element array so the lambda can store the address, since a lambda may only capture
        // effectively final locals.
        final String[] url = new String[1];

        // The snapshot listener fires with the current document and again on each change, so every
        // change resets the video address.
        introRegistration = db.collection("Video_intro").document("TAHOnxj73nglAqIeXkp1")
                .addSnapshotListener((documentSnapshot, e) -> {
                    if (e != null) {
                        startActivity(new Intent(FirstLaunchActivity.this, MainActivity.class));
                        finish();
                        return;
                    }
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        url[0] = documentSnapshot.getData().get("clip").toString();
                        videoView.setVideoURI(Uri.parse(url[0]));
                    }
                });

        MediaController mediaController = new MediaController(FirstLaunchActivity.this);
        mediaController.setAnchorView(videoView);
        //set media controller object for a video view
        videoView.setMediaController(mediaController);
        //Immersive full screen while the intro plays
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //start a video
        videoView.start();
        //Open the main screen when the video finished
        videoView.setOnCompletionListener((mp) -> {
            startActivity(new Intent(FirstLaunchActivity.this, MainActivity.class));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_video);

        getData();
    }

    @Override
    protected void onDestroy() {
        // Removing the registration stops snapshots from reaching a destroyed activity and its
        // VideoView.
        if (introRegistration != null) {
            introRegistration.remove();
        }
        super.onDestroy();
    }
}
