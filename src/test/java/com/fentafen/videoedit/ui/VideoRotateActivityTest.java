package com.fentafen.videoedit.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fentafen.videoedit.R;
import com.fentafen.videoedit.business.media.data.Video;
import com.fentafen.videoedit.business.media.data.capture.RecordWorksInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The rotate page as the album opens it for a picked video: it shows the clip and draws (real graphics:
 * its range bars draw bitmaps decoded from drawables).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRotateActivityTest {

    @Test
    public void aPickedVideoOpensTheRotatePageThatDraws() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        Files.write(clip.toPath(), new byte[64]);
        Video video = new Video();
        video.setFilePath(clip.getPath());
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(video);
        RecordWorksInfo works = new RecordWorksInfo();
        works.setVideoList(videos);
        works.setShootId("shoot-1");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), VideoRotateActivity.class.getName())
                .putExtra("recording_wroks", works);

        VideoRotateActivity page = Robolectric.buildActivity(VideoRotateActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && page.findViewById(R.id.video_cutter_view) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(page.findViewById(R.id.video_cutter_view));
        View root = page.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
