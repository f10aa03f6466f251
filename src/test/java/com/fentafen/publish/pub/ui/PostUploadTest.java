/*
 * Robolectric end-to-end tests for text, link and photo posts, each run as user 101 against the
 * test server. A test reaches PublishMsgActivity either from DYPlayerActivity's upload sheet or
 * from a group page opened through the scheme dispatcher. Each started intent is replayed by open
 * as a built activity, followed by a settle. Topic and picker pages are started for a result,
 * which the test hands back with receiveResult. publishAndWaitForTheServer then taps publish and
 * keeps running the upload service until both the user's and the group's listings contain the
 * text.
 */
package com.fentafen.publish.pub.ui;

import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.DYPlayerActivity;
import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.publish.R;
import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.widget.PhotoLayout;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.ReadOnlyProvider;
import com.fentafen.testsupport.TestServer;
import com.fentafen.testsupport.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Text, photo and link posts as the started app makes them, from the swipe home's upload sheet
 * and a group page's upload menu: the upload service sends them, the server lists them for the
 * user and the group, and the group used comes back in the topic page's recent list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PostUploadTest {

    /**
     * The group the photo test opens by its link; its post must appear in this group's listing.
     */
    private static final String GROUP = "100000201";
    /**
     * Read by MediaStoreProvider.query. Until the photo test fills it, the provider returns no
     * rows.
     */
    private static String[] photos = new String[0];
    /**
     * A fresh instance per test; its run() is called on every poll while waiting for the server.
     */
    private final UploadService uploads = new UploadService();

    /** The media store of the device under test: the pictures of photos. */
    public static class MediaStoreProvider extends ReadOnlyProvider {

        /**
         * Ignores the uri, selection and sort order: every query returns every photo.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor.addRow needs exactly one value per projection column, so the query must
            // ask for six columns. The values are placed by position.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Ids start at 1: photo i gets id i+1.
            for (int i = 0; i < photos.length; i++) {
                cursor.addRow(new Object[]{String.valueOf(i + 1), photos[i], photos[i], 1700000000 + i, 36, 64});
            }
            return cursor;
        }
    }

    /**
     * Every test posts as user 101, whose listing publishAndWaitForTheServer queries.
     */
    @Before
    public void setUp() {
        TestServer.pointApp();
        Session.signIn("101");
    }

    @After
    public void tearDown() {
        // PhotoCollection is a process-wide instance (getInstance), so it is released after each
        // test rather than keeping the photo test's state.
        PhotoCollection.getInstance().release();
    }

    /**
     * About 300 ms of wall time. idle() runs only tasks already due and does not move the looper's
     * clock forward, unlike VideoPostTest's idleFor.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent needs an explicit component, or getComponent() is null. The unchecked cast
        // means a caller's T must match the started class, or the assignment throws
        // ClassCastException.
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        settle();
        return activity;
    }

    /** Lays a list out on a tall screen, so that its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Both sizes are exact and larger than the 360 px wide mdpi screen, so more rows get
        // created than the screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** A finger's tap on a list's row (the post page's photo grid follows touches, not clicks). */
    private static void touch(RecyclerView list, int position) {
        // The 5 px offset puts the touch inside the row's top-left corner.
        View row = laidOut(list).findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        // An ACTION_UP at the same point 50 ms after the ACTION_DOWN makes a tap for the list's
        // touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
    }

    /** The post page of an item of the swipe home's upload sheet. */
    private static PublishMsgActivity fromUploadSheet(int item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYPlayerActivity.class).putExtra(DYPlayerActivity.PARAMS_IS_HOME_PAGE, true);
        DYPlayerActivity home = Robolectric.buildActivity(DYPlayerActivity.class, intent).setup().get();
        // The sheet has to show, hence the settle, before its item can be tapped.
        home.findViewById(com.fentafen.app.R.id.iv_upload).performClick();
        settle();
        home.findViewById(item).performClick();
        return open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Picks a group on the topic page the post page opens: the first of the recent list, or of
     * the recommended groups. Returns the group's id.
     */
    private static String pickGroup(PublishMsgActivity post, boolean recent) throws Exception {
        post.findViewById(R.id.publishTopic).performClick();
        // Takes the for-result request, so its intent can be passed back with the topic page's
        // result.
        ShadowActivity.IntentForResult request = shadowOf(post).getNextStartedActivityForResult();
        Activity topics = open(request.intent);
        if (recent) {
            ViewGroup history = topics.findViewById(R.id.recommendHistory);
            // The recent list fills asynchronously; its first child is the group used last.
            waitFor(() -> history.getChildCount() > 0);
            history.getChildAt(0).performClick();
        } else {
            RecyclerView recommended = topics.findViewById(R.id.recommendTopic);
            waitFor(() -> recommended.getAdapter().getItemCount() > 1);
            // Rows exist only after layout; position 0 is the first recommended group.
            laidOut(recommended).findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        // Delivers the topic page's result code and intent the way the framework would when the
        // page finishes.
        shadowOf(post).receiveResult(request.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // The id comes from the topic page's result extra and is the same id the group listing is
        // queried with.
        return shadowOf(topics).getResultIntent().getStringExtra("EXTRA_TOPIC_MEDIAID");
    }

    /** Publishes, runs the upload, and waits until the server lists a post holding text for the user and the group. */
    private void publishAndWaitForTheServer(PublishMsgActivity post, String text, String group) throws Exception {
        post.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> {
            // Each poll sends whatever the publish tap queued, then checks the server.
            uploads.run();
            // && short-circuits: the group listing is only queried once the user's listing already
            // matches.
            return listed("user/videos", "userId=101", text) && listed("group/videos", "groupId=" + group, text);
        });
        // Asserted again after the wait, so the test fails here if the listings still lack the
        // text.
        assertTrue(listed("user/videos", "userId=101", text));
        assertTrue(listed("group/videos", "groupId=" + group, text));
    }

    /**
     * A plain substring match on the whole JSON response, so the text can match any field. The
     * IOException is rethrown unchecked so that listed can be called inside the waitFor condition.
     */
    private static boolean listed(String path, String query, String text) {
        try {
            return Session.server(path, query).toString().contains(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void textAndLinkPostsFromTheSwipeHomeReachTheServer() throws Exception {
        PublishMsgActivity text = fromUploadSheet(com.fentafen.app.R.id.rl_item_main_bottom_article);
        ((EditText) text.findViewById(R.id.et_message)).setText("Hello friends");
        // false: the first recommended group; its id is reused below for the link post.
        String group = pickGroup(text, false);
        publishAndWaitForTheServer(text, "Hello friends", group);

        PublishMsgActivity link = fromUploadSheet(com.fentafen.app.R.id.rl_item_main_bottom_superlink);
        // The dialog is a child fragment of the fragment in frame_content; the settle lets it
        // attach.
        link.findViewById(R.id.tv_click_to_add_link).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) link.getSupportFragmentManager().findFragmentById(R.id.frame_content)
                .getChildFragmentManager().getFragments().get(0);
        // A page on the test server, so the link can be loaded during the test.
        String url = TestServer.server().baseUrl() + "h5/news";
        ((EditText) dialog.getDialog().findViewById(R.id.et_link_txt)).setText(url);
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        // The link is accepted once the post page shows exactly this URL.
        waitFor(() -> url.equals(((android.widget.TextView) link.findViewById(R.id.tv_link_content)).getText().toString()));
        ((EditText) link.findViewById(R.id.et_message)).setText("Worth a read");
        // the group just used heads the topic page's recent list
        assertEquals(group, pickGroup(link, true));
        // The link post is looked for by its URL, not by its caption.
        publishAndWaitForTheServer(link, url, group);
    }

    @Test
    public void aTextPostInATopicCreatedOnTheTopicPageIsListedForThatTopic() throws Exception {
        PublishMsgActivity post = fromUploadSheet(com.fentafen.app.R.id.rl_item_main_bottom_article);
        ((EditText) post.findViewById(R.id.et_message)).setText("Stalls open late");
        // the topic page's search: a name no topic has, offered as a new topic and tapped
        post.findViewById(R.id.publishTopic).performClick();
        // The topic page is started for a result; its result carries the new topic's id back.
        ShadowActivity.IntentForResult request = shadowOf(post).getNextStartedActivityForResult();
        Activity topics = open(request.intent);
        topics.findViewById(R.id.topicTopbar2Search).performClick();
        settle();
        ((EditText) topics.findViewById(R.id.topicSearchTopbarInput)).setText("Night market");
        // the search runs a moment after the typing stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView found = topics.findViewById(R.id.topicSearchTopic);
        // laidOut runs on every poll, so rows exist as soon as the results arrive.
        waitFor(() -> laidOut(found).getChildCount() > 0);
        found.getChildAt(0).performClick();
        // The page finishes itself after the new topic is tapped; only then is its result final.
        waitFor(() -> topics.isFinishing());
        shadowOf(post).receiveResult(request.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // The post is checked in the listing of the topic created above.
        publishAndWaitForTheServer(post, "Stalls open late", shadowOf(topics).getResultIntent().getStringExtra("EXTRA_TOPIC_MEDIAID"));
    }

    @Test
    public void aPhotoPostFromAGroupPageReachesTheServer() throws Exception {
        // The pictures are copied from the test server into the app's camera folder, and their
        // paths feed the provider.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        dir.mkdirs();
        photos = new String[2];
        for (int i = 0; i < photos.length; i++) {
            File file = new File(dir, "p" + i + ".png");
            try (InputStream in = new URL(TestServer.server().baseUrl() + "img/p" + i + ".png").openStream()) {
                Files.write(file.toPath(), in.readAllBytes());
            }
            photos[i] = file.getPath();
        }
        // Registered under the MediaStore authority, so the picker's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The group page, and its upload menu's picture post.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The dispatcher only starts the group page from the plain activity; the test opens the
        // intent it recorded.
        SchemeDisptachImpl.schemeJumpInfo(home, "osea://web/t?tid=" + GROUP, 0);
        FragmentActivity group = open(shadowOf(home).getNextStartedActivity());
        ViewGroup menu = group.findViewById(com.fentafen.player.R.id.upload_btn);
        // The menu's last child is tapped to open it, then its first child, the picture post.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.getChildAt(0).performClick();
        PublishMsgActivity post = open(shadowOf(group).getNextStartedActivity());

        // Two pictures picked on the photo picker.
        touch(post.findViewById(R.id.rv_selected_photo_list), 0);
        // Touching the photo grid's first cell starts the picker for a result.
        ShadowActivity.IntentForResult request = shadowOf(post).getNextStartedActivityForResult();
        Activity albums = open(request.intent);
        RecyclerView grid = albums.findViewById(R.id.rv_photo_list);
        // Three items for the two provider rows; the loop below checks positions 1 and 2, the two
        // pictures.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        for (int i = 1; i <= 2; i++) {
            ((PhotoLayout) laidOut(grid).findViewHolderForAdapterPosition(i).itemView).getCheckBox().performClick();
            // Each check's update runs before the next check is tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
        albums.findViewById(R.id.albums_action).performClick();
        shadowOf(post).receiveResult(request.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        ((EditText) post.findViewById(R.id.et_message)).setText("Two photos");
        publishAndWaitForTheServer(post, "Two photos", GROUP);
        // with both pictures it was sent
        String stored = Session.server("group/videos", "groupId=" + GROUP).toString();
        // Both file names appear in the group listing, each after a hyphen, so both pictures were
        // sent.
        assertTrue(stored.contains("-p0.png") && stored.contains("-p1.png"));
    }
}
