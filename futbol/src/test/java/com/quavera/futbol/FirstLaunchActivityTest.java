/*
 * Checks the intro screen against the shipped data and against a missing data file. In both cases
 * it must end by opening MainActivity and finishing itself. With data, it first plays the clip
 * named in the data, and the test fires the clip's completion by hand.
 */
package com.quavera.futbol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The intro: it plays the clip of the Video_intro document and, when the clip ends, opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FirstLaunchActivityTest {

    @Test
    public void introPlaysTheRemoteClipThenOpensTheHomeScreen() {
        FutbolTestData.useShipped();
        FirstLaunchActivity activity = Robolectric.buildActivity(FirstLaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        VideoView video = activity.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        // The shadow reports the URI that was given to the VideoView, which is taken from the
        // shipped data.
        assertEquals("https://media.example/intro/bienvenida.mp4", shadow.getVideoURIString());

        // The shadow never plays the clip, so the completion listener is called directly with no
        // MediaPlayer.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introWithoutBackendGoesOnToTheHomeScreen() throws Exception {
        // Points the data property at a file that does not exist, so no documents can be read.
        FutbolTestData.noBackend();
        FirstLaunchActivity activity = Robolectric.buildActivity(FirstLaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Restores the shipped data for tests that run later in the same JVM.
        FutbolTestData.useShipped();
    }
}
