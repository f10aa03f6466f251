package com.fentafen.player.photo;

import static com.fentafen.player.comment.Session.server;
import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fentafen.player.R;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The picture viewer opened on the second picture of a picture post (as a cover tap opens it by
 * id): the post's three pictures are paged with "2/3" shown, and a like reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        Session.signIn("104");
    }

    @Test
    public void picturesPageAndLikeReachesTheServer() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoDetailActivity.startPhotoDetailAction(home, 1, "1032");
        Intent intent = shadowOf(home).getNextStartedActivity();
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.id_viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.osp_pic_content_tv)).getText().toString().trim());

        activity.findViewById(R.id.movie_like_tx).performClick();
        waitFor(() -> false);
        assertTrue(server("user/favorites", "userId=104").toString().contains("\"1032\""));
    }
}
