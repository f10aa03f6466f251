/*
 * Drives the post page through Robolectric activity controllers and checks three things: typed
 * text survives into a fresh page, publishing is refused without a topic and otherwise starts an
 * upload service, and a link from the intent is confirmed and carried on the upload task. signedIn
 * must run before a page is built for the upload tests. uploadTask drains the application's queue
 * of started services, so each call uses up what it reads.
 */
package com.fentafen.publish.pub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;


import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.publish.R;
import com.fentafen.testsupport.TestServer;
import com.fentafen.upload.entities.VSUploadEntityImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo/text post page: what was typed is kept as a draft when it goes to the background and a
 * new post page opens with it; a post needs a topic and then goes to the upload, with the link of
 * a link post.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMsgActivityTest {

    @Test
    public void typedTextIsKeptAsADraftForTheNextPost() throws Exception {
        ActivityController<PublishMsgActivity> first = Robolectric.buildActivity(PublishMsgActivity.class).setup();
        EditText message = first.get().findViewById(R.id.et_message);
        // Starting empty shows that the text found later in the second page comes from the stored
        // draft, not from a default.
        assertEquals("", message.getText().toString());
        message.setText("Hello friends");
        // The test expects the draft to be written once the page pauses; the sleep and the
        // main-looper idle give work started there time to run before stop and destroy end the
        // page.
        first.pause();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        first.stop().destroy();

        // A fresh controller with no saved instance state, so the message can only come back from
        // the draft.
        PublishMsgActivity second = Robolectric.buildActivity(PublishMsgActivity.class).setup().get();
        EditText restored = second.findViewById(R.id.et_message);
        assertEquals("Hello friends", restored.getText().toString());
    }

    /** The app pointed at the API server, with user 101 signed in. */
    private static Application signedIn() {
        TestServer.pointApp();
        // The server's sign-in returns a token for user 101; the same id is stored so the upload
        // task's user id can be checked against it.
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");
        return RuntimeEnvironment.getApplication();
    }

    /** The task of the first upload service start, among the services started so far. */
    private static VSUploadEntityImpl uploadTask(Application app) {
        // Each getNextStartedService call removes the intent it hands back, so services read here
        // are gone for later calls; with no match the loop ends on null.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.hasExtra("extra_upload_entity")) {
                return started.getParcelableExtra("extra_upload_entity");
            }
        }
        return null;
    }

    @Test
    public void aTextPostNeedsATopicAndThenGoesToTheUpload() throws Exception {
        Application app = signedIn();

        PublishMsgActivity post = Robolectric.buildActivity(PublishMsgActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.et_message)).setText("Hello friends");
        // No topic id came with this page, so publishing shows the tip toast and starts no upload.
        post.findViewById(R.id.tv_publish).performClick();
        assertEquals(app.getString(R.string.txt_group_null_tips), ShadowToast.getTextOfLatestToast());
        // This call also drains the started-service queue, so the later lookup only sees what the
        // second page starts.
        assertNull(uploadTask(app));

        // Opened with a topic.
        Intent intent = new Intent(app, PublishMsgActivity.class)
                .putExtra(PublishMsgActivity.EXTRA_DATA_TOPIC_ID, "201")
                .putExtra(PublishMsgActivity.EXTRA_DATA_TOPIC_Name, "Street food");
        post = Robolectric.buildActivity(PublishMsgActivity.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.et_message)).setText("Hello friends");
        assertEquals("Street food", ((TextView) post.findViewById(R.id.publishTopicText)).getText().toString());
        post.findViewById(R.id.tv_publish).performClick();
        VSUploadEntityImpl task = uploadTask(app);
        assertNotNull(task);
        // For a text post the typed message becomes the task's title; in the link test it lands in
        // the description instead.
        assertEquals("Hello friends", task.getTitle());
        assertEquals("101", task.getUserId());
    }

    @Test
    public void aLinkConfirmedInTheLinkDialogGoesWithThePost() throws Exception {
        Application app = signedIn();
        String url = TestServer.server().baseUrl() + "h5/news";
        Intent intent = PublishMsgActivity.getCallingIntent(app, true, url)
                .putExtra(PublishMsgActivity.EXTRA_DATA_TOPIC_ID, "201")
                .putExtra(PublishMsgActivity.EXTRA_DATA_TOPIC_Name, "Street food");
        PublishMsgActivity post = Robolectric.buildActivity(PublishMsgActivity.class, intent).setup().get();
        // Idling once runs work posted during setup, such as showing the link dialog, before its
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The link dialog opens with the link; confirming it has the page read.
        LinkInputFragment dialog = (LinkInputFragment) post.getSupportFragmentManager().findFragmentById(R.id.frame_content)
                .getChildFragmentManager().getFragments().get(0);
        // Confirming has the page at the URL read; the loop polls up to 250 times, about five
        // seconds of sleeps, until the link label shows the URL.
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        TextView link = post.findViewById(R.id.tv_link_content);
        for (int i = 0; i < 250 && !url.equals(link.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) post.findViewById(R.id.et_message)).setText("Worth a read");
        post.findViewById(R.id.tv_publish).performClick();
        VSUploadEntityImpl task = uploadTask(app);
        assertNotNull(task);
        assertEquals(url, task.getLinkUrl());
        assertEquals("Worth a read", task.getDesc());
    }
}
