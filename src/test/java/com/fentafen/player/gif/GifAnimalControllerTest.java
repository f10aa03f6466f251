package com.fentafen.player.gif;

import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.rastermillv2.FrameSequenceDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.player.R;
import com.fentafen.player.comment.Session;
import com.fentafen.player.friends.OseaFriendDetailsActivity;
import com.fentafen.testsupport.TestServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A picture post whose third picture is a GIF (seed post 1032): once the card shows, the GIF plays in
 * its cell; when its loops end the controller starts it again, with the GIF label hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a 720 x 1280 window, the size the test lays the screen out at
public class GifAnimalControllerTest {

    @Before
    public void setUp() {
        // windows show as on a device, where a shown ImageView tells its drawable that it is visible
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        TestServer.pointApp();
        Session.signIn("106");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Test
    public void gifCoverPlaysInThePostCardAndStartsAgainWhenItEnds() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeDisptachImpl.schemeJumpInfo(home, "osea://web/a?aid=1032", 0);
        OseaFriendDetailsActivity activity = Robolectric.buildActivity(OseaFriendDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        ImageView[] gif = new ImageView[1];
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            gif[0] = findGif(root);
            return gif[0] != null && gif[0].getDrawable() instanceof FrameSequenceDrawable;
        });
        FrameSequenceDrawable drawable = (FrameSequenceDrawable) gif[0].getDrawable();
        assertTrue(drawable.isRunning());
        assertEquals(1000, drawable.getDuration());

        // a one-second GIF plays twice and stops, then the controller starts it again, its GIF label hidden
        ShadowChoreographer.setPaused(true); // frames wait for the clock instead of moving it
        long started = SystemClock.uptimeMillis();
        while (drawable.isRunning() && SystemClock.uptimeMillis() - started < 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertFalse(drawable.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(drawable.isRunning());
        View cell = (View) gif[0].getParent();
        assertEquals(View.GONE, cell.findViewById(R.id.friend_ui_preview_gif_label).getVisibility());
    }

    private static ImageView findGif(View v) {
        if (v.getId() == R.id.friend_ui_preview_img_gif && v.getVisibility() == View.VISIBLE) {
            return (ImageView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ImageView found = findGif(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
