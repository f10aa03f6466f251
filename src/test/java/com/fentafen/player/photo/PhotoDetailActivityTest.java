/*
 * Opens the picture viewer on post 1032 through its start helper, as user 104, and checks it
 * against the local test server. openPost1032 builds a plain host activity, captures the intent
 * the helper starts, builds the viewer from that intent, and then waits until the pager holds
 * three pages; both tests start from that point. The first test follows a like, a save to DCIM and
 * the comment page. The second checks that a double tap changes the image matrix and that a second
 * double tap restores it.
 */
package com.fentafen.player.photo;

import static com.fentafen.player.comment.Session.server;
import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.player.R;
import com.fentafen.player.comment.CommentPageContainerTest;
import com.fentafen.player.comment.OseaCommentManagerFragment;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;
import com.pelteno.view.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * The picture viewer opened on the second picture of a picture post (as a cover tap opens it by
 * id): the post's three pictures are paged with "2/3" shown, a like reaches the server, the shown
 * picture is saved to the album, and the comment button opens the post's comments, where a
 * comment can be written.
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
        PhotoDetailActivity activity = openPost1032();
        ViewPager pager = activity.findViewById(R.id.id_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The helper was given index 1, so the second page is current and the counter reads 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.osp_pic_content_tv)).getText().toString().trim());

        activity.findViewById(R.id.movie_like_tx).performClick();
        // The condition never holds, so this waits as long as waitFor allows, which gives the like
        // request time to reach the server before the favorites are read.
        waitFor(() -> false);
        assertTrue(server("user/favorites", "userId=104").toString().contains("\"1032\""));

        // save: with the storage permission the shown picture is downloaded into DCIM
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.osp_pic_content_save_txt).performClick();
        // The saved file's name starts with the hash code of the shown picture's full address on
        // the server.
        String name = String.valueOf((TestServer.server().baseUrl() + "img/cover-1032-2.png").hashCode());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Waits until DCIM lists such a file; list() is null while the folder does not exist.
        waitFor(() -> dcim.list() != null && Arrays.stream(dcim.list()).anyMatch(f -> f.startsWith(name)));
        assertTrue(Arrays.stream(dcim.list()).anyMatch(f -> f.startsWith(name)));

        // comments: the comment button opens the post's comment page
        activity.findViewById(R.id.movie_comment_tx).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        // The comment page is the generic titled activity, and its page extra names the fragment
        // it shows.
        assertEquals(OseaCommentManagerFragment.class.getName(), comments.getStringExtra("page"));
        CommonWithTitleActivity page = Robolectric.buildActivity(CommonWithTitleActivity.class, comments).setup().get();
        // Waits for the comment input to be in the page before it is tapped.
        waitFor(() -> page.findViewById(R.id.player_module_player_input_comment_tx) != null);
        page.findViewById(R.id.player_module_player_input_comment_tx).performClick();
        CommentPageContainerTest.write("Nice stalls");
        // Again the wait runs to its limit before the stored comment is checked.
        waitFor(() -> false);
        assertNotNull(CommentPageContainerTest.stored("1032", "Nice stalls"));
    }

    /** The viewer as a cover tap opens it on picture post 1032, once its three pages are there. */
    private static PhotoDetailActivity openPost1032() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoDetailActivity.startPhotoDetailAction(home, 1, "1032");
        Intent intent = shadowOf(home).getNextStartedActivity();
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.id_viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        return activity;
    }

    /** Two taps at (x, y) within the double-tap time. */
    private static void doubleTap(View view, float x, float y) {
        // The second press comes 150 ms after the first, inside the platform's double-tap window;
        // each release follows its press by 50 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aDoubleTapZoomsThePictureInAndTheNextOneFitsItBack() throws Exception {
        PhotoDetailActivity activity = openPost1032();
        ViewPager pager = activity.findViewById(R.id.id_viewPager);
        PhotoView[] shown = new PhotoView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The child whose left edge equals the pager's scroll offset is the page on
                // screen. Its PhotoView is kept once a picture with a real width is loaded and the
                // view has been laid out.
                if (page.getLeft() == pager.getScrollX()) {
                    shown[0] = page.findViewById(R.id.photoView);
                }
            }
            return shown[0] != null && shown[0].getDrawable() != null && shown[0].getDrawable().getIntrinsicWidth() > 0 && shown[0].getWidth() > 0;
        });
        PhotoView photo = shown[0];
        // The matrix is copied so that later changes to the view's matrix cannot alter the saved
        // fit.
        Matrix fit = new Matrix(photo.getImageMatrix());
        // The taps fall at a quarter of the width and a third of the height, off centre.
        doubleTap(photo, photo.getWidth() / 4f, photo.getHeight() / 3f);
        assertTrue(!fit.equals(photo.getImageMatrix()));
        // back to the whole picture, tapped elsewhere on it
        doubleTap(photo, photo.getWidth() * 3 / 4f, photo.getHeight() * 2 / 3f);
        assertEquals(fit, photo.getImageMatrix());
    }
}
