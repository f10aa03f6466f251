package com.fentafen.publish;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A trimmed video as a user posts it from the home screen: the rotate page cuts the clip (the
 * export path) before the editor opens on the cut, and the server lists the post with the cut's
 * length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoCutPostTest {

    @Before
    public void setUp() throws Exception {
        VideoPostTest.device();
    }

    @Test
    public void aTrimmedClipIsCutOnTheRotatePageAndListedWithItsLength() throws Exception {
        JsonObject video = VideoPostTest.publish(VideoPostTest.publishPage(true), "Evening swim");
        int seconds = Integer.parseInt(video.getAsJsonObject("basic").get("duration").getAsString());
        assertTrue(seconds > 0 && seconds < 9);
    }
}
