/*
 * Puts a BlurredView into a live activity and gives it a 40 by 40 red picture with one blue pixel.
 * The plain image must show that exact bitmap straight away. The test then waits up to about two
 * seconds for the blurred image to receive a drawable, which must be a different bitmap and start
 * fully transparent. Finally, setBlurredLevel(0.7f) must set that image's alpha to 0.7.
 */
package com.pelteno.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fentafen.commonview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * BlurredView shows the picture at once and its blurred copy (made off the main thread) over it, hidden
 * until the caller raises the blur level.
 */
@RunWith(RobolectricTestRunner.class)
public class BlurredViewTest {

    @Test
    public void blurredCopyArrivesTransparentAndTheLevelShowsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlurredView view = new BlurredView(activity);
        activity.setContentView(view);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.setPixel(20, 20, Color.BLUE);
        view.setOriginBitmap(picture);
        assertEquals(picture, ((BitmapDrawable) view.getOriginView().getDrawable()).getBitmap());

        ImageView blurred = view.findViewById(R.id.blurredview_blurred_img);
        // The real sleep gives the background work time to run. Idling the main looper then
        // delivers its result to the view. The loop stops after 100 rounds of 20 ms.
        for (int i = 0; i < 100 && blurred.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(blurred.getDrawable());
        // The blurred copy must be a new bitmap, not the picture object passed in.
        assertNotSame(picture, ((BitmapDrawable) blurred.getDrawable()).getBitmap());
        // Before any level is set, the blurred copy is present but fully transparent.
        assertEquals(0f, blurred.getAlpha(), 0.001f);
        view.setBlurredLevel(0.7f);
        assertEquals(0.7f, blurred.getAlpha(), 0.001f);
    }
}
