/*
 * Runs TopicRecommendPresenter against the test server with hand-written view and BaseImpl
 * objects, then waits on the main looper for its callback. The view records each argument of
 * recommend in the result array, or a marker string on failure, and the BaseImpl side keeps every
 * lifecycle hook a no-op while reporting itself active. The test then checks that at least four
 * topics came back as page 1, flagged both first and last.
 */
package com.fentafen.publish.topic.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.publish.topic.view.ITopicRecommendView;
import com.fentafen.testsupport.TestServer;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Recommended topics of the topic picker: the server's groups, first page, all on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicRecommendPresenterTest {

    @Test
    public void recommendedTopicsComeFromTheServer() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        TestServer.pointApp();
        // Slots: 0 holds the topic list or "failed", 1 the page number, 2 the first-page flag, 3
        // the last-page flag; a non-null slot 0 ends the wait.
        final Object[] result = new Object[4];
        ITopicRecommendView view = new ITopicRecommendView() {
            @Override
            public void recommend(List<OseaVideoItem> data, int page, boolean firstPage, boolean lastPage) {
                result[0] = data;
                result[1] = page;
                result[2] = firstPage;
                result[3] = lastPage;
            }

            @Override
            public void onFailed(boolean firstPage) {
                result[0] = "failed";
            }

            @Override
            public int getPageDef() {
                return 66;
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
        BaseImpl impl = new BaseImpl() {
            public void showProgress() {
            }

            public void dismissProgress() {
            }

            public void showMsg(CharSequence msg) {
            }

            public String name() {
                return "topics";
            }

            // Every disposable is accepted and remove does nothing, so nothing on this side ever
            // disposes the request.
            public boolean addRxDestroy(Disposable disposable) {
                return true;
            }

            public void remove(Disposable disposable) {
            }

            // Always active, so nothing on this side marks the screen as gone while the reply is
            // pending.
            public boolean isActive() {
                return true;
            }

            public Context getContext() {
                return context;
            }
        };
        TopicRecommendPresenter presenter = new TopicRecommendPresenter(view, impl);
        presenter.requestRecommend();
        // Up to 250 rounds of a 20 ms sleep and a main-looper idle, about five seconds, for the
        // server reply to be delivered.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(result[0]);
        @SuppressWarnings("unchecked")
        List<OseaVideoItem> topics = (List<OseaVideoItem>) result[0];
        // At least four topics, the first with a title in its basic info; page 1 flagged first and
        // last means they all came on one page.
        assertTrue(topics.size() >= 4);
        assertNotNull(topics.get(0).getBasic().getTitle());
        assertEquals(1, result[1]);
        assertEquals(true, result[2]);
        assertEquals(true, result[3]);
    }
}
