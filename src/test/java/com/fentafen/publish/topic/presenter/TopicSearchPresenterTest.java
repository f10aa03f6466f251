/*
 * Drives TopicSearchPresenter with an inline view that records the created topic or a failure
 * flag, and calls newTopic twice with the same name. The first call has a null uid and must create
 * nothing. The second comes after user 101 is signed in on the test server, with the token and id
 * stored on PvUserInfo and the id on the presenter. The created topic must carry the name, and its
 * media id must be first in the topic history.
 */
package com.fentafen.publish.topic.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.publish.topic.VSTopicHistory;
import com.fentafen.publish.topic.view.ITopicSearchView;
import com.fentafen.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Creating a topic needs a signed-in user: without one nothing is sent; signed in, the server
 * makes the topic and it goes back to the post and into the topic history.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchPresenterTest {

    @Test
    public void aTopicIsCreatedOnlyForASignedInUser() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        TestServer.pointApp();
        final OseaVideoItem[] created = new OseaVideoItem[1];
        final boolean[] failed = new boolean[1];
        TopicSearchPresenter presenter = new TopicSearchPresenter();
        presenter.setView(new ITopicSearchView() {
            public Context getAppContext() {
                return context;
            }

            public void goBack(OseaVideoItem entity) {
                created[0] = entity;
            }

            public void topics(List<OseaVideoItem> result, int offset, boolean firstPage, boolean last) {
            }

            public void onCreateTopicFailed(boolean duplicated) {
                failed[0] = true;
            }

            public void onFailed(boolean firstPage) {
            }

            public void clearSearchResult() {
            }
        });
        presenter.init(context, null);

        // With no uid nothing may be created; the fixed wait and one idle give any stray reply
        // time to land before the check.
        presenter.setUid(null);
        presenter.newTopic("Rainy days");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(created[0]);

        String token = TestServer.server().signIn("101");
        PvUserInfo.getInstance().setToken(token);
        PvUserInfo.getInstance().setUserId("101");
        // The shared user info and the presenter's own uid are both set, since the presenter is
        // given the uid separately.
        presenter.setUid("101");
        presenter.newTopic("Rainy days");
        // Stops early on a failure too, so a refused create ends the wait at once and the not-null
        // check below then fails.
        for (int i = 0; i < 250 && created[0] == null && !failed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(created[0]);
        assertEquals("Rainy days", created[0].getBasic().getTitle());
        // The history read back through VSTopicHistory must hold the created topic's media id as
        // its first entry.
        assertEquals(created[0].getMediaId(), VSTopicHistory.create(context).get()[0]);
    }
}
