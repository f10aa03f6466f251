package com.fentafen.publish;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

    @Test
    public void theTrimBarStaysWhenALongClipTrimmedAtItsStartIsRotated() throws Exception {
        Activity rotate = VideoPostTest.rotatePage(1);
        View range = rotate.findViewById(com.fentafen.videoedit.R.id.video_cutter_view);
        RecyclerView strip = range.findViewById(com.fentafen.videoedit.R.id.thumbnail_list);
        // the range's start handle of the 14 s clip dragged on by 6 s (100 px a second)
        VideoPostTest.dragRangeStart(rotate, 600);
        VideoPostTest.settle();
        rotate.findViewById(com.fentafen.videoedit.R.id.tv_rotate).performClick();
        VideoPostTest.settle();
        // the clip opens again: the bar shows it scrolled on to the trimmed start
        assertTrue(range.isShown());
        assertTrue(strip.computeHorizontalScrollOffset() > 0);
    }
}
